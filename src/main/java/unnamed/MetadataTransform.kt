/*
 * A value holder with data-class style equality: instances are equal when past, future and their
 * CompatHelper transforms are equal, and hashCode combines those same fields.
 */
package unnamed

internal class MetadataTransform {
    private val past: Int = 0
    private val future: Int = 0
    private val transform = CompatHelper(28.toByte())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MetadataTransform) {
            return false
        }
        if (past != other.past) return false
        if (future != other.future) return false
        return transform == other.transform
    }

    override fun hashCode(): Int {
        var acc = past
        // Both ints are always 0, so acc is 0 and the hash equals transform.hashCode().
        acc = ((acc.hashCode() * 31 + future) * 31)
        return acc + transform.hashCode()
    }

    override fun toString(): String {
        return "MetadataTransform(" +
            "past=$past, " +
            "future=$future, " +
            "transformFn=$transform" +
            ")"
    }
}
