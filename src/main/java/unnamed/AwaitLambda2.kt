/*
 * Runs a wait on a DeferredCompletion as a two-argument suspend lambda. invoke builds a fresh copy
 * through create and runs its first step. invokeSuspend then returns either the await outcome or
 * COROUTINE_SUSPENDED, and resumes later through the same object. The started flag tells the first
 * step apart from a resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.throwOnFailure

// Suspend lambda that awaits the deferred value; variant 0 yields Unit, any other variant yields the awaited value
class AwaitLambda2(@JvmField val deferred:DeferredCompletion, completion:Continuation<Any?>?, @JvmField val variant:Byte):
    SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * False on the first step and set just before await, so a resumed call only checks the
     * incoming result instead of awaiting again.
     */
    @JvmField var started:Boolean = false

    override fun create(value:Any?, completion:Continuation<*>):Continuation<Unit> {
        // Any variant other than 0 is copied as variant 1, so only the two behaviours below exist.
        return when(variant) {
            0.toByte() -> AwaitLambda2(deferred, completion as Continuation<Any?>, 0)
            else -> AwaitLambda2(deferred, completion as Continuation<Any?>, 1)
        } as Continuation<Unit>
    }

    override fun invoke(p1:Any?, p2:Any?):Any? {
        val scope = p1 as ScopeHandle?
        val completion = p2 as Continuation<*>
        return (create(scope, completion) as AwaitLambda2).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result:Result<Any?>):Any? {
        when(variant) {
            0.toByte() -> {
                val suspended = COROUTINE_SUSPENDED
                if(started) {
                    result.throwOnFailure()
                } else {
                    result.throwOnFailure()
                    started = true
                    // Variant 0 drops the awaited value: it returns Unit unless await reported
                    // suspension.
                    if(deferred.await(this) === suspended) {
                        return suspended
                    }
                }
                return Unit
            }
            else -> {
                if(started) {
                    // On resume the awaited value arrives as the result, so a failure is rethrown
                    // and a success is returned as is.
                    return result.getOrThrow()
                }
                result.throwOnFailure()
                started = true
                return deferred.await(this)
            }
        }
    }
}
