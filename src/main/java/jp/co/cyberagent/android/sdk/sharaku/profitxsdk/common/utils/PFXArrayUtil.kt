/*
 * Builds a new LinkedList of the items the predicate accepts, in source order; a null source
 * yields an empty list.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.utils

import java.util.LinkedList

object PFXArrayUtil {
  fun <T> filter(source: List<T>?, filter: PFXFilter<T>): LinkedList<T> {
    val ret = LinkedList<T>()

    if (source == null) {
      return ret
    }

    for (item in source) {
      if (filter.predicate(item)) {
        ret.add(item)
      }
    }

    return ret
  }
}
