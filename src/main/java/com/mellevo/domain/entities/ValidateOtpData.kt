/*
 * Has the same three String fields as ValidOtpData, yet the two types cannot be used in place of
 * each other.
 */
package com.mellevo.domain.entities

data class ValidateOtpData(val mobile:String,val mobile_otp:String,val siteId:String)
