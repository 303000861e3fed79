/*
 * Zero-argument lambda whose invoke fails for every kind value by reporting that the lateinit
 * property executor was read before being set.
 */
package unnamed

import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Lambda

/** 未初期化の executor を参照するラムダ */
class ExecutorLambda(owner: PublicKeyCredentialConverter, value: Any?, val kind: Byte) :
    Lambda<Any>(0), Function0<Any> {
    /**
     * In each branch, throwUninitializedPropertyAccessException is typed as returning normally, so
     * the throw after it gives the branch type Nothing. In practice the first call already throws
     * UninitializedPropertyAccessException.
     */
    override fun invoke(): Any =
        when (kind) {
            0.toByte() -> {
                Intrinsics.throwUninitializedPropertyAccessException("executor")
                throw NullPointerException()
            }
            1.toByte() -> {
                Intrinsics.throwUninitializedPropertyAccessException("executor")
                throw NullPointerException()
            }
            2.toByte() -> {
                Intrinsics.throwUninitializedPropertyAccessException("executor")
                throw NullPointerException()
            }
            else -> {
                Intrinsics.throwUninitializedPropertyAccessException("executor")
                throw NullPointerException()
            }
        }
}
