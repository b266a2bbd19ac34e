/*
 * Fetches user details from the repository and returns a new Result of the same kind, carrying the
 * success data or the failure exception.
 */
package com.mellevo.domain.usecase.user_details

import com.mellevo.commons.Result
import com.mellevo.data.repository.UserDetailsRepository
import com.mellevo.domain.UseCase
import com.mellevo.domain.entities.UserDetailsData

import org.json.JSONObject

class UserDetailsUseCase(private val userDetailsRepository: UserDetailsRepository): UseCase<UserDetailsData, JSONObject> {

    override suspend fun execute(input: UserDetailsData): Result<JSONObject> {
        val response = userDetailsRepository.getUserDetails()
        // This when has no else branch, so it compiles only while Success and Failure are the only
        // Result subtypes.
        return when(response) {
            is Result.Success -> Result.Success(response.data)
            is Result.Failure -> Result.Failure(response.exception)
        }
    }
}
