/*
 * Runs manager.requestInfo as a two-argument suspend lambda, with kind choosing which of its two
 * Boolean flags gets forceload while the other gets false. create copies the captured values into
 * a fresh instance bound to the caller's continuation, and invoke drives that copy through
 * invokeSuspend.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.content.Context
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

internal class ConsentLambda(
    @JvmField
    val manager: TrafficInfoRepository,
    @JvmField
    val appContext: Context,
    @JvmField
    val key: String?,
    @JvmField
    val forceload: Boolean,
    completion: Continuation<Any?>?,
    @JvmField
    val kind: Byte
) : SuspendLambda(2, completion), Function2<Any?, Continuation<Unit>, Any?> {

    /**
     * Set before the request starts, so a resume after the request suspended only rethrows a
     * failure and returns Unit instead of issuing the request again.
     */
    @JvmField
    var started = false

    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (kind) {
            0.toByte() -> {
                val forceload = forceload
                ConsentLambda(manager, appContext, key, forceload, completion as Continuation<Any?>, 0)
            }

            else -> {
                val forceload = forceload
                // Any non-zero kind is stored as 1 in the copy, which invokeSuspend treats the
                // same way.
                ConsentLambda(manager, appContext, key, forceload, completion as Continuation<Any?>, 1)
            }
        }
    }

    override operator fun invoke(p1: Any?, p2: Continuation<Unit>): Any? {
        return (create(p1, p2) as ConsentLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        if (started) {
            result.throwOnFailure()
            return Unit
        }
        result.throwOnFailure()
        started = true
        val request: suspend () -> Unit = when (kind) {
            // key!! throws a NullPointerException inside the coroutine when key is null.
            0.toByte() -> { { manager.requestInfo(appContext, key!!, forceload, false) } }
            else -> { { manager.requestInfo(appContext, key!!, false, forceload) } }
        }
        // Passing this as completion makes a later resume re-enter invokeSuspend with started
        // already true.
        if (request.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        return Unit
    }
}
