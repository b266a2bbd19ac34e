/*
 * Receives a web service result: parsed JSON on success, or an error message, each with a status
 * code.
 */
package com.mellevo.data.interfaces;

import org.json.JSONObject;

public interface WSCallback {
    void onWSResultSuccess(JSONObject result, int statusCode);

    void onWSResultFailed(String errorMessage, int statusCode);
}
