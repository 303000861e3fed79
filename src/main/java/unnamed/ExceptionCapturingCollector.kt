/*
 * Passes each value to the delegate and, if that throws, records the throwable in errorRef before
 * rethrowing it.
 */
package unnamed

import kotlin.jvm.internal.Ref

class ExceptionCapturingCollector(
    val delegate: FlowCollector2<Any?>,
    val errorRef: Ref.ObjectRef<Throwable?>
) : FlowCollector2<Any?> {
    override suspend fun emit(value: Any?) {
        try {
            delegate.emit(value)
        } catch (e: Throwable) {
            errorRef.element = e
            throw e
        }
    }
}
