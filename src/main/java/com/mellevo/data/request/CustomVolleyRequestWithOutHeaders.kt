/*
 * Performs a GET through CustomVolleyRequest and bridges Volley's callbacks to a coroutine
 * Continuation. On success it resumes with Result.Success of the response. On error it resumes
 * with an exception whose message is chosen from the error's type. In Volley, parseNetworkError
 * runs before the error listener, so the listener sees whichever error that method returns.
 */
package com.mellevo.data.request

import com.android.volley.ClientError
import com.android.volley.NoConnectionError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.ServerError
import com.android.volley.VolleyError
import com.dravodex.data.request.CustomVolleyRequest
import com.mellevo.commons.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.text.Charsets
import org.json.JSONObject

open class CustomVolleyRequestWithOutHeaders(url : String, continuation: Continuation<Result<JSONObject>>, request: JSONObject) :
    CustomVolleyRequest(
        Request.Method.GET,
        url,
        Response.Listener { response ->
            continuation.resume(Result.Success(response))
        },
        Response.ErrorListener { exception ->
            val e = Exception(
                if (exception is ClientError) {
                    "internal server error"
                } else if (exception is ServerError && exception.networkResponse != null) {
                    "server not responding "
                } else if (exception is NoConnectionError) {
                    "could not reach server"
                } else {
                    "something went wrong"
                }
            )
            // Volley reports 4xx statuses as ClientError, so a 404 is reported as "internal server
            // error". A ServerError with no networkResponse falls through to "something went
            // wrong".
            continuation.resumeWithException(e)
        },
        null
    ) {

    // Headers from the superclass are replaced, not merged; only Connection: keep-alive is sent.
    override fun getHeaders(): MutableMap<String, String> {
        var headers: MutableMap<String, String> = HashMap()
        headers["Connection"] = "keep-alive"
        return headers
    }

    // Replaces the error with one carrying the response body as its message
    override fun parseNetworkError(volleyError: VolleyError): VolleyError {
        // Only errors with a response are replaced; a NoConnectionError has none and passes
        // through unchanged, and a ClientError or ServerError keeps its type for the listener.
        if (volleyError.networkResponse != null && volleyError !is ClientError && volleyError !is ServerError) {
            // The body bytes are decoded as UTF-8 whatever charset the response declares.
            val errorString = String(volleyError.networkResponse.data, Charsets.UTF_8)
            return VolleyError(errorString)
        }
        return volleyError
    }
}
