/*
 * Success holds non-null data; Failure is typed Nothing, so it fits any Result<T>.
 */
package com.mellevo.commons

sealed class Result<out T : Any> {
    class Success<out T : Any>(val data: T) : Result<T>()
    class Failure(val exception: Exception) : Result<Nothing>()
}
