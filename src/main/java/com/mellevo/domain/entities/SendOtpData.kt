package com.mellevo.domain.entities

/**
 * The order follows the callers: app code, site id, name, mobile, email.
 */
data class SendOtpData(
    val appCode: String,
    val siteId: String,
    val name: String,
    val mobile: String,
    val email: String
)
