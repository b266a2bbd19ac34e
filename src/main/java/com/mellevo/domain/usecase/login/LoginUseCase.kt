/*
 * Builds the login request from LoginData through DataMapper.loginRequest and sends it with
 * LoginRepository.login. It returns the JSON answer, or the failure, unchanged.
 */
package com.mellevo.domain.usecase.login

import com.mellevo.commons.Result
import com.mellevo.data.repository.LoginRepository
import com.mellevo.domain.UseCase
import com.mellevo.domain.entities.LoginData
import com.mellevo.domain.mappers.DataMapper

import org.json.JSONObject

class LoginUseCase(private val loginRepository: LoginRepository) : UseCase<LoginData, JSONObject> {
    override suspend fun execute(input: LoginData): Result<JSONObject> {
        // A failure keeps its exception, so the caller decides how to report it.
        return when (val result = loginRepository.login(DataMapper.loginRequest(input))) {
            is Result.Success -> Result.Success(result.data)
            is Result.Failure -> Result.Failure(result.exception)
        }
    }
}
