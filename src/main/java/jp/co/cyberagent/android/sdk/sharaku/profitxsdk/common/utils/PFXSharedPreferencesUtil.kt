/*
 * Saves lists, maps and integers in private SharedPreferences files, storing collections as JSON
 * strings and reading them back through PFXJSONUtil. Every access goes through the application
 * context, and writes use apply, which updates the in-memory values at once and writes to disk in
 * the background. The constants name one preferences file and two keys within it.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.utils

import android.content.Context
import android.text.TextUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object PFXSharedPreferencesUtil {
  const val PREF_NAME_NATIVE_AD = "jp.co.cyberagent.android.sdk.sharaku.profitxsdk.nativead"
  const val PREF_KEY_NATIVE_AD_POSITIONS = "jp.co.cyberagent.android.sdk.sharaku.profitxsdk.nativead.adpositions.key"
  const val PREF_KEY_NATIVE_AD_INTERVAL = "jp.co.cyberagent.android.sdk.sharaku.profitxsdk.nativead.interval.key"

  fun <T> setArrayList(context: Context, list: ArrayList<T>, prefName: String, key: String) {
    val arr = JSONArray()

    for (i in 0..list.size - 1) {
      try {
        // A value that JSONArray rejects is logged and skipped rather than aborting the save; an
        // empty list is stored as "[]".
        arr.put(i, list[i])
      } catch (e: JSONException) {
        e.printStackTrace()
      }

    }
    val sharedPreferences = context.applicationContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    val editor = sharedPreferences.edit()
    editor.putString(key, arr.toString())
    editor.apply()
  }

  fun getArrayList(context: Context, prefName: String, key: String): ArrayList<*>? {
    val sharedPreferences = context.applicationContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    // A missing key reads as "" and returns null, while a stored "[]" returns an empty list, so
    // "never saved" and "saved empty" differ.
    val json = sharedPreferences.getString(key, "")
    if (TextUtils.isEmpty(json)) {
      return null
    }
    // Malformed stored text makes JSONArray throw JSONException to the caller.
    val arr = JSONArray(json)
    if (arr.length() == 0) {
      return ArrayList<Any>()
    }
    // The first element alone picks the element type: [1,2] takes the Int path, ["a",3] the String
    // path where toList passes 3 through, and any other first type gives an empty list.
    val c = arr.get(0)
    val cType = c.javaClass

    var list: ArrayList<*>? = null

    if (cType == String::class.java) {
      list = PFXJSONUtil.toList(JSONArray(json))
    } else if (cType == Int::class.javaObjectType) {
      list = ArrayList<Any>()

      val length = arr.length()
      if (length > 0) {
        var i = 0
        while (i < length) {
          val entry = arr.get(i)
          // A later element that is not an Int throws ClassCastException.
          list.add(entry as Int)
          i++
        }
      }
    } else {

      list = ArrayList<Any>()
    }
    return list
  }


  fun <K, V> setHashMap(context: Context, notifiedCvList: HashMap<K, V>, prefName: String, key: String) {
    val map = HashMap(notifiedCvList)

    val json = JSONObject(map)

    val sharedPreferences = context.applicationContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    val editor = sharedPreferences.edit()
    editor.putString(key, json.toString())
    editor.apply()
  }

  fun <K, V> getHashMap(context: Context, prefName: String, Key: String): HashMap<K, V>? {
    val sharedPreferences = context.applicationContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    val json = sharedPreferences.getString(Key, "")
    if (json == null || json.length == 0) {
      return null
    }
    val jsonObject = JSONObject(json)
    // The cast is unchecked: keys are always Strings and values come back as JSON types, nested
    // ones as HashMap or ArrayList.
    return PFXJSONUtil.toMap(jsonObject) as HashMap<K, V>?
  }

  fun setInteger(context: Context, integer: Int?, prefName: String, key: String) {
    val sharedPreferences = context.applicationContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    val editor = sharedPreferences.edit()
    // A null integer throws NullPointerException here.
    editor.putInt(key, integer!!)
    editor.apply()
  }

  fun getInteger(context: Context, prefName: String, key: String): Int {
    val sharedPreferences = context.applicationContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    // A missing key reads as 0, which cannot be told apart from a stored 0.
    return sharedPreferences.getInt(key, 0)
  }


  fun <K, V> remove(context: Context, prefName: String, key: String) {
    val sharedPreferences = context.applicationContext.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    val editor = sharedPreferences.edit()
    editor.remove(key)
    editor.apply()
  }

}
