/*
 * Records debug, sys and error logs as JSON rows through sdk.logDBAccessor, and keeps crash
 * details in SharedPreferences so they survive process death. setupCallback installs an
 * uncaught-exception handler and registers flushPendingErrorLogs to run before log sending. The
 * handler writes the crash to "errorHandlerLog" and then passes it on to the previous handler. The
 * flush moves that entry, together with the "errorLog" entries kept by storeErrorLog, into the
 * database. The ready flag, refreshed by updateState, gates both generateDebugLog and the flush,
 * and remote config flags decide for each level whether a log is created. buildLogPrefix adds
 * time, thread, memory, storage and caller details to messages.
 */
package jp.co.evvetro.ppsdk.core.debuglog

import android.app.ActivityManager
import android.content.SharedPreferences
import android.os.Environment
import android.os.HandlerThread
import android.os.StatFs
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Locale
import java.util.TimeZone
import jp.co.evvetro.ppsdk.core.interfaces.PP3CDebugLogGeneratorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState
import jp.co.evvetro.ppsdk.core.control.SdkContext
import jp.co.evvetro.ppsdk.core.l2.logsendmanager.LogSenderManager
import org.json.JSONArray
import org.json.JSONObject

class DebugLogWriter(
    val sdk: SdkContext
) : PP3CDebugLogGeneratorIF {
    val lock = Any()
    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    val prefs: SharedPreferences = sdk.applicationContext.getSharedPreferences("jp.evvetro.ppsdk3.pp3c.errorLog", 0)

    var ready = false

    override fun updateState(thread: HandlerThread): Unit {
        val state = sdk.ppsdkStateAccessor.getPPSdkState()
        // LOADING keeps the previous value, so ready stays false until the state first reaches
        // WORK and drops back to false in any other state.
        ready = when (state) {
            PP3CPPSdkState.LOADING -> ready
            PP3CPPSdkState.WORK -> true
            else -> false
        }
    }

    override fun setupCallback(): Unit {
        // The previous handler is captured before it is replaced, so crashes still reach it
        // afterwards.
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { currentThread, throwable ->
            this@DebugLogWriter.handleUncaughtException(previous, currentThread, throwable)
        }

        LogSenderManager.beforeLogSendCallbacks["GenerateDebugErrorLogCallback"] = {
            this@DebugLogWriter.flushPendingErrorLogs()
        }
    }

    fun handleUncaughtException(
        previous: Thread.UncaughtExceptionHandler?,
        thread: Thread,
        e: Throwable
    ): Unit {
        try {
            e.message
            this@DebugLogWriter.storeErrorHandlerLog(e)
        } finally {
            // Runs in finally, so the previous handler still gets the crash even when storing the
            // log throws.
            previous?.uncaughtException(thread, e)
        }
    }

    fun flushPendingErrorLogs(): Boolean {
        if (!this.ready) return true

        // A missing or null flag counts as true, so error logs are flushed unless config
        // explicitly turns them off.
        val debugErrorFlag = this@DebugLogWriter.sdk.remoteConfigAccessor.getValue("debug.error_log_create_flag", Boolean::class.java, true) ?: true
        if (!debugErrorFlag) return true

        this@DebugLogWriter.prefs.getString("errorHandlerLog", null)?.let { raw ->
            val jsonObj = JSONObject(raw)
            val message = jsonObj.getString("message")
            val stackTrace = jsonObj.getString("stacktrace")

            val builder = JSONObject().apply {
                put("type", "debug")
                put("time", System.currentTimeMillis())
                put("log_idx", this@DebugLogWriter.sdk.sharePreferenceAccessor.getLogIdx())
                put("level", "error")
                put("message", message)
                put("stack_trace", stackTrace)
            }
            // The entry is removed only after a successful insert, so an entry whose insert fails
            // stays stored.
            if (this@DebugLogWriter.sdk.logDBAccessor.registerLog("debug", builder.toString(), false) > -1L) {
                this@DebugLogWriter.prefs.edit().remove("errorHandlerLog").commit()
            }
        }

        this@DebugLogWriter.prefs.getString("errorLog", null)?.let { raw ->
            val array = JSONArray(raw)
            val unsent = JSONArray()

            for (i in 0 until array.length()) {
                val item = array.get(i) as JSONObject
                val message = item.getString("message")
                val stackTrace = item.getString("stacktrace")

                val builder = JSONObject().apply {
                    put("type", "debug")
                    put("time", System.currentTimeMillis())
                    put("log_idx", this@DebugLogWriter.sdk.sharePreferenceAccessor.getLogIdx())
                    put("level", "error")
                    put("message", message)
                    put("stack_trace", stackTrace)
                }

                // Entries whose insert returns -1 are collected and written back, so the next
                // flush can retry only those.
                if (this@DebugLogWriter.sdk.logDBAccessor.registerLog("debug", builder.toString(), false) == -1L) {
                    unsent.put(item)
                }
            }

            // When every entry was stored, the key is removed instead of writing an empty array.
            if (unsent.length() == 0) {
                this@DebugLogWriter.prefs.edit().remove("errorLog").commit()
                return@let
            }

            unsent.toString()
            this@DebugLogWriter.prefs.edit().putString("errorLog", unsent.toString()).commit()
        }

        return true
    }

    override fun generateDebugLog(
        level: String,
        message: String,
        e: Throwable?
    ): Long {
        synchronized(lock) {
            Thread.currentThread()
            if (!ready) {
                return -1L
            }

            // The sys and debug levels need their flag to be exactly true (default false). The
            // error level is skipped only when its flag is exactly false, so a null value from
            // config still logs. Other levels pass unchecked.
            if (level == "sys" && sdk.remoteConfigAccessor.getValue("debug.sys_log_create_flag", Boolean::class.java, false) != true) return -1L
            if (level == "debug" && sdk.remoteConfigAccessor.getValue("debug.debug_log_create_flag", Boolean::class.java, false) != true) return -1L
            if (level == "error" && sdk.remoteConfigAccessor.getValue("debug.error_log_create_flag", Boolean::class.java, true) == false) return -1L

            val builder = JSONObject().apply {
                put("type", "debug")
                put("time", System.currentTimeMillis())
                put("log_idx", sdk.sharePreferenceAccessor.getLogIdx())
                put("level", level)
                val prefix = buildString {
                    // Messages at the sys level get no prefix.
                    if (level != "sys") {
                        append(buildLogPrefix())
                    }
                }
                put("message", prefix + message)
                if (e != null) {
                    put("stack_trace", stackTraceToString(e))
                }
            }

            builder.toString()
            Thread.currentThread()

            // Returns the id from registerLog, or -1 when the log was skipped above.
            return sdk.logDBAccessor.registerLog("debug", builder.toString(), false)
        }
    }

    override fun storeErrorLog(e: Throwable): Unit {
        val cachedLogs = prefs.getString("errorLog", null)
        val storedLogs = if (cachedLogs != null) {
            JSONArray(cachedLogs)
        } else {
            JSONArray()
        }

        // With three entries the oldest one (index 0) is dropped before the append, so when
        // entries are added only here the array keeps the newest three.
        if (3 == storedLogs.length()) {
            storedLogs.remove(0)
        }

        storedLogs.put(
            JSONObject()
                .put("message", buildLogPrefix() + e.message.toString())
                .put("stacktrace", stackTraceToString(e))
        )
        storedLogs.toString()

        prefs.edit().putString("errorLog", storedLogs.toString()).commit()
    }

    override fun storeErrorHandlerLog(e: Throwable): Unit {
        val item = JSONObject()
            .put("message", buildLogPrefix() + e.message.toString())
            .put("stacktrace", stackTraceToString(e))

        // A single slot: a newer crash overwrites an earlier one that was not flushed. commit
        // writes synchronously, so the entry is on disk before the crash handler chain goes on.
        prefs.edit().putString("errorHandlerLog", item.toString()).commit()
    }

    // Prefix: time|thread|memory|storage|calling class|calling method|
    fun buildLogPrefix(): String {
        return buildString {
            append(
                try {
                    // H and m are not zero-padded, so 09:05 prints as "9:5".
                    java.text.SimpleDateFormat("yyyy-MM-dd H:m:ss.SSS ZZZZZ", Locale.US).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                    }.format(java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC")).time)
                } catch (_: Exception) {
                    ""
                }
            )
            append("|")

            Thread.currentThread().let { currentThread ->
                append(currentThread.toString() + ",id=" + currentThread.id)
            }
            append("|")

            // "activity" is Context.ACTIVITY_SERVICE; memoryClass is the per-app heap limit in MB,
            // and an empty string is used when the service is unavailable.
            val heapMb = sdk.applicationContext.getSystemService("activity").let { service ->
                val activityManager = (service as ActivityManager?)
                activityManager?.memoryClass ?: ""
            }

            val nativeHeap = (android.os.Debug.getNativeHeapAllocatedSize() / 1024) / 1024
            val totalHeap = ((Runtime.getRuntime().totalMemory() / 1024) / 1024).toInt()
            val freeHeap = ((Runtime.getRuntime().freeMemory() / 1024) / 1024).toInt()

            // Used Java heap plus native heap, both in MB: total 40, free 10 and native 15 with
            // memoryClass 256 give "M=45-256MB".
            append("M=" + ((totalHeap - freeHeap) + nativeHeap.toInt()) + "-" + heapMb + "MB")
            append("|")

            val stat = StatFs(Environment.getDataDirectory().absolutePath)
            val free = ((stat.availableBlocks.toLong() * stat.blockSize.toLong()) / 1024) / 1024
            val total = ((stat.blockSize.toLong() * stat.blockCount.toLong()) / 1024) / 1024

            // Written as used-free-total in MB: total 32000 and free 12000 give
            // "S=20000-12000-32000MB".
            append("S=" + (total- free) + "-" + free + "-" + total + "MB")
            append("|")

            // A fixed index 4 takes a frame a few levels above this method, so the class and
            // method reported depend on how deep the call chain into buildLogPrefix is.
            Thread.currentThread().stackTrace[4].let { frame ->
                append(frame.className)
                append("|")
                append(frame.methodName)
                append("|")
            }
        }
    }

    fun stackTraceToString(throwable: Throwable): String {
        val writer = StringWriter()
        val printWriter = PrintWriter(writer)

        // printStackTrace also writes any chained causes and suppressed exceptions.
        throwable.printStackTrace(printWriter)
        printWriter.flush()

        val result = writer.toString()
        try {
            writer.close()
            printWriter.close()
        } catch (_: Exception) {}

        return result
    }
}
