/*
 * Wraps a single value and compares and hashes by it, with null hashing to 0.
 */
package unnamed

public class w80(@JvmField val a: Any?) {

    override fun equals(other: Any?): Boolean = other is w80 && a == other.a
    override fun hashCode(): Int = a?.hashCode() ?: 0
    /**
     * A u80 prints itself; any other value, null included, prints as Value(...).
     */
    override fun toString(): String = when (a) {
        is u80 -> a.toString()
        else -> "Value($a)"
    }

    companion object {
        @JvmField
        val b: v80 = v80()

        // Throws the close cause of a failed holder; values that are not failures pass through.
        @JvmStatic
        fun a(o: Any?) {
            if (o !is v80) {
                return
            }
            // A u80 without a cause goes to e71.m, and so does any other v80, each with its own
            // message.
            if (o is u80) {
                val cause = o.a
                if (cause != null) {
                    throw cause
                }
                e71.m("Trying to call 'getOrThrow' on a channel closed without a cause")
                return
            }
            e71.m("Trying to call 'getOrThrow' on a failed result of a non-closed channel")
        }
    }
}
