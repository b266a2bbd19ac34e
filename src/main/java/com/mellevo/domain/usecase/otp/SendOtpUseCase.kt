/*
 * Maps SendOtpData through DataMapper.sendOtpRequest and sends it with OtpRepository.sendOtp. It
 * returns the server's JSON answer, or the failure, unchanged.
 */
package com.mellevo.domain.usecase.otp

import com.mellevo.commons.Result
import com.mellevo.data.repository.OtpRepository
import com.mellevo.domain.UseCase
import com.mellevo.domain.entities.SendOtpData
import com.mellevo.domain.mappers.DataMapper

import org.json.JSONObject

class SendOtpUseCase(private val otpRepository: OtpRepository) : UseCase<SendOtpData, JSONObject> {
    override suspend fun execute(input: SendOtpData): Result<JSONObject> {
        // No field of the input is checked here before the request is sent.
        return when (val result = otpRepository.sendOtp(DataMapper.sendOtpRequest(input))) {
            is Result.Success -> Result.Success(result.data)
            is Result.Failure -> Result.Failure(result.exception)
        }
    }
}
