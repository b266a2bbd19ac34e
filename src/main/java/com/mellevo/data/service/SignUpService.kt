/*
 * Runs sign-up as a suspend function. The caller's URL and JSON body go into a header-less request
 * queued through VolleyHelper, and the coroutine waits on the continuation passed to that request.
 */
package com.mellevo.data.service

import android.content.Context

import com.mellevo.commons.Result
import com.mellevo.data.network.VolleyHelper
import com.mellevo.data.request.JSONObjectRequestWithParamsWithoutHeaders

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

class SignUpService(private val context: Context) {

    suspend fun signup(requestBody: JSONObject, url: String): Result<JSONObject> =
        suspendCancellableCoroutine {
            VolleyHelper.getInstance(context).requestQueue.add(
                JSONObjectRequestWithParamsWithoutHeaders(
                    url,
                    it, requestBody
                )
            )
        }
}
