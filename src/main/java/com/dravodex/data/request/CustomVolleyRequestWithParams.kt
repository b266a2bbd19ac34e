package com.dravodex.data.request

import com.mellevo.commons.Result
import com.mellevo.data.network.Mellevo
import com.mellevo.data.request.CustomVolleyRequestWithOutHeaders
import kotlin.coroutines.Continuation
import org.json.JSONObject

/**
 * The GET of CustomVolleyRequestWithOutHeaders for a logged-in user: it also sends the stored
 * access token as X-Auth-Token.
 */
class CustomVolleyRequestWithParams(
    url: String,
    continuation: Continuation<Result<JSONObject>>,
    request: JSONObject
) : CustomVolleyRequestWithOutHeaders(url, continuation, request) {

    override fun getHeaders(): MutableMap<String, String> = withAccessToken(super.getHeaders())
}

/**
 * Adds the stored access token as X-Auth-Token, leaving it out only while the token is "nil".
 */
internal fun withAccessToken(headers: MutableMap<String, String>): MutableMap<String, String> {
    val token = Mellevo.getInstance()?.sharedPrefs?.accessToken ?: ""
    if (token != "nil")
        headers["X-Auth-Token"] = token
    return headers
}
