package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.libraries.adtechstudio

import android.util.Log

/**
 * Writes the SDK's log lines to logcat under one tag. The format arguments are applied with
 * String.format only when there are any.
 */
open class LoggerBase {
    companion object {
        private const val TAG = "ProFitX"

        @JvmStatic
        fun execute(level: Int, label: String, format: String, vararg vars: Any?) {
            val message = if (vars.isEmpty()) format else String.format(format, *vars)
            Log.println(level, TAG, "[$label] $message")
        }

        @JvmStatic
        fun error(message: String) {
            execute(Log.ERROR, "error", message)
        }

        /**
         * Names the class and method the error came from.
         */
        @JvmStatic
        @JvmName("errorWithArgs")
        fun error(cls: Class<*>, method: String, format: String, vararg vars: Any?) {
            execute(Log.ERROR, "error", "${cls.simpleName}#$method $format", *vars)
        }

        /**
         * The same with the format arguments given as one array.
         */
        @JvmStatic
        fun error(cls: Class<*>, method: String, format: String, vars: Array<out Any?>) {
            execute(Log.ERROR, "error", "${cls.simpleName}#$method $format", *vars)
        }

        @JvmStatic
        fun debug(message: String) {
            execute(Log.DEBUG, "debug", message)
        }
    }
}
