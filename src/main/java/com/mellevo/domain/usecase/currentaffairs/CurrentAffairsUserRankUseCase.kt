/*
 * Fetches a current-affairs rank from HomeViewRepository and returns its JSON answer, or its
 * failure, unchanged.
 */
package com.mellevo.domain.usecase.currentaffairs

import com.mellevo.commons.Result
import com.mellevo.data.repository.HomeViewRepository
import com.mellevo.domain.UseCase
import com.mellevo.domain.entities.UserRankData
import com.mellevo.domain.mappers.DataMapper

import org.json.JSONObject

class CurrentAffairsUserRankUseCase(private val homeViewRepository: HomeViewRepository) : UseCase<UserRankData, JSONObject> {
    override suspend fun execute(input: UserRankData): Result<JSONObject> {
        // The whole UserRankData goes into the mapped request, and its mode is also passed to
        // fetchRank as a separate argument.
        return when (val result = homeViewRepository.fetchRank(DataMapper.currentAffairsUserRank(input), input.mode)) {
            is Result.Success -> Result.Success(result.data)
            is Result.Failure -> Result.Failure(result.exception)
        }
    }
}
