/*
 * Holds nine read-only, non-null String fields, with data-class equality and copy().
 */
package com.mellevo.domain.entities

data class SignUpData(val name:String,val username:String,val password:String,val mobile:String,
                      val email:String,val state:String,val otp_finished: String,val siteId:String,val district:String)
