/*
 * Builds the service URL for sending or checking a one-time password from fields of a JSON
 * request, then passes the request and that URL to OtpService and returns its Result. Each field
 * is read with get and cast to String, so a missing key throws JSONException and a non-string
 * value throws ClassCastException before any network call is made.
 */
package com.mellevo.data.repository

import com.mellevo.commons.Result
import com.mellevo.data.IRepository
import com.mellevo.data.network.WSAPIManager
import com.mellevo.data.service.OtpService
import org.json.JSONObject

class OtpRepository(private val otpService: OtpService) : IRepository {
    suspend fun sendOtp(request: JSONObject): Result<JSONObject> {
        var params: HashMap<String, String>? = HashMap()
        params?.put("mobile", request.get("mobile") as String)
        params?.put("name", request.get("name") as String)
        params?.put("email", request.get("email") as String)
        params?.put("siteId", request.get("siteId") as String)
        params?.put("appCode", request.get("appCode") as String)
        // getServiceURL receives all five fields here, and the !! on its result throws
        // NullPointerException if it returns null.
        val urlMobile = WSAPIManager.getInstance().getServiceURL(WSAPIManager.SERVICE_SEND_OTP, params)
        return otpService.sendOtp(request, urlMobile!!)
    }
    suspend fun validateOtp(request: JSONObject): Result<JSONObject> { var params: HashMap<String, String>? = HashMap()
        params?.put("mobile", request.get("mobile") as String)
        params?.put("mobile_otp", request.get("mobile_otp") as String)
        params?.put("siteId", request.get("siteId") as String)
        // The check URL is looked up by service name alone.
        val urlMobile = WSAPIManager.getInstance().getServiceURL(WSAPIManager.SERVICE_CHECK_OTP)
        return otpService.submitOtp(request, urlMobile!!)
    }
}
