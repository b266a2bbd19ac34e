package com.mellevo.data.network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the app's one Volley queue and sends the plain requests of OpenUtils and WSStudyGroup,
 * with the stored access token, handing back the body and the HTTP status.
 */
public class VolleyHelper {
    /**
     * The status given to callers when no answer came: no connection or a time-out.
     */
    public static final int NO_CONNECTION = 408;
    private static VolleyHelper instance;
    private final RequestQueue requestQueue;

    public interface VolleyCallback {
        void onSuccessResponse(String result, int statusCode, boolean isSubscribed);

        void onErrorResponse(String errorMessage, int statusCode);
    }

    private VolleyHelper(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized VolleyHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyHelper(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    /**
     * Sends body (null for none) as JSON. Success is any 2xx answer; an error carries the server's
     * status and body, NO_CONNECTION when nothing came back, or -1.
     */
    public void sendRequestToApi(int method, String url, JSONObject body, final VolleyCallback callback) {
        Request<NetworkResponse> request = new JsonRequest<NetworkResponse>(method, url,
                body == null ? null : body.toString(),
                response -> callback.onSuccessResponse(bodyOf(response), response.statusCode, false),
                error -> callback.onErrorResponse(messageOf(error), statusOf(error))) {
            @Override
            protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
                return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Accept", "application/json");
                String token = Mellevo.getInstance().getSharedPrefs().getAccessToken();
                if (!"nil".equals(token)) {
                    headers.put("X-Auth-Token", token);
                }
                return headers;
            }
        };
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    private static String bodyOf(NetworkResponse response) {
        return response.data == null ? "" : new String(response.data, StandardCharsets.UTF_8);
    }

    private static String messageOf(VolleyError error) {
        return error.networkResponse != null ? bodyOf(error.networkResponse) : String.valueOf(error.getMessage());
    }

    private static int statusOf(VolleyError error) {
        if (error.networkResponse != null) {
            return error.networkResponse.statusCode;
        }
        return error instanceof NoConnectionError || error instanceof TimeoutError ? NO_CONNECTION : -1;
    }
}
