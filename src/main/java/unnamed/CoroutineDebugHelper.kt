/*
 * Holds constants for coroutine stack-trace handling in one companion: a default mode of 0, a
 * synthetic stack frame, and two class names read by reflection with fixed fallback strings.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import kotlin.coroutines.jvm.internal.BaseContinuationImpl

abstract class CoroutineDebugHelper {
    companion object {
        @JvmField
        val DEFAULT_MODE = 0

        /**
         * The file and line come from this initializer's own frame, so the synthetic element
         * points back here under a class prefixed with "_COROUTINE.".
         */
        val SUPPRESSED_EXCEPTION = Exception().stackTrace[0].run { StackTraceElement("_COROUTINE.".plus(CameraLog::class.java.simpleName), "_", fileName, lineNumber) }

        val BASE_CONTINUATION_IMPL_CLASS_NAME = runCatching { BaseContinuationImpl::class.java.canonicalName }
            .getOrElse { "kotlin.coroutines.jvm.internal.BaseContinuationImpl" }

        val CREATION_STACK_TRACE_CLASS_NAME = runCatching { CoroutineDebugHelper::class.java.canonicalName }
            .getOrElse { "kotlinx.coroutines.internal.StackTraceRecoveryKt" }
    }
}
