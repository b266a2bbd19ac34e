/*
 * Sends a quiz issue report through the home view repository and returns its JSON reply,
 * rewrapping the success data or the failure exception in a new Result.
 */
package com.mellevo.domain.usecase.report

import com.mellevo.commons.Result
import com.mellevo.data.repository.HomeViewRepository
import com.mellevo.domain.UseCase
import com.mellevo.domain.entities.report.QuizReportInput
import org.json.JSONObject

class QuizReportUseCase(
    val repository: HomeViewRepository
): UseCase<QuizReportInput, JSONObject> {
    override suspend fun execute(input: QuizReportInput): Result<JSONObject> {
        with(input){
            // Input fields are passed positionally: issue text, issue id, then selected issue.
            return when(val result = repository.submitQuizIssue(issueText, issueId, selectedIssue)){
                is Result.Success -> Result.Success(result.data)
                is Result.Failure -> Result.Failure(result.exception)
            }
        }
    }
}
