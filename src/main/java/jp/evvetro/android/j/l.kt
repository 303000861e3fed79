package jp.evvetro.android.j

import android.content.Context
import android.util.Log

/**
 * Debug log of the SDK: a(context) takes the application context before logging, b(message) logs
 * a debug line, e(e, message) logs an exception.
 */
object l {
    private var context: Context? = null

    fun a(context: Context) {
        this.context = context.applicationContext
    }

    fun b(message: String) {
        Log.d("PPSDK", message)
    }

    fun e(e: Throwable, message: String) {
        Log.e("PPSDK", message + e.message, e)
    }
}
