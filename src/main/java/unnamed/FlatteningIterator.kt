/*
 * Walks a tree of items depth-first, returning each parent before its children. Each item returned
 * by next is passed to transform. If that yields a non-empty iterator, the current iterator is
 * pushed onto stack and the children come next, before the parent's remaining siblings. After a
 * leaf, exhausted iterators are popped until one with items remains or the stack is empty.
 */
package unnamed

import java.util.ArrayList

internal class FlatteningIterator(
    childViewIterator: ChildViewIterator,
    private val transform: (Any?) -> Iterator<Any?>?
) : Iterator<Any?> {
    private val stack = ArrayList<Iterator<Any?>>()
    private var current: Iterator<Any?> = childViewIterator

    override fun hasNext(): Boolean = current.hasNext()

    override fun next(): Any? {
        val view = current.next()
        val childViewIterator = transform(view)
        if (childViewIterator != null && childViewIterator.hasNext()) {
            stack.add(current)
            current = childViewIterator
            return view
        }
        while (!current.hasNext() && stack.isNotEmpty()) {
            current = stack.last()
            stack.removeLast()
        }
        return view
    }
}
