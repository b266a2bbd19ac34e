/*
 * Sends profile changes through UserProfileService, whose updateUserProfile serves both the field
 * update and the image upload, so only the URL differs between them. Every field is read from the
 * request as a String, so a missing or non-string key throws before the call.
 */
package com.mellevo.data.repository

import com.mellevo.commons.Result
import com.mellevo.data.IRepository
import com.mellevo.data.network.WSAPIManager
import com.mellevo.data.service.UserProfileService
import org.json.JSONException
import org.json.JSONObject

class UserProfileRepository(private val userProfileService: UserProfileService) : IRepository {
    suspend fun updateUserProfile(request: JSONObject): Result<JSONObject> {
        var params: MutableMap<String, String>? = HashMap()
        params?.put("name", request.get("name") as String)
        params?.put("mobile", request.get("mobile") as String)
        params?.put("email", request.get("email") as String)
        params?.put("state", request.get("state") as String)
        params?.put("district", request.get("district") as String)
        params?.put("siteId", request.get("siteId") as String)
        params?.put("rankDate", request.get("rankDate") as String)
        // Unlike the image upload, this URL comes from WSAPIManager and is asserted non-null.
        val urlMobile = WSAPIManager.getInstance().getServiceURL(WSAPIManager.SERVICE_UPDATE_USER_PROFILE)
        return userProfileService.updateUserProfile(request, urlMobile!!)
    }

    /**
     * JSONException is declared for Java callers; get raises it when "name" is absent.
     */
    @Throws(JSONException::class)
    suspend fun updateUserProfileImage(request: JSONObject): Result<JSONObject> {
        var params: MutableMap<String, String>? = HashMap()
        params?.put("name", request.get("name") as String)
        // The fixed path is appended directly to SERVICE3, so SERVICE3 needs a trailing slash to
        // give a well-formed URL.
        val urlMobile = WSAPIManager.SERVICE3 + "api/uploadProfileImage"
        return userProfileService.updateUserProfile(request, urlMobile)
    }
}
