/*
 * Converts between domain entities and org.json objects: the request builders copy entity fields
 * or a date string into a new JSONObject under fixed keys, and two parsers turn response
 * JSONObjects back into entities. All functions sit in the companion object, so callers use them
 * without an instance, and no state is kept between calls. Several date-only builders produce the
 * same single-key "inputDate" body, so the difference between them lies only in where callers send
 * it.
 */
package com.mellevo.domain.mappers

import com.mellevo.domain.entities.CurrentAffairsData
import com.mellevo.domain.entities.LoginData
import com.mellevo.domain.entities.SendOtpData
import com.mellevo.domain.entities.SignUpData
import com.mellevo.domain.entities.UpdateUserProfileData
import com.mellevo.domain.entities.UserRankData
import com.mellevo.domain.entities.ValidateOtpData
import com.mellevo.domain.entities.multiquiz.QuizResponse
import com.mellevo.domain.entities.tests.DailyTestResponse

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DataMapper {

    companion object {

        fun loginRequest(loginData: LoginData): JSONObject{
            // If a field passed to put is null, org.json removes the key instead of writing a JSON
            // null, so the body then lacks that key.
            return JSONObject().apply {
                put("password", loginData.password)
                put("username", loginData.username)
                put("siteId", loginData.siteId)
            }
        }

        fun sendOtpRequest(otpData: SendOtpData): JSONObject{
            return JSONObject().apply {
                put("name", otpData.name)
                put("appCode", otpData.appCode)
                put("siteId", otpData.siteId)
                put("mobile", otpData.mobile)
                put("email", otpData.email)
            }
        }

        fun validateOtpRequest(otpData: ValidateOtpData): JSONObject{
            return JSONObject().apply {
                put("mobile", otpData.mobile)
                put("mobile_otp", otpData.mobile_otp)
                put("siteId", otpData.siteId)
            }
        }

        fun signupRequest(signUpData: SignUpData): JSONObject{
            return JSONObject().apply {
                put("name", signUpData.name)
                put("username", signUpData.username)
                put("password", signUpData.password)
                put("mobile", signUpData.mobile)
                put("email", signUpData.email)
                put("state", signUpData.state)
                // "otp_finished" is sent as true on every call, whatever the SignUpData holds.
                put("otp_finished", true)
                put("siteId", signUpData.siteId)
                put("district", signUpData.district)
            }
        }

        fun currentAffairsForDateRequest(data: CurrentAffairsData): JSONObject{
            return JSONObject().apply {
                put("inputDate",data.inputDate)
            }
        }

        fun currentAffairsForReadingMaterialsRequest( date: String): JSONObject{
           return JSONObject().apply {
                put("inputDate",date)
            }
        }

        fun currentAffairsForVideosRequest( date: String): JSONObject{
            return JSONObject().apply {
                put("inputDate",date)
            }
        }

        fun currentAffairsForQuizRequest(date: String): JSONObject{
            return JSONObject().apply {
                put("inputDate", date)
            }
        }

        fun quizQuestionAnswersRequest( resid: String): JSONObject{
            return JSONObject().apply {
                put("resId", resid)
            }
        }

        @Throws(JSONException::class)
        fun currentAffairsQuizId( date: String): JSONObject{
            return JSONObject().apply {
                put("inputDate", date)
            }
        }

        fun currentAffairsUserDetails( siteId: String): JSONObject{
            return JSONObject().apply {
                put("siteId", siteId)
            }
        }

        fun userProfileRequest( userprofileData: UpdateUserProfileData): JSONObject{
            return JSONObject().apply {
                put("name", userprofileData.name)
                put("mobile",userprofileData.mobile)
                put("email",userprofileData.email)
                put("state",userprofileData.state )
                put("district",userprofileData.district)
                put("siteId",userprofileData.siteId)
                // "rankDate" goes with the profile fields, the same key that
                // currentAffairsUserRank sends alongside "siteId".
                put("rankDate",userprofileData.rankDate)
            }
        }

        fun currentAffairsUserRank(userRankData: UserRankData): JSONObject{
            return JSONObject().apply {
                put("siteId",userRankData.siteId)
                put("rankDate",userRankData.rankDate)
            }
        }

        fun getCheckForCard(date: String): JSONObject{
            return JSONObject().apply {
                put("inputDate",date)
            }
        }

        /**
         * Each get throws JSONException when its key is missing, and each cast throws
         * ClassCastException when the value is not a String, for example a number or
         * JSONObject.NULL. Neither is caught here, so both reach the caller. Arguments are
         * positional, so their order must match the QuizResponse constructor.
         */
        fun multiQuizResponse(response: JSONObject): QuizResponse{
            return QuizResponse(
                response.get("results") as String,
                response.get("status") as String,
                response.get("language1") as String,
                response.get("language2") as String,
                response.get("challengerName") as String,
                response.get("challengerPlace") as String
                )
        }

        // Parses the "dailyTests" JSON string; returns whatever was collected if parsing fails
        fun dailyTests(response:JSONObject): List<DailyTestResponse> {
            // The list is filled one entry at a time, so entries added before a failure are still
            // returned.
            val dataList = ArrayList<DailyTestResponse>()
            try {
                // "dailyTests" must hold JSON array text inside a string. A nested array fails the
                // cast, and the method then returns an empty list.
                val dailyTests = response.get("dailyTests") as String
                val dailyTestsAsJsonArray = JSONArray(dailyTests)
                var i = 0
                val size = dailyTestsAsJsonArray.length()
                while (i < size) {
                    val dailyTest = dailyTestsAsJsonArray.getJSONObject(i)
                    // Entries without "dailyTestId" are skipped. "testName" is still read with
                    // getString, so an entry that has an id but no name throws and ends the loop.
                    // For example, with three entries where the second lacks a name, only the
                    // first is returned.
                    if(dailyTest.has("dailyTestId")){
                        val testId = dailyTest.getString("dailyTestId")
                        val testName = dailyTest.getString("testName")
                            dataList.add(
                                DailyTestResponse(
                                    testId ,
                                    testName))
                    }
                    i++
                }
            }
            catch (e: Exception){
            }

            // The ArrayList is returned as a read-only List type.
            return dataList
        }
    }
}
