/*
 * Holds a flow's context, buffer capacity and overflow policy, and folds later buffering or
 * context changes into those settings instead of stacking a new stage for each. limitedDispatcher
 * merges the requested settings with the stored ones. It returns this when nothing changes and
 * otherwise asks the subclass for a copy through withParams. send runs a FlowBlock through
 * CoroutineScopes.runInScope, and subclasses supply collectTo.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

abstract class BufferedFlow(@kotlin.jvm.JvmField val controller: CoroutineContext,
@kotlin.jvm.JvmField val bufferSize: Int,
@kotlin.jvm.JvmField val bufferPolicy: BufferOverflow
) : FusibleFlow {
    abstract fun withParams(context: CoroutineContext, bufferSize: Int, bufferPolicy: BufferOverflow): BufferedFlow

    /**
     * With SUSPEND requested, a stored capacity of 64 and a requested 16 give 80. A requested -3
     * keeps 64, and a stored -3 keeps the requested value. Any other requested policy replaces
     * capacity and policy outright.
     */
    final override fun limitedDispatcher(resultEdge: CoroutineContext, position: Int, policy: BufferOverflow): Flow {
        // plus lets the right-hand side win, so the stored controller's elements override matching
        // keys in resultEdge.
        val left = resultEdge.plus(controller)
        var bufx = position
        var ovfx = policy
        if (policy === BufferOverflow.SUSPEND) {
            val bufy = bufferSize
            // -3 and -2 take the other side's capacity; other capacities add up, saturating at Int.MAX_VALUE
            if (bufy != -3) {
                if (bufx == -3) {
                    bufx = bufy
                } else if (bufy != -2) {
                    if (bufx == -2) {
                        bufx = bufy
                    } else {
                        bufx += bufy
                        // Adding past Int.MAX_VALUE wraps to a negative sum, which is clamped back
                        // to the maximum.
                        if (bufx < 0) bufx = Int.MAX_VALUE
                    }
                }
            }
            ovfx = bufferPolicy
        }
        // Returning this when every setting is unchanged avoids building an identical copy.
        return if (left == controller && bufx == bufferSize && ovfx === bufferPolicy) this else withParams(left, bufx, ovfx)
    }

    override fun send(collector: FlowCollector, continuation: Continuation<*>): Any? {
        val result = CoroutineScopes.runInScope(FlowBlock(collector, this, null, 5), continuation)
        // The suspension marker is passed up so the caller suspends; any other result means
        // collection finished.
        if (result === COROUTINE_SUSPENDED) return result
        return Unit
    }

    abstract suspend fun collectTo(scope: ProducerScope): Unit
    open fun getFused(): Flow? = null
    /**
     * Lists only settings that differ from the defaults: an empty context, capacity -3 and
     * SUSPEND.
     */
    open override fun toString(): String {
        val out = mutableListOf<String>()
        if (controller != EmptyCoroutineContext) out += "context=$controller"
        if (bufferSize != -3) out += "capacity=$bufferSize"
        if (bufferPolicy != BufferOverflow.SUSPEND) out += "onBufferOverflow=$bufferPolicy"
        return "${javaClass.simpleName}[${out.joinToString(", ")}]"
    }
}
