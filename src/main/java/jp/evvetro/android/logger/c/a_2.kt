package jp.evvetro.android.logger.c

import android.content.Context
import android.util.Log

/**
 * Debug log of the logger, written from its callers (the logger's files call it as a_2.a(...) in
 * Kotlin and a_2.a.a(...) in Java): a(context, tag, message) writes message under the caller's
 * tag, a(message) writes a debug line under the logger's tag, and the forms with an exception
 * write it with its stack trace. That these calls only write to the Android log is a guess from
 * their names and messages.
 */
class a_2 {
    companion object a {
        private const val TAG = "PPLogger"

        fun a(context: Context, tag: String, message: String) {
            Log.d(tag, message)
        }

        fun a(message: String) {
            Log.d(TAG, message)
        }

        fun a(message: String, e: Exception) {
            Log.e(TAG, message, e)
        }

        fun a(className: String, method: String, e: Exception) {
            Log.e(TAG, "[$className][$method]: ${e.message}", e)
        }
    }
}
