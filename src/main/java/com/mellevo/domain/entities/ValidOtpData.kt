/*
 * A data class of mobile, mobile_otp and siteId, with the same shape as ValidateOtpData but a
 * separate type.
 */
package com.mellevo.domain.entities

data class ValidOtpData (val mobile:String,val mobile_otp:String,val siteId:String)
