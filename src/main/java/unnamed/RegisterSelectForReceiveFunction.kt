/*
 * Performs a channel receive on behalf of a select clause through a function reference. Each loop
 * iteration claims the next global receive slot, locates its segment and asks updateCell for the
 * cell's outcome. Depending on the outcome, it stores a result on the select record, records where
 * the select waits, or retries with a fresh slot. A closed channel ends the loop with the CLOSED
 * marker.
 */
package unnamed

import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

class RegisterSelectForReceiveFunction(arity:Int, type:Class<*>, name:String, signature:String, flags:Int):
    FunctionReferenceImpl(arity, type, name, signature, flags), Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(p1:Any?, p2:Any?, p3:Any?):Any? {
        p1 as CancellationHolder
        p2 as SelectRecord?
        var segment:ChannelSegment = UnsafeAccess.UNSAFE.getObjectVolatile(p1, CancellationHolder.receiveSegmentOffset) as ChannelSegment
        MainLoop@while(true) {
            if(p1.isClosedForReceive()) { p2!!.result = ChannelSegments.CLOSED; return Unit; }
            // Atomically claims a slot. With segment size S, slot g lives in segment g/S at cell
            // g%S.
            val globalIndex=CancellationHolder.receiversUpdater.getAndIncrement(p1)
            val id=globalIndex/ChannelSegments.SEGMENT_SIZE; val index=(globalIndex%ChannelSegments.SEGMENT_SIZE).toInt();
            // if the current segment has another id, look up the segment with this id
            if(segment.id!=id) {
                // When no segment is found for this id, the claimed slot is abandoned and the loop
                // claims another.
                segment=p1.findSegment(id, segment) ?: continue
            }
            val exchanger=p1.updateCell(segment, index, globalIndex, p2)
            // A suspended select keeps the segment and cell index, so the cell can be found again
            // when a value arrives.
            if(exchanger===ChannelSegments.SUSPEND) { p2?.let { it.segment = segment; it.index = index; }; return Unit; } // remember where the select waits
            if(exchanger===ChannelSegments.FAILED) {
                // move forwards
                if(globalIndex<p1.sendersCount()) segment.cleanPrev()
                continue
            }
            if(exchanger===ChannelSegments.SUSPEND_NO_WAITER) { StateErrors.throwIllegalState("unexpected"); return null; }
            // A value was exchanged, so it becomes the select result after earlier segments are
            // released.
            segment.cleanPrev()
            p2!!.result = exchanger
            return Unit
        }
    }

    companion object {
         @JvmField val instance:RegisterSelectForReceiveFunction = RegisterSelectForReceiveFunction(3, CancellationHolder::class.java, "registerSelectForReceive",
                 "registerSelectForReceive(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0)
    }
}
