package unnamed

/**
 * Closed state, holding the [cause] it was closed with, if any.
 */
class ClosedCause(
    @JvmField val cause: Throwable?
) : FailedResult() {
    /**
     * Two closed states are equal when their causes are equal, both null included.
     */
    override fun equals(other: Any?) = other is ClosedCause && cause == other.cause

    override fun hashCode() = cause?.hashCode() ?: 0

    override fun toString() = "Closed($cause)"
}
