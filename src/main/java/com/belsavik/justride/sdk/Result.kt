/*
 * Models an outcome as either Success holding a value or Failure holding an Error. error and
 * response each return null when the other case is held.
 */
package com.belsavik.justride.sdk

import com.belsavik.justride.sdk.error.Error

sealed class Result<out R> {
    val error: Error?
        get() = (this as? Failure)?.reason

    val response: R?
        get() = (this as? Success)?.value

    fun hasFailed() = (this is Failure)

    inline fun unwrapValueOrExitWith(action: (Error) -> Nothing): R {
        return when (this) {
            is Success<R> -> this.value
            is Failure -> action(this.reason)
        }
    }

    data class Success<out R>(val value: R) : Result<R>()
    data class Failure(val reason: Error) : Result<Nothing>()
}
