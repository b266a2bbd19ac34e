/*
 * Maps profile edits into a JSON request, sends it through the user profile repository and returns
 * the JSON reply, so callers get the repository's success data or exception unchanged apart from
 * the new Result wrapper.
 */
package com.mellevo.domain.usecase.signup

import com.mellevo.commons.Result
import com.mellevo.data.repository.UserProfileRepository
import com.mellevo.domain.UseCase
import com.mellevo.domain.entities.UpdateUserProfileData
import com.mellevo.domain.mappers.DataMapper
import org.json.JSONObject

class UpdateUserProfileUseCase(
    private val userprofileRepository: UserProfileRepository
): UseCase<UpdateUserProfileData, JSONObject> {
    override suspend fun execute(input: UpdateUserProfileData): Result<JSONObject> {
        val userProfileRequestJson = DataMapper.userProfileRequest(input)

        return when(val updateResult = userprofileRepository.updateUserProfile(userProfileRequestJson)){
            is Result.Success -> Result.Success(updateResult.data)
            is Result.Failure -> Result.Failure(updateResult.exception)
        }
    }
}
