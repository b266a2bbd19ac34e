/*
 * Turns dashboard requests into service calls. Most methods copy one or two string fields from the
 * JSONObject request into a parameter map, have the WSAPIManager singleton build the URL for a
 * service constant, and pass that URL (usually with the request) to DashBoardService. The
 * service's Result is returned unchanged. The repository keeps no state beyond the service.
 * Reading materials take an extra step: a successful response is parsed into ReadingMaterial
 * entities and handed back to the same service for storage.
 */
package com.mellevo.data.repository

import com.mellevo.commons.Result
import com.mellevo.data.IRepository
import com.mellevo.data.network.WSAPIManager
import com.mellevo.data.room.entity.ReadingMaterial
import com.mellevo.data.service.DashBoardService

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DashBoardRepository(private val dashboardService: DashBoardService) : IRepository {

    /**
     * The parameter map is empty, so the URL carries only what getServiceURL adds for this service
     * constant.
     */
    suspend fun  getStartEndDates(): Result<JSONObject> {
        val userDataMap = HashMap<String, String>()
        val url = WSAPIManager.getInstance()
            .getServiceURL(WSAPIManager.SERVICE_GET_CURRENT_AFFAIRS_START_END_DATE, userDataMap)
        return dashboardService.getStartEndDates(url)
    }

    // On success the returned reading materials are also stored locally.
    suspend fun getCurrentAffairsReadingMaterials(request: JSONObject): Result<JSONObject> {
        val userDataMap = HashMap<String, String>()
        // get throws JSONException when "inputDate" is absent, and the cast throws
        // ClassCastException when it is not a String; the same holds for every request.get(...) as
        // String below.
        userDataMap["inputDate"] = request.get("inputDate") as String
        val url = WSAPIManager.getInstance()
            .getServiceURL(WSAPIManager.SERVICE_GET_CURRENT_AFFAIRS_READING_MATERIAL, userDataMap)
        val result = dashboardService.getCurrentAffairsReadingMaterials(request, url)
        // Only a Success with non-null data is stored, and storing finishes before the caller gets
        // the result; errors are returned untouched.
        if (result is Result.Success) {
            result.data?.let {
                insertIntoReadingMaterialEntity(it)
            }
        }
        return result
    }

    suspend fun getCurrentAffairsForDates(request: JSONObject): Result<JSONObject> {
        // This URL is built by concatenating the input date directly rather than through
        // WSAPIManager.
        val url = "https://qa.portal.example/admin/getCurrentAffairsForDate?inputDate=" + request.get("inputDate") as String
        return dashboardService.getCurrentAffairsForDate(request, url)
    }

    suspend fun getCurrentAffairsVideos(request: JSONObject): Result<JSONObject> {
        val userDataMap = HashMap<String, String>()
        userDataMap["inputDate"] = request.get("inputDate") as String
        val url = WSAPIManager.getInstance()
            .getServiceURL(WSAPIManager.SERVICE_GET_CURRENT_AFFAIRS_VIDEO, userDataMap)
        return dashboardService.getCurrentAffairsVideos(request, url)
    }

    suspend fun getCurrentAffairsQuiz(request: JSONObject): Result<JSONObject> {

        val userDataMap = HashMap<String, String>()
        userDataMap["inputDate"] = request.get("inputDate") as String
        val url = WSAPIManager.getInstance()
            .getServiceURL(WSAPIManager.SERVICE_GET_CURRENT_AFFAIRS_QUIZ, userDataMap)
        return dashboardService.getCurrentAffairsQuiz(request, url)
    }

    suspend fun getQuizQuestionAnswers(request: JSONObject): Result<JSONObject> {
        val userDataMap = HashMap<String, String>()
        userDataMap["resId"] = request.get("resId") as String
        val url = WSAPIManager.getInstance()
            .getServiceURL(WSAPIManager.SERVICE_GET_QUIZ_QUESTIONS_ANSWERS, userDataMap)
         // The body sent is a new empty JSONObject, so the resource id reaches the service only
         // through the URL parameters.
         return dashboardService.getQuestionAnswers(JSONObject(),url)
    }

    // Parses the "readingMaterials" array and stores the entries locally.
    private suspend fun insertIntoReadingMaterialEntity(readingMatObj: JSONObject) {
        try {
            // getString returns the array as text, which JSONArray then parses again; a missing
            // key throws JSONException.
            val readingMaterial = readingMatObj.getString("readingMaterials")
            val jsonArray = JSONArray(readingMaterial)
            val jsonArrayLength = jsonArray.length()
            val readingMaterialList: ArrayList<ReadingMaterial> = ArrayList()
            // An empty array skips the loop but still calls insertReadingMaterial, with an empty
            // list.
            if (jsonArrayLength > 0) {
                for (i in 0 until jsonArrayLength) {
                    val jsonObject = jsonArray.getJSONObject(i)
                    // getJSONObject throws JSONException when "tag" is missing or not an object,
                    // so the has check only decides whether plainDescription stays empty.
                    val tag: JSONObject? = jsonObject.getJSONObject("tag")
                    var plainDescription = ""
                    if (tag?.has("plainDescription") == true) {
                        plainDescription = tag.getString("plainDescription")
                    }
                    // Each array element becomes one ReadingMaterial with readingMaterialId 0, so
                    // two elements give a list of two entities. The tag is kept both as raw JSON
                    // text and as its extracted plainDescription. Every other field is read with
                    // getInt or getString, so one missing field aborts the whole batch.
                    readingMaterialList.add(
                        ReadingMaterial(
                            readingMaterialId = 0,
                            id = jsonObject.getInt("id"),
                            title = jsonObject.getString("title"),
                            description = jsonObject.getString("description"),
                            resourceType = jsonObject.getString("resourceType"),
                            showFullDetails = jsonObject.getString("showFullDetails"),
                            referenceLink = jsonObject.getString("referenceLink"),
                            answer = jsonObject.getString("answer"),
                            showAnswer = jsonObject.getString("showAnswer"),
                            videoLink = jsonObject.getString("videoLink"),
                            deepLink = jsonObject.getString("deepLink"),
                            dateCreated = jsonObject.getString("dateCreated"),
                            tagJSONObject = jsonObject.getString("tag"),
                            plainDescription = plainDescription,
                        )
                    )
                }
            }
            dashboardService.insertReadingMaterial(readingMaterialList)

        } catch (je: JSONException) {
            // A JSONException from any element stops parsing before the insert, so nothing from
            // this response is stored, while the caller still receives the original Success
            // result.
            je.printStackTrace()
        }
    }

    suspend fun getCurrentAffairsUserDetails(request: JSONObject): Result<JSONObject> {
        val userDataMap = HashMap<String, String>()
        userDataMap["siteId"] = request.get("siteId") as String
        val url = WSAPIManager.getInstance()
            .getServiceURL(WSAPIManager.SERVICE_URL_GET_USER_DASHBOARD_DETAILS, userDataMap)
        return dashboardService.getQuestionAnswers(request, url)
    }

    /**
     * The declaration is for Java callers, because Kotlin does not check exceptions; the other
     * methods can throw JSONException from request.get in the same way.
     */
    @Throws(JSONException::class)
    suspend fun getCurrentAffairsUserRank(request: JSONObject): Result<JSONObject> {
        val userDataMap = HashMap<String, String>()
        userDataMap["siteId"] = request.get("siteId") as String
        userDataMap["rankDate"] = request.get("rankDate") as String
        val url = WSAPIManager.getInstance()
            .getServiceURL(WSAPIManager.SERVICE_URL_GET_PREPJOY_RANK_DETAILS, userDataMap)
        return dashboardService.getCurrentAffairsUserRank(request, url)
    }

    suspend fun getCheckForCard(request: JSONObject): Result<JSONObject> {
        val userDataMap = HashMap<String, String>()
        userDataMap["inputDate"] = request.get("inputDate") as String
        val url = WSAPIManager.getInstance()
            .getServiceURL(WSAPIManager.SERVICE_URL_GET_PREPJOY_FULL_DETAILS, userDataMap)
        return dashboardService.getCheckForCard(request, url)
    }

    suspend fun sendFirebaseTokenToServer(firebaseToken: String): Result<JSONObject> {
        val userDataMap = HashMap<String, String>()
        // The Firebase token is sent under the "deviceId" key, and siteId is a fixed value rather
        // than one read from a request.
        userDataMap["deviceId"] = firebaseToken
        userDataMap["siteId"] = "27"
        val url = WSAPIManager.getInstance()
            .getServiceURL(WSAPIManager.SERVICE_LOGGED_IN_ADD_USER_DEVICE, userDataMap)
        return dashboardService.sendFirebaseTokenToServer(url)
    }
}
