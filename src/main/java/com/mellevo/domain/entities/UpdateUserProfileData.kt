/*
 * A plain class of seven read-only Strings, so equality is by reference rather than by field
 * values.
 */
package com.mellevo.domain.entities

class UpdateUserProfileData(val name:String,val mobile:String,
                            val email:String,val state:String,val district:String,
                            val siteId:String,val rankDate:String)
