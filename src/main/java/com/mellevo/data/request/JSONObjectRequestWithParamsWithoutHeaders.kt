/*
 * Posts the request JSON as the body and resumes a coroutine Continuation with the parsed JSON
 * object response. On failure it resumes with an exception carrying Volley's error message, which
 * may be null. Only fixed JSON headers are sent, with no X-Auth-Token, and the class is open, so
 * its headers can be overridden.
 */
package com.mellevo.data.request

import android.util.Log
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import org.json.JSONObject

open class JSONObjectRequestWithParamsWithoutHeaders(
    url: String,
    continuation: Continuation<com.mellevo.commons.Result<JSONObject>>,
    request: JSONObject

) :
    JsonObjectRequest(
        Request.Method.POST,
        url,
        request,
        Response.Listener { response ->
            Log.e("Login_Service", response.toString())
            continuation.resume(com.mellevo.commons.Result.Success(response))
        },
        Response.ErrorListener { error ->
            Log.d("Login_Service", error.toString())

            // No status code is checked, so every failure, including a 401, produces
            // Exception(error.message).
            continuation.resumeWithException(Exception(error.message))
        }

    ) {
    override fun getBodyContentType(): String {
        return "application/json"
    }

    override fun getHeaders(): MutableMap<String, String> {
        var headers: MutableMap<String, String> = HashMap()
        headers["Accept"] = "application/json"
        headers["Accept-Charset"] = "utf-8"
        headers["Content-Type"] = "application/json"

        return headers
    }
}
