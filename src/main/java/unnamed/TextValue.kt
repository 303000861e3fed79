/*
 * Wraps a string so that equality, hashing and toString all come from the wrapped text alone.
 */
package unnamed

class TextValue(@JvmField val text: String) {
    override fun equals(other: Any?): Boolean {
        if (other is TextValue) {
            return text == other.text
        }
        return false
    }

    override fun hashCode(): Int = text.hashCode()

    override fun toString(): String = text
}
