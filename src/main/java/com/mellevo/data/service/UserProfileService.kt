/*
 * Updates profile data and the profile image as suspend functions. Both put the caller's URL and
 * JSON body into a JSONObjectRequestWithParameters queued through VolleyHelper. Each waits on the
 * continuation passed to that request.
 */
package com.mellevo.data.service

import android.content.Context

import com.dravodex.data.request.JSONObjectRequestWithParameters
import com.mellevo.commons.Result
import com.mellevo.data.network.VolleyHelper

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

class UserProfileService(private val context: Context) {

    suspend fun updateUserProfile(requestBody: JSONObject, url: String): Result<JSONObject> =
        suspendCancellableCoroutine {
            VolleyHelper.getInstance(context).requestQueue.add(
                JSONObjectRequestWithParameters(
                    url,
                    it, requestBody
                )
            )
        }

    /**
     * Same request shape as updateUserProfile. Only the url and body supplied by the caller tell
     * the two calls apart.
     */
    suspend fun updateUserProfileImage(requestBody: JSONObject, url: String): Result<JSONObject> =
        suspendCancellableCoroutine {
            VolleyHelper.getInstance(context).requestQueue.add(
                JSONObjectRequestWithParameters(
                    url,
                    it, requestBody
                )
            )
        }
}
