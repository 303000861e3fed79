package jp.evvetro.android.j

import android.content.Context
import android.util.Log

/**
 * Debug log of the SDK: a(context) takes the application context before logging, e(e, message)
 * logs an exception.
 */
object l {
    private var context: Context? = null

    fun a(context: Context) {
        this.context = context.applicationContext
    }

    fun e(e: Exception, message: String) {
        Log.e("PPSDK", message + e.message, e)
    }
}
