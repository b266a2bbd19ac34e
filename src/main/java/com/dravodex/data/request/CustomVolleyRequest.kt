/*
 * Sends a Volley request with the constructor's form parameters and caching turned off. It decodes
 * the response body as UTF-8 JSON into a JSONObject and passes it to the given listener. Decoding
 * failures are reported as ParseError.
 */
package com.dravodex.data.request

import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.Response.ErrorListener
import com.android.volley.Response.Listener
import com.android.volley.toolbox.HttpHeaderParser
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException

open class CustomVolleyRequest(
    requestMethod: Int,
    fileUrl: String?,
    private val mListener: Listener<JSONObject>,
    onErrorListener: ErrorListener?,
    params: HashMap<String, String>?
) : Request<JSONObject>(requestMethod, fileUrl, onErrorListener) {
    /**
     * Starts as an empty map, so getParams returns an empty map rather than null when no params
     * are passed.
     */
    private var mParams: Map<String, String> = HashMap()

    override fun getParams(): Map<String, String> {
        return mParams
    }

    override fun deliverResponse(response: JSONObject) {
        mListener.onResponse(response)
    }

    override fun parseNetworkResponse(response: NetworkResponse): Response<JSONObject> {
        return try {
            // A body that is not a JSON object, such as an array or plain text, throws
            // JSONException and becomes a ParseError.
            val jsonString = String(response.data, charset("UTF-8"))
            Response.success(
                JSONObject(jsonString),
                HttpHeaderParser.parseCacheHeaders(response)
            )
        } catch (e: UnsupportedEncodingException) {
            Response.error(ParseError(e))
        } catch (je: JSONException) {
            Response.error(ParseError(je))
        }
    }

    init {
        // Turned off so every send goes to the network instead of Volley's response cache.
        setShouldCache(false)
        if (params != null) {
            mParams = params
        }
    }
}
