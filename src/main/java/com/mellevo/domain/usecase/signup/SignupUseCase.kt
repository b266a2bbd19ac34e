/*
 * Turns signup form data into a JSON request through the shared mapper, sends it through the
 * signup repository, and returns the server's JSON reply unchanged inside a new Result.
 */
package com.mellevo.domain.usecase.signup

import com.mellevo.commons.Result
import com.mellevo.data.repository.SignupRepository
import com.mellevo.domain.UseCase
import com.mellevo.domain.entities.SignUpData
import com.mellevo.domain.mappers.DataMapper
import org.json.JSONObject

class SignupUseCase(
    private val signupRepository: SignupRepository
): UseCase<SignUpData, JSONObject> {
    override suspend fun execute(input: SignUpData): Result<JSONObject> {
        val signupRequestJson = DataMapper.signupRequest(input)
        // Failures keep the repository's exception.
        return when(val signupResult = signupRepository.signup(signupRequestJson)){
            is Result.Success -> Result.Success(signupResult.data)
            is Result.Failure -> Result.Failure(signupResult.exception)
        }
    }
}
