/*
 * Function reference of arity two that builds a new x80 from an id and a previous x80, reusing
 * that segment's g after requireNonNull.
 */
package unnamed

import java.util.Objects
import kotlin.jvm.internal.FunctionReferenceImpl

object CreateSegmentReference :
    FunctionReferenceImpl(
        2,
        us::class.java,
        "createSegment",
        "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;",
        1),
    Function2<Any?, Any?, Any?> {
    override fun invoke(id: Any?, prev: Any?): Any? {
        // A non-Number id or a non-x80 prev throws ClassCastException.
        val longId = (id as Number).toLong()
        val segment = prev as x80
        return x80(
            longId,
            segment,
            Objects.requireNonNull(segment.g),
            0)
    }
}
