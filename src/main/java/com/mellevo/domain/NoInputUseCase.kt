package com.mellevo.domain

import com.mellevo.commons.Result

/**
 * A UseCase that needs no input.
 */
interface NoInputUseCase<O : Any> {
    suspend fun execute(): Result<O>
}
