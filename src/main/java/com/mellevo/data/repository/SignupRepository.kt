/*
 * Registers a user. It copies the registration fields from the request into a parameter map,
 * builds the SERVICE_REGISTRATION URL from them and hands the original request and that URL to
 * SignUpService. A missing or non-string field stops the call with an exception before the network
 * is reached.
 */
package com.mellevo.data.repository

import com.mellevo.commons.Result
import com.mellevo.data.IRepository
import com.mellevo.data.network.WSAPIManager
import com.mellevo.data.service.SignUpService
import org.json.JSONObject

class SignupRepository(private val signUpService: SignUpService) : IRepository {
    suspend fun signup(request: JSONObject): Result<JSONObject> {
        val params: HashMap<String, String>? = HashMap()
        params?.put("name", request.get("name") as String)
        params?.put("username", request.get("username") as String)
        params?.put("password", request.get("password") as String)
        params?.put("mobile", request.get("mobile") as String)
        params?.put("email", request.get("email") as String)
        params?.put("state", request.get("state") as String)
        // otp_finished is fixed to "true" and is not read from the request, so callers need not
        // supply it.
        params?.put("otp_finished", "true")
        params?.put("siteId", request.get("siteId") as String)
        params?.put("district", request.get("district") as String)

        val urlMobile = WSAPIManager.getInstance().getServiceURL(WSAPIManager.SERVICE_REGISTRATION, params)
        // The !! throws NullPointerException if getServiceURL returned null.
        return signUpService.signup(request, urlMobile!!)
    }
}
