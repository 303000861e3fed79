/*
 * Wraps FlowCollector.emit as a reusable suspending function reference. invoke takes a collector,
 * a value and a continuation and forwards them to emit. The shared INSTANCE records the owner,
 * name and JVM signature that the reference reports.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.FunctionReferenceImpl

class EmitReference(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(
    arity,
    owner,
    name,
    signature,
    flags
), Function3<FlowCollector<Any?>, Any?, Continuation<Any?>, Any?>, SuspendFunction {

    /**
     * Returns whatever emit returns, including the coroutine suspension marker.
     */
    override fun invoke(p1: FlowCollector<Any?>, p2: Any?, p3: Continuation<Any?>): Any? {
        return p1.emit(p2, p3)
    }

    companion object {
        @JvmField
        val INSTANCE = EmitReference(
            3,
            FlowCollector::class.java,
            "emit",
            "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
            0
        )
    }
}
