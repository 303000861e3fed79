package unnamed

import com.android.volley.VolleyError

/**
 * An error answer of the account APIs ("comapi", "plusapi") handed to volley's error listeners.
 * It carries the same fields and defaults as JidError, and toError gives that JidError.
 */
class ApiError(
    @JvmField val domain: String = "jid",
    @JvmField val code: Int = 99999,
    @JvmField val description: String = ""
) : VolleyError(description) {

    fun toError(): JidError = JidError(domain, code, description)
}
