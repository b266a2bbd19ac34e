package com.dravodex.data.request

import com.mellevo.commons.Result
import com.mellevo.data.request.JSONObjectRequestWithParamsWithoutHeaders
import kotlin.coroutines.Continuation
import org.json.JSONObject

/**
 * The JSON POST of JSONObjectRequestWithParamsWithoutHeaders for a logged-in user: it also sends
 * the stored access token as X-Auth-Token.
 */
class JSONObjectRequestWithParameters(
    url: String,
    continuation: Continuation<Result<JSONObject>>,
    request: JSONObject
) : JSONObjectRequestWithParamsWithoutHeaders(url, continuation, request) {

    override fun getHeaders(): MutableMap<String, String> = withAccessToken(super.getHeaders())
}
