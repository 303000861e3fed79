/*
 * Reads or increments a shared counter through native calls. Mode 0 returns the current value, and
 * any other mode increments it and returns the new value. Both use the address of the
 * SharedCounterHandle held in holder.counter, so that value must be of that type or the cast
 * throws.
 */
package unnamed

import androidx.datastore.core.NativeSharedCounter

/**
 * NativeSharedCounterのメソッドを呼び出すラムダ
 * @see androidx.datastore.core.NativeSharedCounter
 * @property holder 共有カウンターを保持するオブジェクト
 */
internal class SharedCounterLambda(private val mode: Byte, private val holder: CounterOwner) {
    suspend operator fun invoke(): Int {
        val counter: NativeSharedCounter = SharedCounterHandle.nativeCounter
        return when (mode.toInt()) {
            0 -> counter.nativeGetCounterValue((holder.counter.value as SharedCounterHandle).address)
            else -> counter.nativeIncrementAndGetCounterValue((holder.counter.value as SharedCounterHandle).address)
        }
    }
}
