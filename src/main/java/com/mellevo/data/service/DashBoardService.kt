/*
 * Exposes remote calls and one local database write as suspend functions that return Result. Each
 * remote call queues a Volley request on the queue from VolleyHelper and hands it the coroutine's
 * continuation, so the caller stays suspended until that request resumes it. The insert path
 * instead goes through the DatabaseBuilder singleton and the Room DAO and turns any exception into
 * a failure result.
 */
package com.mellevo.data.service

import android.content.Context

import com.dravodex.data.request.CustomVolleyRequestWithParams
import com.dravodex.data.request.JSONObjectRequestWithParameters
import com.mellevo.commons.Result
import com.mellevo.data.network.VolleyHelper
import com.mellevo.data.request.CustomVolleyRequestWithOutHeaders
import com.mellevo.data.request.JSONArrayRequest
import com.mellevo.data.room.DatabaseBuilder
import com.mellevo.data.room.entity.ReadingMaterial

import kotlinx.coroutines.suspendCancellableCoroutine

import org.json.JSONObject

/**
 * context is used both to reach the Volley queue and to open the database; DatabaseBuilder keeps
 * only its application context.
 */
class DashBoardService(private val context: Context) {

    /**
     * Sends an empty JSONObject as the body, since this call takes only the URL.
     */
    suspend fun getStartEndDates(url: String): Result<JSONObject> = suspendCancellableCoroutine { continuation ->
        VolleyHelper.getInstance(context).requestQueue.add(CustomVolleyRequestWithOutHeaders(url, continuation, JSONObject()))
    }

    /**
     * Both the request body and the URL come from the caller; the service adds nothing to either.
     */
    suspend fun getCurrentAffairsForDate(requestBody: JSONObject, url: String): Result<JSONObject> = suspendCancellableCoroutine { continuation ->
        VolleyHelper.getInstance(context).requestQueue.add(CustomVolleyRequestWithParams(url, continuation, requestBody))
    }

    suspend fun getCurrentAffairsReadingMaterials(requestBody: JSONObject, url: String): Result<JSONObject> = suspendCancellableCoroutine { continuation ->
        VolleyHelper.getInstance(context).requestQueue.add(CustomVolleyRequestWithParams(url, continuation, requestBody))
    }

    /**
     * Uses CustomVolleyRequestWithOutHeaders, as getStartEndDates does, but with the caller's
     * body.
     */
    suspend fun getCheckForCard(requestBody: JSONObject, url: String): Result<JSONObject> = suspendCancellableCoroutine { continuation ->
        VolleyHelper.getInstance(context).requestQueue.add(CustomVolleyRequestWithOutHeaders(url, continuation, requestBody))
    }

    suspend fun getCurrentAffairsVideos(requestBody: JSONObject, url: String): Result<JSONObject> = suspendCancellableCoroutine { continuation ->
        VolleyHelper.getInstance(context).requestQueue.add(CustomVolleyRequestWithParams(url, continuation, requestBody))
    }

    suspend fun getCurrentAffairsQuiz(requestBody: JSONObject, url: String): Result<JSONObject> = suspendCancellableCoroutine { continuation ->
        VolleyHelper.getInstance(context).requestQueue.add(CustomVolleyRequestWithOutHeaders(url, continuation, requestBody))
    }

    suspend fun getQuestionAnswers(requestBody: JSONObject, url: String): Result<JSONObject> = suspendCancellableCoroutine { continuation ->
        VolleyHelper.getInstance(context).requestQueue.add(JSONObjectRequestWithParameters(url, continuation, requestBody))
    }

    /**
     * The return type is Result<JSONObject>, so JSONArrayRequest must still resume the
     * continuation with a JSONObject result.
     */
    suspend fun getCurrentAffairsUserRank(requestBody: JSONObject, url: String): Result<JSONObject> = suspendCancellableCoroutine { continuation ->
        VolleyHelper.getInstance(context).requestQueue.add(JSONArrayRequest(url, continuation, requestBody))
    }

    /**
     * Runs the DAO insert inside try, so any Room error, such as a constraint failure, becomes
     * Result.Failure instead of propagating.
     */
    suspend fun insertReadingMaterial(list: List<ReadingMaterial>): Result<Boolean> {
        try {
            // The first call builds the database, and later calls reuse the same instance.
            DatabaseBuilder.getInstance(context).ReadingMaterialDao()
                .insertIntoReadingMaterial(list)
            return Result.Success(true)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return Result.Failure(e)
        }
    }

    suspend fun getCurrentAffairsUserDetails(requestBody: JSONObject, url: String): Result<JSONObject> = suspendCancellableCoroutine { continuation ->
        VolleyHelper.getInstance(context).requestQueue.add(CustomVolleyRequestWithParams(url, continuation, requestBody))
    }

    /**
     * Passes an empty JSONObject body, so everything this call needs must be in url.
     */
    suspend fun sendFirebaseTokenToServer(url: String): Result<JSONObject> = suspendCancellableCoroutine { continuation ->
        VolleyHelper.getInstance(context).requestQueue.add(JSONObjectRequestWithParameters(url, continuation, JSONObject()))
    }
}
