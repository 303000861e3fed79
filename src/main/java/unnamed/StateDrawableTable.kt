/*
 * Holds a one-byte kind tag plus four loosely typed slots (size, values, keys, extra) whose
 * contents depend on which constructor built the object. parseResults refills the slots with three
 * parallel string lists from a JSON "results" array, so readers must cast them back to
 * ArrayList<String>. A single shared object can be kept in the static instance field.
 */
package unnamed

import jp.co.draralor.nrkj.R
import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.os.Handler
import android.os.HandlerThread
import android.util.AttributeSet
import android.util.Log
import android.util.StateSet
import android.util.TypedValue
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.Formatter
import java.util.HashMap
import java.util.concurrent.Executors
import jp.co.draralor.nrkj.common.BaseTabActivity
import jp.co.draralor.nrkj.game.noutrain.FavoriteActivity
import kotlin.coroutines.CoroutineContext
import kotlin.math.max
import kotlin.math.min
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException

class StateDrawableTable {

    @JvmField
    val kind: Byte

    @JvmField
    var size: Int = 0

    @JvmField
    var values: Any? = null

    @JvmField
    var keys: Any? = null

    @JvmField
    var extra: Any? = null

    /**
     * Kind 9 sets values to a bare placeholder object and explicitly nulls keys and extra; any
     * other kind sets size to 0 and values to a placeholder.
     */
    constructor(kind: Byte) {
        this.kind = kind
        when (kind.toInt()) {
            9 -> {
                this.values = Any()
                this.extra = null
                this.keys = null
                this.size = 0
            }

            else -> {
                this.size = 0
                this.values = Any()
            }
        }
    }

    /**
     * Fixes kind at 14 and uses the same slot layout as parseResults: text in values, codes in
     * extra, names in keys.
     */
    constructor(size: Int, text: String?, codes: ArrayList<*>?, names: ArrayList<*>?) {
        this.kind = 14
        this.size = size
        this.values = text
        this.extra = codes
        this.keys = names
    }

    /**
     * Only kind is set; the other slots keep their defaults of 0 and null.
     */
    constructor(kind: Byte, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Fixes kind at 4; keys receives a new single-thread executor owned by this object.
     */
    constructor(favoriteActivity: FavoriteActivity?, activity: BaseTabActivity?, size: Int) {
        this.kind = 4
        this.values = favoriteActivity
        this.size = size
        this.keys = Executors.newSingleThreadExecutor()
    }

    /**
     * Entry i of every list comes from element i, so extra, keys and values stay index-aligned;
     * two results give size 2 and three two-string lists. A missing "results" key makes the !!
     * throw.
     */
    fun parseResults(jsonobject: JSONObject) {
        val results = jsonobject.optJSONArray("results")
        this.size = results!!.length()
        this.extra = ArrayList<String>()
        this.keys = ArrayList<String>()
        this.values = ArrayList<String>()
        for (i in 0..<this.size) {
            (this.extra as ArrayList<String>).add(results.optJSONObject(i)!!.optString("code"))
            (this.keys as ArrayList<String>).add(results.optJSONObject(i)!!.optString("name"))
            (this.values as ArrayList<String>).add(results.optJSONObject(i)!!.optString("text"))
        }
    }

    companion object {
        /**
         * Mutable, process-wide slot that stays null until something assigns it.
         */
        @JvmField
        var instance: StateDrawableTable? = null
    }
}
