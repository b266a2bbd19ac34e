/*
 * Wraps Volley calls for quizzes, daily tests, ranks and issue reports as suspend functions that
 * return Result<JSONObject>. Each method builds a URL through the shared WSAPIManager, hands the
 * coroutine's continuation to a request object and adds that request to the queue VolleyHelper
 * keeps for the context. The caller stays suspended until something resumes that continuation.
 * Most fetches use header-less requests with an empty JSONObject body. Rank lookups use
 * JSONArrayRequest, and issue reports use CustomVolleyRequestWithParams.
 */
package com.mellevo.data.service

import android.content.Context

import com.dravodex.data.request.CustomVolleyRequestWithParams
import com.mellevo.commons.Result
import com.mellevo.data.network.VolleyHelper
import com.mellevo.data.network.WSAPIManager
import com.mellevo.data.request.CustomVolleyRequestWithOutHeaders
import com.mellevo.data.request.JSONArrayRequest

import java.util.HashMap

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

class HomeViewService(private val context: Context) {

    /**
     * Fetched once per service instance. Every URL below comes from it, with the query map added
     * where a method takes one.
     */
    private val apiManager = WSAPIManager.getInstance()

    /**
     * The body is an empty JSONObject, so the caller's values reach the server only through the
     * URL built from requestBody.
     */
    suspend fun retrieveWeekly(requestBody: HashMap<String, String>): Result<JSONObject> =
        suspendCancellableCoroutine {
            VolleyHelper.getInstance(context).requestQueue.add(
                CustomVolleyRequestWithOutHeaders(
                    apiManager.getServiceURL(
                        WSAPIManager.SERVICE_URL_GET_PREPJOY_MULTIDAYS_QUIZ,
                        requestBody
                    ),
                    it, JSONObject()
                )
            )
        }

    suspend fun retrieveRanks(
        requestBody: HashMap<String, String>,
        body: JSONObject,
        mode: String
    ): Result<JSONObject> {
        // url starts empty, and only the modes "daily", "weekly" and "monthly" assign it, each to
        // its own rank endpoint. For example, mode "weekly" builds from
        // SERVICE_URL_GET_WEEKLY_PREPJOY_RANK_DETAILS plus requestBody.
        var url = ""
        when (mode) {
            "daily" -> {
                url = apiManager.getServiceURL(
                    WSAPIManager.SERVICE_URL_GET_PREPJOY_RANK_DETAILS,
                    requestBody
                )
            }
            "weekly" -> {
                url = apiManager.getServiceURL(
                    WSAPIManager.SERVICE_URL_GET_WEEKLY_PREPJOY_RANK_DETAILS,
                    requestBody
                )
            }
            "monthly" -> {
                url = apiManager.getServiceURL(
                    WSAPIManager.SERVICE_URL_GET_MONTHLY_PREPJOY_RANK_DETAILS,
                    requestBody
                )
            }
        }
        // The URL is settled before suspending. Unlike the other methods, this one sends the
        // caller's body rather than an empty JSONObject.
        return suspendCancellableCoroutine {
            VolleyHelper.getInstance(context).requestQueue.add(
                JSONArrayRequest(
                    url,
                    it, body
                )
            )
        }
    }

    // Daily Tests
    suspend fun retrieveDailyTests(): Result<JSONObject> =
        suspendCancellableCoroutine {
            // The only call here that builds its URL without a query map.
            VolleyHelper.getInstance(context).requestQueue.add(
                CustomVolleyRequestWithOutHeaders(
                    apiManager.getServiceURL(
                        WSAPIManager.SERVICE_GET_PREPJOY_DAILY_TESTS
                    ),
                    it, JSONObject()
                )
            )
        }

    // Daily Test dates
    suspend fun retrieveDailyTestDates(requestBody: HashMap<String, String>): Result<JSONObject> =
        suspendCancellableCoroutine {
            VolleyHelper.getInstance(context).requestQueue.add(
                CustomVolleyRequestWithOutHeaders(
                    apiManager.getServiceURL(
                        WSAPIManager.SERVICE_GET_PREPJOY_DAILY_TEST_DATES,
                        requestBody
                    ),
                    it, JSONObject()
                )
            )
        }

    // Daily Test
    suspend fun retrieveTest(requestBody: HashMap<String, String>): Result<JSONObject> =
        suspendCancellableCoroutine {
            VolleyHelper.getInstance(context).requestQueue.add(
                CustomVolleyRequestWithOutHeaders(
                    apiManager.getServiceURL(
                        WSAPIManager.SERVICE_GET_PREPJOY_DAILY_TEST_QUIZ,
                        requestBody
                    ),
                    it, JSONObject()
                )
            )
        }

    // Submit quiz issues
    suspend fun submitQuizIssue(requestBody: HashMap<String, String>): Result<JSONObject> =
        suspendCancellableCoroutine {
            // Reports go through CustomVolleyRequestWithParams instead of the header-less request
            // the fetches use. The body is still empty, so the report fields travel in the URL.
            VolleyHelper.getInstance(context).requestQueue.add(
                CustomVolleyRequestWithParams(
                    apiManager.getServiceURL(
                        WSAPIManager.SERVICE_GET_PREPJOY_REPORT_QUIZ_ISSUE,
                        requestBody
                    ),
                    it, JSONObject()
                )
            )
        }
}
