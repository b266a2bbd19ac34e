/*
 * Performs an authenticated GET that expects a JSON array and resumes a coroutine Continuation
 * with the result. Because the Continuation carries a JSONObject, callers must read the array back
 * from the wrapper key. Errors become exceptions: a 401 puts the status code as the message, so
 * callers can detect it by the message "401"; other errors carry Volley's message, which may be
 * null.
 */
package com.mellevo.data.request

import android.util.Log
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonArrayRequest
import com.mellevo.data.network.Mellevo
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import org.json.JSONArray
import org.json.JSONObject

class JSONArrayRequest(
    url: String,
    continuation: Continuation<com.mellevo.commons.Result<JSONObject>>,
    request: JSONObject

) :
    JsonArrayRequest(
        Request.Method.GET,
        url,
        JSONArray(),
        Response.Listener<JSONArray?> { response ->
            Log.e("Login_Service1", response.toString())
            // The array is handed on wrapped in an object under "arrayName"
            val jsonObject = JSONObject()
            jsonObject.put("arrayName", response)
            continuation.resume(com.mellevo.commons.Result.Success(jsonObject))
        },
        Response.ErrorListener { error ->
            Log.d("Login_Service1", error.toString())
            // networkResponse is null for errors such as no connection. The resulting
            // NullPointerException is caught here, and the error's own message is used instead.
            try {
                if(error.networkResponse.statusCode==401){
                    continuation.resumeWithException(Exception(error.networkResponse.statusCode.toString()))
                }else {
                    continuation.resumeWithException(Exception(error.message))
                }
            }catch (e: Exception) {
                continuation.resumeWithException(Exception(error.message))

            }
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
        // The token is read again on every request. A missing Mellevo instance, preferences object
        // or token gives an empty string.
        val token = Mellevo.getInstance()?.sharedPrefs?.accessToken?:""
        // The literal "nil" means no token and leaves the header out, but an empty token is still
        // sent as an empty X-Auth-Token.
        if(token!="nil")
            headers["X-Auth-Token"] = token
        return headers
    }
}
