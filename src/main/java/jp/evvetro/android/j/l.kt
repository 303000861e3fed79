package jp.evvetro.android.j

import android.content.Context
import android.util.Log

/**
 * Debug log of the SDK: init(context) takes the application context before logging, debug(message)
 * logs a debug line, error(e, message) logs an exception.
 */
object l {
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    fun debug(message: String) {
        Log.d("PPSDK", message)
    }

    fun error(e: Throwable, message: String) {
        Log.e("PPSDK", message + e.message, e)
    }
}
