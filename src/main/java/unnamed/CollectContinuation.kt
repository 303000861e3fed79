/*
 * Holds the saved state of a suspended LanguageUtils.collectChannel call. When it is resumed,
 * invokeSuspend stores the incoming result, flags label, and calls collectChannel again with this
 * object as its continuation argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation para retomar a execução suspensa de LanguageUtils.collectChannel.
 */
class CollectContinuation(completion: Continuation<Any?>?) :
    ContinuationImpl(completion) {
    var scope: FlowCollector2<*>? = null

    @Suppress("unused")
    var session: ChannelReader? = null

    @Suppress("unused")
    var request: ChannelIterator? = null

    @Suppress("UNUSED_PARAMETER")
    var data: Any? = null

    @Suppress("UNUSED_PARAMETER")
    var flag: Boolean = false

    @Suppress("UNUSED_PARAMETER")
    var result: Result<Any?> = Result.success(null)
    /**
     * After resumption the sign bit is set, so a label of 1 reads as -2147483647.
     */
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Marca o label para indicar que a continuation está sendo retomada.
        this.label = this.label or Int.MIN_VALUE
        return LanguageUtils.collectChannel(null, null,
            flag = false,
            this)
    }
}
