package com.mellevo.domain

import com.mellevo.commons.Result

/**
 * One step of the domain: takes an input and gives a Result of a non-null output.
 */
interface UseCase<I, O : Any> {
    suspend fun execute(input: I): Result<O>
}
