/*
 * Builds a request from the CurrentAffairsData date through
 * DataMapper.currentAffairsForDateRequest. It then asks DashBoardRepository for the current
 * affairs of that date and returns the JSON unchanged.
 */
package com.mellevo.domain.usecase.currentaffairs

import com.mellevo.commons.Result
import com.mellevo.data.repository.DashBoardRepository
import com.mellevo.domain.UseCase
import com.mellevo.domain.entities.CurrentAffairsData
import com.mellevo.domain.mappers.DataMapper

import org.json.JSONObject

class CurrentAffairsDatesUseCase(private val dashBoardRepository: DashBoardRepository) : UseCase<CurrentAffairsData, JSONObject> {
    override suspend fun execute(input: CurrentAffairsData): Result<JSONObject> {
        // Both the success data and the failure's exception pass on as they are, only inside new
        // Result objects.
        return when (val result = dashBoardRepository.getCurrentAffairsForDates(DataMapper.currentAffairsForDateRequest(input))) {
            is Result.Success -> Result.Success(result.data)
            is Result.Failure -> Result.Failure(result.exception)
        }
    }
}
