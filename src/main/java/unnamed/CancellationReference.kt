/*
 * Wraps a channel's undelivered-element handler as a three-argument cancellation callback, with
 * the channel bound as receiver. The kind sets the callback name the reference reports and how the
 * second argument is read before the handler gets it, along with the coroutine context from the
 * third argument.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Reference to one of the channel's cancellation callbacks; [kind] selects which one.
 */
class CancellationReference : FunctionReferenceImpl, Function3<Any?, Any?, Any?, Any?> {
    /**
     * Kind 0 passes the element through unchanged; any other value unwraps it from a
     * ChannelOutcome.
     */
    @JvmField
    val kind: Byte

    constructor(channel: ElementChannel, kind: Byte) : super(
        3,
        channel,
        ElementChannel::class.java,
        referenceName(kind),
        referenceSignature(kind),
        0
    ) {
        this.kind = kind
    }

    /**
     * The first argument is never read, and the channel's handler must be set because it is
     * dereferenced with !!.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind.toInt()) {
            0 -> {
                val context = p3 as CoroutineContext
                val handler = (receiver as ElementChannel).undeliveredElementHandler!!
                UndeliveredElementCallbacks.invokeHandler(handler, p2, context)
                return Unit
            }
            else -> {
                var element: Any? = (p2 as ChannelOutcome).value
                val context = p3 as CoroutineContext
                val handler = (receiver as ElementChannel).undeliveredElementHandler!!
                if (element is FailedOutcome) {
                    element = null
                }
                UndeliveredElementCallbacks.invokeHandler(handler, element!!, context)
                return Unit
            }
        }
    }

    private companion object {
        fun referenceName(kind: Byte): String = when (kind.toInt()) {
            1 -> "onCancellationChannelResultImplDoNotCall"
            else -> "onCancellationImplDoNotCall"
        }

        fun referenceSignature(kind: Byte): String = when (kind.toInt()) {
            1 -> "onCancellationChannelResultImplDoNotCall-5_sEAP8(Ljava/lang/Throwable;Ljava/lang/Object;Lkotlin/coroutines/CoroutineContext;)V"
            else -> "onCancellationImplDoNotCall(Ljava/lang/Throwable;Ljava/lang/Object;Lkotlin/coroutines/CoroutineContext;)V"
        }
    }
}
