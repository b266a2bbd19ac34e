/*
 * Sends GET requests for server data through the shared VolleyHelper singleton and reports results
 * to caller-supplied callbacks. Most methods build a URL with WSAPIManager, parse a 200 response
 * body into a JSONObject and pass it to WSCallback.onWSResultSuccess, while VolleyHelper's error
 * path goes straight to onWSResultFailed. getCurrentTime instead puts its own StringRequest on
 * VolleyHelper's queue, getFlavorSettings also stores its result in shared preferences, and
 * getSecurityKeys can answer from its own input or from a local database cache before going to the
 * network. The static methods are synchronized on the class; the instance methods are not, and
 * they need an OpenUtils object.
 */
package com.mellevo.data.network;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.mellevo.data.db.WonderPublishDataSource;
import com.mellevo.data.interfaces.WSCallback;
import com.mellevo.data.interfaces.WSStreamValidatorCallBack;
import com.mellevo.data.preferences.WonderPubSharedPrefs;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenUtils {
    /**
     * Tag for the Log and VolleyLog error messages written by this class.
     */
    private static final String TAG = "OpenUtils";
    /**
     * Only this status counts as success in the VolleyHelper callbacks below; getCurrentTime's
     * parse step also lets 302 through.
     */
    private static final int HTTP_STATUS_SUCCESS = 200;

    /**
     * Requests the given URL exactly as passed, with no WSAPIManager lookup, and returns the body
     * as plain text rather than JSON.
     */
    public static synchronized void httpsStreamValidityChecker(String url, WSStreamValidatorCallBack wsCallback) {

        VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.GET,
                url,
                null,
                new VolleyHelper.VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result, int statusCode, boolean isSubscribed) {
                        // A success callback with any status other than 200 reaches neither method
                        // of wsCallback, so the caller hears nothing back in that case.
                        if (statusCode == HTTP_STATUS_SUCCESS) {
                            wsCallback.onWSStreamValidatorSuccess(result, statusCode);

                        }
                    }

                    @Override
                    public void onErrorResponse(String errorMessage, int statusCode) {
                        // VolleyHelper's message and status are forwarded unchanged.
                        wsCallback.onWSStreamValidatorFailed(errorMessage, statusCode);
                    }
                }
        );
    }

    /**
     * Fetches the SERVICE_GET_SERVER_TIME endpoint with no parameter map and hands the body to the
     * caller as a JSONObject.
     */
    public static synchronized void getEUCurrentTime(WSCallback wsCallback) {

        String url = WSAPIManager.getInstance().getServiceURL(WSAPIManager.SERVICE_GET_SERVER_TIME, null);
        VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.GET,
                url,
                null,
                new VolleyHelper.VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result, int statusCode, boolean isSubscribed) {
                        // A 200 body that is not valid JSON is only logged, and neither callback
                        // method runs; other statuses arriving here are dropped the same way, and
                        // the methods below repeat this pattern.
                        if (statusCode == HTTP_STATUS_SUCCESS) {
                            JSONObject res = null;
                            try {
                                res = new JSONObject(result);
                                wsCallback.onWSResultSuccess(res, statusCode);
                            } catch (JSONException e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }

                    // Failures arrive from VolleyHelper already reduced to a message and a status,
                    // and are passed through as they are.
                    @Override
                    public void onErrorResponse(String errorMessage, int statusCode) {
                        wsCallback.onWSResultFailed(errorMessage, statusCode);
                    }
                }
        );
    }

    /**
     * Same flow as getEUCurrentTime; only the endpoint differs, SERVICE_GET_NEW_SERVER_TIME.
     */
    @Deprecated
    public static synchronized void getNewServerCurrentTime(WSCallback wsCallback) {

        String url = WSAPIManager.getInstance().getServiceURL(WSAPIManager.SERVICE_GET_NEW_SERVER_TIME, null);
        VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.GET,
                url,
                null,
                new VolleyHelper.VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result, int statusCode, boolean isSubscribed) {
                        if (statusCode == HTTP_STATUS_SUCCESS) {
                            JSONObject res = null;
                            try {
                                res = new JSONObject(result);
                                wsCallback.onWSResultSuccess(res, statusCode);
                            } catch (JSONException e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String errorMessage, int statusCode) {
                        wsCallback.onWSResultFailed(errorMessage, statusCode);
                    }
                }
        );
    }

    /**
     * This method builds its own request for VolleyHelper's queue, and the caller receives the
     * response headers, not the body.
     */
    public static synchronized void getCurrentTime(WSCallback wsCallback) {

        // The URL is fixed here instead of coming from WSAPIManager. Because parseNetworkResponse
        // below replaces the body with the header map, onResponse receives JSON text mapping
        // header names to values.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://worldtimeapi.org/api/timezone/Asia/Kolkata",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String stringResponse) {
                        try {
                            // The text was produced by JSONObject.toString in
                            // parseNetworkResponse, so parsing it gives back the header object; a
                            // failure is only logged and the caller gets no callback.
                            JSONObject res = new JSONObject(stringResponse);
                            // The status is fixed at 200 because the parse step keeps only
                            // headers, so a 302 that passed parseNetworkResponse is also reported
                            // as 200.
                            wsCallback.onWSResultSuccess(res, HTTP_STATUS_SUCCESS);
                        } catch (JSONException e) {
                            Log.e(TAG, "JSON EXCEPTION", e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String json = null;
                // networkResponse can be null, for example for the ParseError built in
                // parseNetworkResponse, so every branch checks it before reading a status.
                NetworkResponse response = error.networkResponse;
                // For a server error that carries a response, the caller gets the decoded error
                // body and the real status; a 500 with a JSON error body becomes
                // onWSResultFailed(body, 500).
                if (error instanceof ServerError && response != null) {
                    try {
                        // The charset comes from the charset parameter of the Content-Type header,
                        // falling back to utf-8 when none is given.
                        json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                        wsCallback.onWSResultFailed(json, response.statusCode);
                    } catch (UnsupportedEncodingException e) {
                        VolleyLog.e(TAG, e.getMessage());
                        // An unsupported charset name means the body cannot be decoded, so a
                        // generic "error" with -1 is sent instead.
                        wsCallback.onWSResultFailed("error", -1);
                    }

                } else if (error instanceof NoConnectionError) {
                    // A missing connection is reported with VolleyHelper's NO_CONNECTION code,
                    // which lets callers tell it apart from HTTP statuses.
                    wsCallback.onWSResultFailed("error", VolleyHelper.NO_CONNECTION);
                } else if (response != null) {
                    // Any other error that has a response keeps its HTTP status but loses its
                    // body.
                    wsCallback.onWSResultFailed("error", response.statusCode);
                } else {
                    // Errors without any response, such as the ParseError from
                    // parseNetworkResponse, end here with -1.
                    wsCallback.onWSResultFailed("error", -1);
                }
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Only 200 and 302 produce a result: the body bytes are discarded and the response
                // header map is serialized as a JSON object instead. Any other status becomes a
                // ParseError whose networkResponse is null, which the error listener reports as
                // -1.
                if (response.statusCode == HTTP_STATUS_SUCCESS || response.statusCode == 302) {
                    // parseCacheHeaders builds the cache entry from the response's caching
                    // headers, so whether Volley caches this result depends on what the server
                    // sends.
                    return Response.success(new JSONObject(response.headers).toString(),
                            HttpHeaderParser.parseCacheHeaders(response));
                } else {
                    return Response.error(new ParseError(new VolleyError()));
                }
            }

            @Override
            public Map<String, String> getHeaders() {
                // Overriding getHeaders replaces Volley's default empty header map, so the request
                // carries only Accept-Charset.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Accept-Charset", "utf-8");
                return headers;
            }
        };
        // A 30-second timeout with zero retries means a single attempt; the backoff multiplier has
        // no effect because no retry happens.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Goes on the app's one queue, as the other calls here do.
        VolleyHelper.getInstance(Mellevo.getInstance().getContext()).getRequestQueue().add(stringRequest);

    }

    /**
     * Fetches the SERVICE_GET_SITEMASTER endpoint, using the getServiceURL overload that takes no
     * parameter map.
     */
    public void getFlavorSettings(WSCallback wsCallback) {

        String url = WSAPIManager.getInstance().getServiceURL(WSAPIManager.SERVICE_GET_SITEMASTER);
        VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.GET,
                url,
                null,
                new VolleyHelper.VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result, int statusCode, boolean isSubscribed) {
                        if (statusCode == HTTP_STATUS_SUCCESS) {
                            JSONObject res = null;
                            try {
                                res = new JSONObject(result);
                                // The JSON is saved to shared preferences before the callback
                                // runs, so code triggered by the callback can already read it; an
                                // unparseable body saves nothing.
                                WonderPubSharedPrefs.getInstance(Mellevo.getInstance().getContext()).setSiteMaster(res.toString());
                                wsCallback.onWSResultSuccess(res, statusCode);
                            } catch (JSONException e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String errorMessage, int statusCode) {
                        wsCallback.onWSResultFailed(errorMessage, statusCode);
                    }
                }
        );
    }

    /**
     * Queries the SERVICE_GET_APP_VERSION endpoint with the single parameter appType=android.
     */
    public void getAppVersion(WSCallback wsCallback) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("appType", "android");

        String url = WSAPIManager.getInstance().getServiceURL(WSAPIManager.SERVICE_GET_APP_VERSION, paramMap);
        VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.GET,
                url,
                null,
                new VolleyHelper.VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result, int statusCode, boolean isSubscribed) {
                        if (statusCode == HTTP_STATUS_SUCCESS) {
                            JSONObject res = null;
                            try {
                                res = new JSONObject(result);
                                wsCallback.onWSResultSuccess(res, statusCode);
                            } catch (JSONException e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String errorMessage, int statusCode) {
                        wsCallback.onWSResultFailed(errorMessage, statusCode);
                    }
                }
        );
    }

    /**
     * resId goes into the map as given, without the null or empty checks used by
     * getFullDeepLinkData, so the URL for a null value depends on how getServiceURL treats it.
     */
    public void getDeepLinkBookChapterId(String resId, WSCallback wsCallback) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("resId", resId);
        String url = WSAPIManager.getInstance().getServiceURL(WSAPIManager.SERVICE_GET_DEEPLINK_BOOK_CHAPTERID, paramMap);
        VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.GET,
                url,
                null,
                new VolleyHelper.VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result, int statusCode, boolean isSubscribed) {
                        if (statusCode == HTTP_STATUS_SUCCESS) {
                            JSONObject res = null;
                            try {
                                res = new JSONObject(result);
                                wsCallback.onWSResultSuccess(res, statusCode);
                            } catch (JSONException e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String errorMessage, int statusCode) {
                        wsCallback.onWSResultFailed(errorMessage, statusCode);
                    }
                }
        );
    }

    /**
     * Only IDs that are non-null and non-empty become parameters, so any combination can be sent;
     * bookId "12", chapterId "" and resId null give a map holding just bookId=12.
     */
    public void getFullDeepLinkData(String bookId, String chapterId, String resId, WSCallback wsCallback) {
        HashMap<String, String> paramMap = new HashMap<>();
        if (chapterId != null && !chapterId.isEmpty()) {
            paramMap.put("chapterId", chapterId);
        }
        if (resId != null && !resId.isEmpty()) {
            paramMap.put("resId", resId);
        }
        if (bookId != null && !bookId.isEmpty()) {
            paramMap.put("bookId", bookId);
        }

        String url = WSAPIManager.getInstance().getServiceURL(WSAPIManager.SERVICE_GET_DEEPLINK_DETAILS, paramMap);
        VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.GET,
                url,
                null,
                new VolleyHelper.VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result, int statusCode, boolean isSubscribed) {
                        if (statusCode == HTTP_STATUS_SUCCESS) {
                            JSONObject res = null;
                            try {
                                res = new JSONObject(result);
                                wsCallback.onWSResultSuccess(res, statusCode);
                            } catch (JSONException e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String errorMessage, int statusCode) {
                        wsCallback.onWSResultFailed(errorMessage, statusCode);
                    }
                }
        );
    }

    /**
     * Queries SERVICE_GET_DEEPLINK_BOOKID with chapterId as its only parameter, unchecked in the
     * same way as resId in getDeepLinkBookChapterId.
     */
    public void getDeepLinkBookId(String chapterId, WSCallback wsCallback) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("chapterId", chapterId);
        String url = WSAPIManager.getInstance().getServiceURL(WSAPIManager.SERVICE_GET_DEEPLINK_BOOKID, paramMap);
        VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.GET,
                url,
                null,
                new VolleyHelper.VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result, int statusCode, boolean isSubscribed) {
                        if (statusCode == HTTP_STATUS_SUCCESS) {
                            JSONObject res = null;
                            try {
                                res = new JSONObject(result);
                                wsCallback.onWSResultSuccess(res, statusCode);
                            } catch (JSONException e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String errorMessage, int statusCode) {
                        wsCallback.onWSResultFailed(errorMessage, statusCode);
                    }
                }
        );
    }

    /**
     * Fetches SERVICE_GET_INTRO_VIDEO with no parameters, using the same 200-and-parse handling as
     * the methods above.
     */
    public void getIntroVideos(WSCallback wsCallback) {

        String url = WSAPIManager.getInstance().getServiceURL(WSAPIManager.SERVICE_GET_INTRO_VIDEO, null);
        VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.GET,
                url,
                null,
                new VolleyHelper.VolleyCallback() {
                    @Override
                    public void onSuccessResponse(String result, int statusCode, boolean isSubscribed) {
                        if (statusCode == HTTP_STATUS_SUCCESS) {
                            JSONObject res = null;
                            try {
                                res = new JSONObject(result);
                                wsCallback.onWSResultSuccess(res, statusCode);
                            } catch (JSONException e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String errorMessage, int statusCode) {
                        wsCallback.onWSResultFailed(errorMessage, statusCode);
                    }
                }
        );
    }

    /**
     * Gets the security keys in one of three ways: from signedURL itself when it is 16 characters
     * long, from the local database cache when isRefresh is false and an entry exists, or
     * otherwise from the network. A null wsCallback is allowed; on the 16-character path nothing
     * then happens, while on the other paths the database is still opened and closed and any
     * request is still sent.
     */
    public void getSecurityKeys(boolean isRefresh, String signedURL, WSCallback wsCallback) {
        // A 16-character value is already the key itself, so no lookup is needed
        if (signedURL != null && signedURL.length() == 16) {
            // Without a callback this path does nothing at all, because nothing is stored.
            if (wsCallback != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("securityKeys", signedURL);
                } catch (JSONException e) {
                    Log.e(TAG, "getSecurityKeys: ", e);
                }
                // The caller gets an object of the form {"securityKeys": signedURL} with status
                // 200, with no request or database access.
                wsCallback.onWSResultSuccess(jsonObject, HTTP_STATUS_SUCCESS);
            }
        } else {
            String url = WSAPIManager.getInstance().getServiceURL(WSAPIManager.SERVICE_GET_SECURITY_KEYS);
            // The cache key is the URL text after the first ".com/", so "a.com/b/c" gives "b/c";
            // for a URL without ".com/", split returns one element and index 1 throws
            // ArrayIndexOutOfBoundsException before the database is opened.
            String cacheKey = url.split(".com/")[1];
            // A new data source on the WonderLibraryUserDB database is created on each call, so
            // every call opens and closes its own.
            WonderPublishDataSource wonderPublishDataSource = new WonderPublishDataSource(Mellevo.getInstance().getContext(), "WonderLibraryUserDB");
            // On the network path, the data source is closed in both listeners after the callback
            // has run; on the cached path, once the callback has run.
            wonderPublishDataSource.open();

            // A null result means there is no cached entry for this key.
            String jsonData = wonderPublishDataSource.getJSONDataById(cacheKey);
            // When isRefresh is true, the cached value is skipped and the request goes to the
            // network even if an entry exists.
            if ((isRefresh) || (jsonData == null)) {
                VolleyHelper.getInstance(Mellevo.getInstance().getContext()).sendRequestToApi(Request.Method.GET,
                        url,
                        null,
                        new VolleyHelper.VolleyCallback() {
                            @Override
                            public void onSuccessResponse(String result, int statusCode, boolean isSubscribed) {
                                // Unlike in the methods above, every outcome here reaches the
                                // callback: a 200 body that is not JSON, or any non-200 status, is
                                // sent to onWSResultFailed with the raw body and its status.
                                if (statusCode == HTTP_STATUS_SUCCESS) {
                                    JSONObject res;
                                    try {
                                        res = new JSONObject(result);
                                        if (wsCallback != null) {
                                            wsCallback.onWSResultSuccess(res, statusCode);
                                        }
                                    } catch (JSONException e) {
                                        Log.e(TAG, "onSuccessResponse: ", e);
                                        if (wsCallback != null) {
                                            wsCallback.onWSResultFailed(result, statusCode);
                                        }
                                    }
                                } else {
                                    if (wsCallback != null) {
                                        wsCallback.onWSResultFailed(result, statusCode);
                                    }
                                }
                                // Closed only after the callback has returned, so the callback
                                // runs while the database is still open.
                                wonderPublishDataSource.close();

                            }

                            @Override
                            public void onErrorResponse(String errorMessage, int statusCode) {
                                if (wsCallback != null) {
                                    wsCallback.onWSResultFailed(errorMessage, statusCode);
                                }
                                // Closed after the failure has been reported, in the same order as
                                // in the success listener.
                                wonderPublishDataSource.close();
                            }
                        }
                );
            } else {
                if (wsCallback != null) {
                    try {
                        // Cached text is parsed on every hit and reported as status 200, with no
                        // request made.
                        wsCallback.onWSResultSuccess(new JSONObject(jsonData), HTTP_STATUS_SUCCESS);
                    } catch (JSONException e) {
                        Log.e(TAG, "getSecurityKeys: ", e);
                        // Unparseable cached text triggers a second call with isRefresh true,
                        // which opens its own data source and fetches from the network; this
                        // call's source is then closed just below. With a null callback the cache
                        // is never parsed, so no retry happens.
                        getSecurityKeys(true, signedURL, wsCallback);
                    }
                }
                // Closed whether the cached text parsed or a network retry was started.
                wonderPublishDataSource.close();
            }

        }

    }
}
