/*
 * Lazily yields the given view first, then, for a ViewGroup, everything ViewGroupChildren produces
 * for it.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

internal class ViewTreeSequence(private val view: View) : Sequence<View> {
  override fun iterator(): Iterator<View> = iterator {
    yield(view)
    if (view is ViewGroup) {
      yieldAll(ViewGroupChildren(view))
    }
  }
}
