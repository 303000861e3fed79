/*
 * Walks a ViewGroup's children by index and reads childCount on every hasNext, so views removed
 * along the way are counted.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

class ChildViewIterator(
    val container: ViewGroup
) : MutableIterator<View> {
    var index = 0

    override fun hasNext(): Boolean {
        return index < container.childCount
    }

    override fun next(): View {
        val view = container.getChildAt(index++)
        if (view == null) {
            throw IndexOutOfBoundsException()
        } else {
            return view
        }
    }

    override fun remove() {
        // Stepping index back first removes the child that next just returned, and the next child,
        // now shifted into that slot, is returned after it.
        container.removeViewAt(--index)
    }
}
