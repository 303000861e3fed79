/*
 * Wraps the caller continuation e. j resumes e directly with the value mapped through ii0.a, while
 * i passes that mapped value to m41.a together with e's intercepted form.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

public open class wa4<in T>(
    @JvmField val e: Continuation<T>,
    context: CoroutineContext
) : f0<T>(context, true), CoroutineStackFrame {

    final override fun E(): Boolean = true

    open fun W() {}

    /**
     * Gives e as the parent frame only when e is itself a stack frame; otherwise null.
     */
    final override val callerFrame: CoroutineStackFrame? get() = (e as? CoroutineStackFrame)

    final override fun getStackTraceElement(): StackTraceElement? = null

    override fun i(o: Any?) {
        val continuation = e.intercepted()
        m41.a(ii0.a(o), continuation)
    }

    override fun j(o: Any?) {
        e.resumeWith(ii0.a(o))
    }
}
