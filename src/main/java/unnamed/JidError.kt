/*
 * Error value whose fields default to domain "jid" and code 99999.
 */
package unnamed

data class JidError(
    @JvmField val domain: String = "jid",
    @JvmField val code: Int = 99999,
    @JvmField val description: String = ""
)
