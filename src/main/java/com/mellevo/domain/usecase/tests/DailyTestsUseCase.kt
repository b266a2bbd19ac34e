/*
 * Fetches the daily test list with no input and maps the repository's reply into DailyTestsResult;
 * mapping runs only on success, while a failure carries the repository's exception through.
 */
package com.mellevo.domain.usecase.tests

import com.mellevo.commons.Result
import com.mellevo.data.repository.HomeViewRepository
import com.mellevo.domain.NoInputUseCase
import com.mellevo.domain.mappers.DataMapper

class DailyTestsUseCase(
    val repository: HomeViewRepository
): NoInputUseCase<DailyTestsResult> {
    override suspend fun execute(): Result<DailyTestsResult> {
        return when(val result = repository.fetchDailyTests()){
            is Result.Success -> Result.Success(
                DataMapper.dailyTests(result.data)
            )
            is Result.Failure -> Result.Failure(result.exception)
        }
    }
}
