/*
 * Maps each call to a HomeViewService method by packing its arguments into a string parameter map
 * under the key names the service expects. The service's Result is returned unchanged. The class
 * holds no state, and no method checks its inputs.
 */
package com.mellevo.data.repository

import com.mellevo.commons.Result
import com.mellevo.data.service.HomeViewService

import org.json.JSONObject

class HomeViewRepository(
    private val service: HomeViewService
) {

    suspend fun fetchWeeklyQuiz(
        inputDate: String,
        noOfQuestions: String,
        noOfDays: String
    ): Result<JSONObject> {
        val params = HashMap<String, String>()
        // The date goes in under "dateInput", not the "inputDate" key that the dashboard calls
        // use.
        params["dateInput"] = inputDate
        params["noOfQuestions"] = noOfQuestions
        params["noOfDays"] = noOfDays

        return service.retrieveWeekly(params)
    }

    suspend fun fetchRank(
        request: JSONObject,
        mode: String
    ): Result<JSONObject> {
        val params = HashMap<String, String>()
        // Indexing a JSONObject calls get, so a missing "siteId" or "rankDate" throws
        // JSONException, and a non-String value throws ClassCastException; the full request and
        // mode are passed on too.
        params["siteId"] = request["siteId"] as String
        params["rankDate"] = request["rankDate"] as String

        return service.retrieveRanks(params, request, mode)
    }

    suspend fun fetchDailyTests(): Result<JSONObject> {
        return service.retrieveDailyTests()
    }

    suspend fun fetchDailyTestDates(testId: String): Result<JSONObject> {
        val params = HashMap<String, String>()
        params["dailyTestId"] = testId
        return service.retrieveDailyTestDates(params)
    }

    suspend fun fetchDailyTestQuiz(testId: String, dateInput: String): Result<JSONObject> {
        val params = HashMap<String, String>()
        params["dailyTestId"] = testId
        params["dateInput"] = dateInput

        return service.retrieveTest(params)
    }

    suspend fun submitQuizIssue(
        issueText: String,
        issueId: String,
        selectedIssue: String
    ): Result<JSONObject> {
        val params = HashMap<String, String>()
        params["id"] = issueId
        params["issuesList"] = selectedIssue
        params["issue"] = issueText

        return service.submitQuizIssue(params)
    }
}
