/*
 * Copies username, password and siteId from the login request into a map, gets the login URL from
 * WSAPIManager, and returns LoginService's Result.
 */
package com.mellevo.data.repository

import com.mellevo.commons.Result
import com.mellevo.data.IRepository
import com.mellevo.data.network.WSAPIManager
import com.mellevo.data.service.LoginService

import org.json.JSONObject

class LoginRepository(private val loginService: LoginService) : IRepository {

    suspend fun login(request: JSONObject): Result<JSONObject> {
        val userDataMap = HashMap<String, String>()
        userDataMap["username"] = request.get("username") as String
        userDataMap["password"] = request.get("password") as String
        userDataMap["siteId"] = request.get("siteId") as String
        val loginUrl =
            WSAPIManager.getInstance().getServiceURL(WSAPIManager.SERVICE_LOGIN)
        return loginService.login(request, loginUrl)
    }
}
