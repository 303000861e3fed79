/*
 * Turns a stream of IntArray snapshots into sets of key names whose watched slot changed since the
 * last snapshot, which is kept in the shared previous reference.
 */
package unnamed

import kotlin.jvm.internal.Ref

class ChangedKeysCollector(
    val previous: Ref.ObjectRef<Any?>,
    val collector: Collector,
    val keys: Array<String>,
    val indices: IntArray
) : Collector {
    suspend fun collectChanged(current: IntArray) {
        if (previous.element == null) {
            val set = keys.toSet()
            collector.emit(set)
        } else {
            var changed = mutableListOf<String>()
            var index = 0
            for (key in keys) {
                // keys[n] is watched at slot indices[n]. Example: indices [0,2], previous [1,5,7]
                // and current [1,6,8] give only the second key.
                if ((checkNotNull(previous.element) as IntArray)[indices[index]] != current[indices[index]]) changed.add(key)
                index++
            }
            if (changed.isNotEmpty()) {
                val set = changed.toSet()
                collector.emit(set)
            }
        }
        previous.element = current
    }

    override suspend fun emit(value: Any?) = collectChanged(value as IntArray)
}
