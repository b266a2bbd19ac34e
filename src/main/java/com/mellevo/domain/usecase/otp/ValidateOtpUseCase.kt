/*
 * Maps ValidateOtpData through DataMapper.validateOtpRequest and sends it with
 * OtpRepository.validateOtp. It returns the JSON answer, or the failure, unchanged.
 */
package com.mellevo.domain.usecase.otp

import com.mellevo.commons.Result
import com.mellevo.data.repository.OtpRepository
import com.mellevo.domain.UseCase
import com.mellevo.domain.entities.ValidateOtpData
import com.mellevo.domain.mappers.DataMapper

import org.json.JSONObject

class ValidateOtpUseCase(private val otpRepository: OtpRepository) : UseCase<ValidateOtpData, JSONObject> {
    override suspend fun execute(input: ValidateOtpData): Result<JSONObject> {
        // Whether the code was accepted is not decided here; the JSON goes back just as it was
        // received.
        return when (val result = otpRepository.validateOtp(DataMapper.validateOtpRequest(input))) {
            is Result.Success -> Result.Success(result.data)
            is Result.Failure -> Result.Failure(result.exception)
        }
    }
}
