/*
 * Exposes the two OTP steps as suspend functions over VolleyHelper's queue. Each puts the caller's
 * URL and JSON body into a header-less request and suspends until the continuation given to that
 * request is resumed.
 */
package com.mellevo.data.service

import android.content.Context

import com.mellevo.commons.Result
import com.mellevo.data.network.VolleyHelper
import com.mellevo.data.request.JSONObjectRequestWithParamsWithoutHeaders

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

class OtpService(private val context: Context) {

    suspend fun sendOtp(requestBody: JSONObject, url: String): Result<JSONObject> =
        suspendCancellableCoroutine {
            VolleyHelper.getInstance(context).requestQueue.add(
                JSONObjectRequestWithParamsWithoutHeaders(
                    url,
                    it, requestBody
                )
            )
        }

    /**
     * Builds exactly the same request as sendOtp. The two differ only in the url and body the
     * caller passes.
     */
    suspend fun submitOtp(requestBody: JSONObject, url: String): Result<JSONObject> =
        suspendCancellableCoroutine {
            VolleyHelper.getInstance(context).requestQueue.add(
                JSONObjectRequestWithParamsWithoutHeaders(
                    url,
                    it, requestBody
                )
            )
        }
}
