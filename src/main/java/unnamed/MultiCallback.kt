/*
 * Turns the string body of a volley response into exactly one call on the RequestCallback held in
 * argument, with tag choosing how the body is read. Each branch reads named values from the body
 * through AccountApiClient.extractValue and checks a status value. It then either maps a server
 * error code to an ApiError for onFailure or passes a result to onResponse.
 */
package unnamed

import com.android.volley.Response

/**
 * Shared callback implementation; [tag] selects which captured [target] and [argument]
 * are used by each callback method. As volley's listener of a comapi request, [argument] is the
 * request's RequestCallback: comapi error codes reach it as JidErrors through onFailure.
 */
class MultiCallback(
    val target: Any?,
    val argument: Any?,
    val tag: Byte
): Response.Listener<String> {
    /**
     * Every branch casts argument to RequestCallback, so an argument of any other type throws
     * ClassCastException before a callback is called.
     */
    override fun onResponse(response: String) {
        when (tag) {
            9.toByte() -> {
                val listener = this.argument as RequestCallback
                val source = response as String
                val status = AccountApiClient.extractValue(source, "ResultCode")
                // Only the exact value NG counts as failure; any other ResultCode goes on to
                // deliver the token.
                if (status == "NG") {
                    val error = AccountApiClient.extractValue(source, "ErrorCode")
                    // ER07 and ER23 get their own codes; every other error code becomes 10111.
                    when (error) {
                        "ER07" -> listener.onFailure(
                            ApiError("comapi", 10112).toError()
                        )
                        "ER23" -> listener.onFailure(
                            ApiError("comapi", 10114).toError()
                        )
                        else -> listener.onFailure(
                            ApiError("comapi", 10111).toError()
                        )
                    }
                } else {
                    listener.onResponse(
                        AccountApiClient.extractValue(
                            source,
                            "NrsToken"
                        )
                    )
                }
            }
            10.toByte() -> {
                val listener = this.argument as RequestCallback
                val source = response as String
                val status = AccountApiClient.extractValue(source, "ResultCode")
                if (status == "NG") {
                    val error = AccountApiClient.extractValue(source, "ErrorCode")
                    // Same mapping as tag 9 plus ER16 to 10113, but the catch-all here is 99999
                    // instead of 10111.
                    when (error) {
                        "ER07" -> listener.onFailure(
                            ApiError("comapi", 10112).toError()
                        )
                        "ER16" -> listener.onFailure(
                            ApiError("comapi", 10113).toError()
                        )
                        "ER23" -> listener.onFailure(
                            ApiError("comapi", 10114).toError()
                        )
                        else -> listener.onFailure(
                            ApiError("comapi", 99999).toError()
                        )
                    }
                } else {
                    // Reached for any status but NG, so only an exact OK gives true; a ResultCode
                    // of, say, ok gives false, not onFailure.
                    listener.onResponse(status == "OK")
                }
            }
            11.toByte() -> {
                val listener = this.argument as RequestCallback
                val source = response as String
                val status = AccountApiClient.extractValue(source, "Status")
                // Lower-case ok, read from Status instead of ResultCode.
                if (status != "ok") {
                    // The flags are checked in the order Jid, Mail, Uid, and the first that reads
                    // exists wins; each return stops onResponse below from also firing.
                    if (AccountApiClient.extractValue(source, "JidStatus") == "exists") {
                        listener.onFailure(
                            ApiError("comapi", 10101).toError()
                        )
                        return
                    }
                    if (AccountApiClient.extractValue(source, "MailStatus") == "exists") {
                        listener.onFailure(
                            ApiError("comapi", 10104).toError()
                        )
                        return
                    }
                    if (AccountApiClient.extractValue(source, "UidStatus") == "exists") {
                        listener.onFailure(
                            ApiError("comapi", 10103).toError()
                        )
                        return
                    }
                }
                // Reached on ok, giving true, or on a non-ok status with no exists flag, giving
                // false with no onFailure.
                listener.onResponse(status == "ok")
            }
            else -> {
                // Any other tag delivers NrsToken without checking a status, so an error body
                // still reaches onResponse.
                val listener = this.argument as RequestCallback
                val source = response as String
                listener.onResponse(
                    AccountApiClient.extractValue(
                        source,
                        "NrsToken"
                    )
                )
            }
        }
    }
}
