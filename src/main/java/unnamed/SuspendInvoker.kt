package unnamed

import kotlin.jvm.internal.Ref

class SuspendInvoker(private val block: suspend (Any?) -> Any?, private val valueRef: Ref.ObjectRef<Any?>) : suspend (Any?) -> Any? {

    // The argument is ignored; the block receives the referenced value instead.
    override suspend fun invoke(arg: Any?): Any? {
        val value = valueRef.element
        return block(value)
    }
}
