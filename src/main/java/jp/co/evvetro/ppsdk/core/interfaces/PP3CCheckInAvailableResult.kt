/*
 * Holds a check-in availability code and an optional error message.
 */
package jp.co.evvetro.ppsdk.core.interfaces

data class PP3CCheckInAvailableResult(
    var code: String,
    var errorMessage: String?
)
