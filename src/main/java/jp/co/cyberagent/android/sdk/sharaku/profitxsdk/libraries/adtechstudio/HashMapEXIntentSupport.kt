/*
 * Copies values between this map and an Android Intent's extras. set(intent) reads each extra by
 * its runtime type and stores String, Int, Float, Double, Boolean and Date values, the last
 * through DateUtil.getDate; extras of any other type are skipped. getIntent writes every key back
 * with putExtra, and the intent property does the same into a new Intent.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

import android.content.Intent
import java.util.Date

open class HashMapEXIntentSupport : HashMapEXCookieSupport() {
    companion object

    open fun set(intent: Intent?): Boolean {
        if (intent == null) return false
        val bundle = intent.extras ?: return false
        val keys = bundle.keySet() ?: return false
        for (key in keys) {
            val obj = intent.extras!!.get(key)
            if (obj is String) this.set(key, intent.extras!!.getString(key))
            else if (obj is Int) this.set(key, intent.extras!!.getInt(key))
            else if (obj is Float) this.set(key, intent.extras!!.getFloat(key))
            else if (obj is Double) this.set(key, intent.extras!!.getDouble(key))
            else if (obj is Boolean) this.set(key, intent.extras!!.getBoolean(key))
            else if (obj is Date) this.set(key, DateUtil.getDate(obj))
        }
        // Returns true once extras exist, even if no extra had a supported type.
        return true
    }

    val intent: Intent
        get() {
        return getIntent(Intent())
    }

    open fun getIntent(intent: Intent): Intent {
        for (key in this.keys) intent.putExtra(key, this.get(key))
        return intent
    }
}
