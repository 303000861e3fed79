/*
 * Keeps the suspended state of getCachedValue. Each resume stores the result, sets the top bit of
 * stateBits, and re-enters owner.getCachedValue with null and this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

/** [PushRegistrationListener.getCachedValue] の継続 */
class SuspendCallContinuation2(
    @JvmField val owner: PushRegistrationListener,
    completion: ContinuationImpl) :
    ContinuationImpl(completion) {
    @JvmField var key: String? = null
    @JvmField var result: Any? = null
    @JvmField var stateBits: Int = 0

    override fun invokeSuspend(newResult: Result<Any?>): Any? {
        result = newResult.value
        stateBits = stateBits or Int.MIN_VALUE
        return owner.getCachedValue(null, this)
    }
}
