/*
 * Walks a view tree depth-first in child order, calling the handler on every descendant of the
 * given group, not on the group itself, and recursing into each child that is a ViewGroup.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.utils

import android.view.View
import android.view.ViewGroup

object PFXViewUtil {

  interface PFXViewHandle {
    fun handle(v: View)
  }

  fun handleSubViews(viewGroup: ViewGroup, h: PFXViewHandle) {

    val childCount = viewGroup.getChildCount()
    if (childCount > 0) {
      var i = 0
      while (i < childCount) {
        val v = viewGroup.getChildAt(i)
        h.handle(v)
        if (v is android.view.ViewGroup) {
          PFXViewUtil.handleSubViews(v, h)
        }
        i++
      }
    }
  }
}
