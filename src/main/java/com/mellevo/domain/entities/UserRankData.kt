/*
 * A data class where only rankDate may be null; siteId and mode are required.
 */
package com.mellevo.domain.entities

data class UserRankData(val rankDate:String?,val siteId:String,val mode:String)
