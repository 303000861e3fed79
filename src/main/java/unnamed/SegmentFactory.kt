/*
 * Builds a SemaphoreSegment from an id and the previous segment, always passing 0 as the third
 * argument.
 */
package unnamed

/** Creates a new segment. */
public object SegmentFactory : (Long, SemaphoreSegment?) -> SemaphoreSegment {
    override fun invoke(id: Long, prev: SemaphoreSegment?): SemaphoreSegment {
        return SemaphoreSegment(id, prev, 0)
    }
}
