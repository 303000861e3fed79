package jp.evvetro.android.logger.c

import android.content.Context
import android.util.Log

/**
 * Debug log of the logger, written from its callers (the logger's files call it as a_2.debug(...)
 * and a_2.error(...) in Kotlin and a_2.Companion.debug(...) in Java): debug(context, tag, message)
 * writes message under the caller's tag, debug(message) writes a debug line under the logger's tag,
 * and the error forms write an exception with its stack trace. That these calls only write to the
 * Android log is a guess from their names and messages.
 */
class a_2 {
    companion object {
        private const val TAG = "PPLogger"

        fun debug(context: Context, tag: String, message: String) {
            Log.d(tag, message)
        }

        fun debug(message: String) {
            Log.d(TAG, message)
        }

        fun error(message: String, e: Exception) {
            Log.e(TAG, message, e)
        }

        fun error(className: String, method: String, e: Exception) {
            Log.e(TAG, "[$className][$method]: ${e.message}", e)
        }
    }
}
