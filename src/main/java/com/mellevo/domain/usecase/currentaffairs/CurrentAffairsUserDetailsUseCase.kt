/*
 * Maps the input string through DataMapper.currentAffairsUserDetails and asks DashBoardRepository
 * for the user's current-affairs details. It returns the JSON answer, or the failure, unchanged.
 */
package com.mellevo.domain.usecase.currentaffairs

import com.mellevo.commons.Result
import com.mellevo.data.repository.DashBoardRepository
import com.mellevo.domain.UseCase
import com.mellevo.domain.mappers.DataMapper

import org.json.JSONObject

class CurrentAffairsUserDetailsUseCase(private val dashBoardRepository: DashBoardRepository) : UseCase<String, JSONObject> {
    override suspend fun execute(input: String): Result<JSONObject> {
        // Only the mapped request reaches the repository, never the raw input.
        return when (val result = dashBoardRepository.getCurrentAffairsUserDetails(DataMapper.currentAffairsUserDetails(input))) {
            is Result.Success -> Result.Success(result.data)
            is Result.Failure -> Result.Failure(result.exception)
        }
    }
}
