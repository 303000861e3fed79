/*
 * Iterates by position over an IndexedList's values (mode 0) or keys (mode 1), or over an
 * ArrayHolder's items (mode 2), and supports removal. size is captured at construction and
 * decremented on each remove, so the iterator stays in step with its own removals but not with
 * other changes to the source.
 */
package unnamed

class IndexIterator(var size: Int) : MutableIterator<Any?> {
    var index = 0
    var canRemove = false
    var mode: Byte = 0
    var source: Any? = null

    constructor(list: IndexedList, mode: Byte) : this(list.size) {
        this.mode = mode
        this.source = list
    }

    constructor(holder: ArrayHolder) : this(holder.size) {
        this.mode = 2
        this.source = holder
    }

    override fun hasNext(): Boolean = index < size

    override fun next(): Any? {
        if (hasNext()) {
            val i = index
            val elem = when (mode.toInt()) {
                0 -> (source as IndexedList).getValue(i)
                1 -> (source as IndexedList).getKey(i)
                else -> (source as ArrayHolder).items[i]
            }
            index++
            canRemove = true
            return elem
        }
        DispatchHelper.throwNoSuchElement()
        return null
    }

    override fun remove() {
        if (canRemove) {
            // Stepping index back makes the element that shifts into the removed slot come next.
            val i = index - 1
            index = i
            when (mode.toInt()) {
                0, 1 -> (source as IndexedList).removeAt(i)
                else -> (source as ArrayHolder).removeAt(i)
            }
            size--
            canRemove = false
        } else {
            MultiHandler.throwIllegalState("Call next() before removing an element.")
        }
    }
}
