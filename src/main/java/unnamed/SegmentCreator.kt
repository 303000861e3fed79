/*
 * Wraps a two-argument segment factory as a Kotlin function reference, so the shared
 * CREATE_SEGMENT instance can be passed wherever a Function2 is expected. Calling it builds a new
 * LockSegment from an id and the previous segment.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

class SegmentCreator(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), Function2<Any?, Any?, Any?> {
    companion object {
        @JvmField
        val CREATE_SEGMENT: SegmentCreator = SegmentCreator(
            2, LockSegments::class.java, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1
        )
    }

    /**
     * Expects a Number id and a nullable LockSegment. A wrong argument type fails the cast. The
     * returned segment always starts with 0 as its third argument.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val j = (p1 as Number).toLong()
        val prev = p2 as LockSegment?
        val capacity = LockSegments.capacity
        return LockSegment(j, prev, 0)
    }
}
