/*
 * Fetches user details as a suspend function. The caller's URL and JSON body go into a
 * JSONObjectRequestWithParameters on VolleyHelper's queue, which holds the continuation the caller
 * waits on.
 */
package com.mellevo.data.service

import android.content.Context

import com.dravodex.data.request.JSONObjectRequestWithParameters
import com.mellevo.commons.Result
import com.mellevo.data.network.VolleyHelper

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

class UserDetailsService(private val context: Context) {

    suspend fun userDetails(requestBody: JSONObject, url: String): Result<JSONObject> =
        suspendCancellableCoroutine {
            VolleyHelper.getInstance(context).requestQueue.add(
                JSONObjectRequestWithParameters(
                    url,
                    it, requestBody
                )
            )
        }
}
