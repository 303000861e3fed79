/*
 * Converts org.json trees into plain collections: toList and toMap call each other recursively,
 * turning nested objects into HashMaps, arrays into ArrayLists and JSONObject.NULL into null,
 * while other values pass through unchanged.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.utils

import org.json.JSONArray
import org.json.JSONObject

object PFXJSONUtil {
  /**
   * Converts a JSONArray to a List
   */
  fun toList(array: JSONArray?): ArrayList<*>? {
    // Null input gives null, not an empty list, while an empty array gives an empty list.
    if (array == null) {
      return null
    }

    val list = ArrayList<Any?>()
    val length = array.length()

    if (length > 0) {
      var i = 0
      while (i < length) {
        val entry = array.get(i)
        val vVal: Any?
        if (entry === JSONObject.NULL) {
          vVal = null
        } else if (entry is JSONObject) {
          vVal = PFXJSONUtil.toMap(entry)
        } else if (entry is JSONArray) {
          vVal = PFXJSONUtil.toList(entry)
        } else {
          vVal = entry
        }
        list.add(vVal)
        i++
      }
    }
    return list
  }

  /**
   * Converts a JSONObject to Map
   *
   * Keys are expected to be Strings.
   */
  fun toMap(`object`: JSONObject?): HashMap<String, Any?>? {
    if (`object` == null) {
      return null
    }

    // A HashMap keeps no key order, so the JSON object's key order is lost.
    val map = HashMap<String, Any?>()
    val keys = `object`.keys()

    while (keys.hasNext()) {
      val key = keys.next() as String
      val entry: Any = `object`.get(key)

      val vVal: Any?
      if (entry === JSONObject.NULL) {
        vVal = null
      } else if (entry is JSONObject) {
        // The !! cannot fail here, since toMap and toList return null only for null input.
        vVal = PFXJSONUtil.toMap(entry)!!
      } else if (entry is JSONArray) {
        vVal = PFXJSONUtil.toList(entry)!!
      } else {
        vVal = entry
      }
      map[key] = vVal
    }
    return map
  }

}
