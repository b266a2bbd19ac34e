/*
 * Turns a login call into a suspend function. The caller supplies both the URL and the JSON body,
 * which go into a header-less request on VolleyHelper's queue. The coroutine waits on the
 * continuation passed to that request.
 */
package com.mellevo.data.service

import android.content.Context

import com.mellevo.commons.Result
import com.mellevo.data.network.VolleyHelper
import com.mellevo.data.request.JSONObjectRequestWithParamsWithoutHeaders

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

class LoginService(private val context: Context) {

    suspend fun login(requestBody: JSONObject, url: String): Result<JSONObject> =
        suspendCancellableCoroutine {
            VolleyHelper.getInstance(context).requestQueue.add(
                JSONObjectRequestWithParamsWithoutHeaders(
                    url,
                    it, requestBody
                )
            )
        }
}
