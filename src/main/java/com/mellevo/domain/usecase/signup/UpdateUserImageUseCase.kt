/*
 * Builds a request from SignUpData with the same mapper the signup flow uses and sends it through
 * the repository's signup call, returning the JSON reply or the failure exception in a fresh
 * Result.
 */
package com.mellevo.domain.usecase.signup

import com.mellevo.commons.Result
import com.mellevo.data.repository.SignupRepository
import com.mellevo.domain.UseCase
import com.mellevo.domain.entities.SignUpData
import com.mellevo.domain.mappers.DataMapper
import org.json.JSONObject

class UpdateUserImageUseCase(
    private val signupRepository: SignupRepository
): UseCase<SignUpData, JSONObject> {
    override suspend fun execute(input: SignUpData): Result<JSONObject> {
        val detailsJson = DataMapper.signupRequest(input)
        return when(val updateResult = signupRepository.signup(detailsJson)){
            is Result.Success -> Result.Success(updateResult.data)
            is Result.Failure -> Result.Failure(updateResult.exception)
        }
    }

}
