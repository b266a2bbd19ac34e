/*
 * Fetches the weekly quiz from HomeViewRepository with the input's date, question count and day
 * count. On success it turns the answer into a QuizResponse through DataMapper.multiQuizResponse.
 */
package com.mellevo.domain.usecase.currentaffairs

import com.mellevo.commons.Result
import com.mellevo.data.repository.HomeViewRepository
import com.mellevo.domain.UseCase
import com.mellevo.domain.entities.multiquiz.CFMultiQuizInput
import com.mellevo.domain.entities.multiquiz.QuizResponse
import com.mellevo.domain.mappers.DataMapper

class CFWeeklyQuizUseCase(private val homeViewRepository: HomeViewRepository) : UseCase<CFMultiQuizInput, QuizResponse> {
    override suspend fun execute(input: CFMultiQuizInput): Result<QuizResponse> {
        // A failure is passed on with its exception unchanged, and no mapping is tried on it.
        return when (val result = homeViewRepository.fetchWeeklyQuiz(input.dateOfInput, input.noOfQuestions, input.noOfDays)) {
            is Result.Success -> Result.Success(DataMapper.multiQuizResponse(result.data))
            is Result.Failure -> Result.Failure(result.exception)
        }
    }
}
