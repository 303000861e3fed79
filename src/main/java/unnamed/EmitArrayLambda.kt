/*
 * Emits the first element that is not EmptyValue, or EmptyValue when every element is EmptyValue
 * or the array is empty.
 */
package unnamed

class EmitArrayLambda : suspend (wl1<EmitValue>, Array<EmitValue>) -> Unit {
    override suspend fun invoke(collector: wl1<EmitValue>, values: Array<EmitValue>) {
        collector.emit(values.firstOrNull { it != EmptyValue } ?: EmptyValue)
    }
}
