/*
 * Fetches the current user's profile details by calling UserDetailsService with an empty JSON body
 * and the SERVICE_GET_USER_PROFILE_DETAILS URL; a null URL throws NullPointerException.
 */
package com.mellevo.data.repository

import com.mellevo.commons.Result
import com.mellevo.data.IRepository
import com.mellevo.data.network.WSAPIManager
import com.mellevo.data.service.UserDetailsService
import org.json.JSONObject

class UserDetailsRepository(private val userDetailsService: UserDetailsService) : IRepository {
    suspend fun getUserDetails(): Result<JSONObject> {
        val urlMobile = WSAPIManager.getInstance().getServiceURL(WSAPIManager.SERVICE_GET_USER_PROFILE_DETAILS)
        return userDetailsService.userDetails(JSONObject(), urlMobile!!)
    }
}
