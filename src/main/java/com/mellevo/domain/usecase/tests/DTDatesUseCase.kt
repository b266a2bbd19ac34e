/*
 * Fetches daily test dates for the given string, which goes straight to the repository, and
 * returns the raw JSON reply or the failure exception rewrapped in a new Result.
 */
package com.mellevo.domain.usecase.tests

import com.mellevo.commons.Result
import com.mellevo.data.repository.HomeViewRepository
import com.mellevo.domain.UseCase
import org.json.JSONObject

class DTDatesUseCase(
    val repository: HomeViewRepository
): UseCase<String, JSONObject> {
    override suspend fun execute(input: String): Result<JSONObject> {

        return when(val result = repository.fetchDailyTestDates(input)){
            is Result.Success -> Result.Success(result.data)
            is Result.Failure -> Result.Failure(result.exception)
        }
    }

}
