/*
 * Value holding an email, code and timestamp, and hashCode hashes all three fields.
 */
package unnamed

import java.util.Objects

data class Verification(
    val email: String,
    val code: String,
    val timestamp: Long,
) {
    override fun hashCode(): Int {
        return Objects.hash(email, code, timestamp)
    }
}
