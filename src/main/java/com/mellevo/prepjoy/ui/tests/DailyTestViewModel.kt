/*
 * Runs four independent requests, each posting its latest outcome to its own observable stream.
 * Each public method launches a coroutine, runs its use case on Dispatchers.IO, then wraps the
 * outcome in Data: SUCCESSFUL with the result data, or ERROR with the failure's or thrown
 * exception. Only that method writes its private mutable field, and the public property exposes it
 * read-only. The methods share no state and can be called in any order.
 */
package com.mellevo.prepjoy.ui.tests

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.mellevo.commons.Data
import com.mellevo.commons.Status
import com.mellevo.domain.entities.multiquiz.QuizResponse
import com.mellevo.domain.entities.report.QuizReportInput
import com.mellevo.domain.entities.tests.DTQuizInput
import com.mellevo.domain.entities.tests.DailyTestResponse
import com.mellevo.domain.usecase.report.QuizReportUseCase
import com.mellevo.domain.usecase.tests.DTDatesUseCase
import com.mellevo.domain.usecase.tests.DTQuizUseCase
import com.mellevo.domain.usecase.tests.DailyTestsUseCase
import com.mellevo.prepjoy.ui.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class DailyTestViewModel(private val testsUseCase: DailyTestsUseCase, private val datesUseCase: DTDatesUseCase, private val testQuizUseCase: DTQuizUseCase, private val reportUseCase: QuizReportUseCase) :
    BaseViewModel() {

    private val mutableDailyTests = MutableLiveData<Data<List<DailyTestResponse>>>()
    /**
     * Observers get the read-only LiveData type, so only this view model can post a new value.
     */
    val dailyTests: LiveData<Data<List<DailyTestResponse>>> get() = mutableDailyTests

    private val mutableDates = MutableLiveData<Data<JSONObject>>()
    val dailyDates: LiveData<Data<JSONObject>> get() = mutableDates

    private val mutableReportIssue = MutableLiveData<Data<JSONObject>>()
    val reportIssue: LiveData<Data<JSONObject>> get() = mutableReportIssue

    private val mutableTestResponse = MutableLiveData<Data<QuizResponse>>()
    val testQuizResponse: LiveData<Data<QuizResponse>> get() = mutableTestResponse

    /**
     * A result that is neither Success nor Failure posts nothing, so observers keep the previous
     * value.
     */
    fun retrieveDailyTests(): Job = launch {
        try {
            // LiveData only allows setting value on the main thread, so the coroutine must resume
            // there after this IO block.
            val result = withContext(Dispatchers.IO) {
                testsUseCase.execute()
            }
            if(result is com.mellevo.commons.Result.Success) {
                mutableDailyTests.value = Data(Status.SUCCESSFUL, result.data)
            }
            if(result is com.mellevo.commons.Result.Failure){
                mutableDailyTests.value = Data(Status.ERROR, null, result.exception)
            }
        }catch (e: Exception) {
            mutableDailyTests.value = Data(Status.ERROR, null, e)
        }
    }

    /**
     * The id is passed to the dates use case unchanged and is not checked here.
     */
    fun retrieveDates(id: String): Job = launch {
        try {
            val result = withContext(Dispatchers.IO) {
                datesUseCase.execute(id)
            }
            if(result is com.mellevo.commons.Result.Success) {
                mutableDates.value = Data(Status.SUCCESSFUL, result.data)
            }
            if(result is com.mellevo.commons.Result.Failure){
                mutableDates.value = Data(Status.ERROR, null, result.exception)
            }
        } catch (e: Exception) {
            mutableDates.value = Data(Status.ERROR, null, e)
        }
    }

    /**
     * Each call overwrites the previous quiz response, so observers see only the latest request's
     * outcome.
     */
    fun retrieveTest(input: DTQuizInput): Job = launch {
        try {
            val result = withContext(Dispatchers.IO) {
                testQuizUseCase.execute(input)
            }
            if(result is com.mellevo.commons.Result.Success) {
                mutableTestResponse.value = Data(Status.SUCCESSFUL, result.data)
            }
            if(result is com.mellevo.commons.Result.Failure){
                mutableTestResponse.value = Data(Status.ERROR, null, result.exception)
            }
        } catch (e: Exception) {
            mutableTestResponse.value = Data(Status.ERROR, null, e)
        }
    }

    /**
     * An input that fails the checks below returns early without posting anything, so observers
     * get no error for it.
     */
    fun reportIssue(json: JSONObject): Job = launch {
        val issueText : String
        val questionId : String
        val reportedType : String

        // Nothing is reported unless all fields are present and the issue and question id are non-empty
        if (json.has("issuetext") && json.has("questionIssueId") && json.has("selectedIssue")) {
            if (json.getString("selectedIssue").isEmpty()) {
                return@launch
            }
            if (json.getString("questionIssueId").isEmpty()) {
                return@launch
            }
            questionId = json.getString("questionIssueId")
            // The issue text is not checked, so {"issuetext":"", "questionIssueId":"q1",
            // "selectedIssue":"typo"} still reaches the use case with empty text.
            issueText = json.getString("issuetext")
            reportedType = json.getString("selectedIssue")
        } else {
            return@launch
        }

        // Arguments go in this order: question id, issue text, reported type.
        val reportedIssue = QuizReportInput(questionId, issueText, reportedType)

        // Only the use case call is guarded, because the field checks above have already returned
        // or succeeded.
        try {
            val result = withContext(Dispatchers.IO) {
                reportUseCase.execute(reportedIssue)
            }
            if(result is com.mellevo.commons.Result.Success) {
                mutableReportIssue.value = Data(Status.SUCCESSFUL, result.data)
            } else if(result is com.mellevo.commons.Result.Failure){
                mutableReportIssue.value = Data(Status.ERROR, null, result.exception)
            }
        } catch (e: Exception) {
            mutableReportIssue.value = Data(Status.ERROR, null, e)
        }
    }
}
