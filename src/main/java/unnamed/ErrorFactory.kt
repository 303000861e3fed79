/*
 * Maps an error type string to a pp0 with code 0, 2 or 5.
 */
package unnamed

object ErrorFactory {
    @JvmStatic
    fun createError(type: String, msg: String): qp0 = when (type) {
        "CREATE_CANCELED" -> pp0(msg, 0)
        "CREATE_INTERRUPTED" -> pp0(msg, 2)
        else -> pp0(msg, 5)
    }
}
