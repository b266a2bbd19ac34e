/*
 * Six non-null String fields, with rank and userPoints kept as text rather than numbers.
 */
package com.mellevo.domain.entities

data class UserRankDataCurrent(val name: String,val rank: String,val userPoints: String,
                               val username: String,val userProfileImage: String,val userState:String)
