/*
 * Static helper that returns the JSON array under a key, or null when the key is absent, is JSON
 * null, or holds a value that is not an array.
 */
package com.mellevo.prepjoy.Views;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerResponseProcessingEngine {
    public static final JSONArray getJsonArray(JSONObject jsonObj, String key) {
        JSONArray result = null;
        try {
            // isNull is true for an absent key as well, so a missing key never reaches
            // getJSONArray or the log.
            if (!jsonObj.isNull(key)) {
                result = jsonObj.getJSONArray(key);
            }
        } catch (JSONException ex) {
            Log.e("ServerResponse", "JSONException", ex);
        }
        return result;
    }

}
