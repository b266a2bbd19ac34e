/*
 * Loads a daily test quiz for a test id and date, converts the raw reply into a QuizResponse
 * through the mapper, and on failure skips mapping and passes the exception on.
 */
package com.mellevo.domain.usecase.tests

import com.mellevo.commons.Result
import com.mellevo.data.repository.HomeViewRepository
import com.mellevo.domain.UseCase
import com.mellevo.domain.entities.multiquiz.QuizResponse
import com.mellevo.domain.entities.tests.DTQuizInput
import com.mellevo.domain.mappers.DataMapper

class DTQuizUseCase(
    private val repository: HomeViewRepository
): UseCase<DTQuizInput, QuizResponse> {
    override suspend fun execute(input: DTQuizInput): Result<QuizResponse> {
        with(input){
            // The repository call takes the test id first, then the date.
            return when(val result = repository.fetchDailyTestQuiz(testId, dateInput)){
                is Result.Success -> Result.Success(DataMapper.multiQuizResponse(result.data))
                is Result.Failure -> Result.Failure(result.exception)
            }
        }
    }

}
