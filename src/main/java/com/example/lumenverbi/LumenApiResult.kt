/*
 * A request outcome is either a mapped value or a failure reason; Failure uses Nothing so it fits
 * any result type.
 */
package com.example.lumenverbi

sealed class LumenApiResult<out T> {
    data class Success<T>(val value: T) : LumenApiResult<T>()

    data class Failure(
        val reason: LumenApiFailureReason,
        val message: String? = null
    ) : LumenApiResult<Nothing>()
}
