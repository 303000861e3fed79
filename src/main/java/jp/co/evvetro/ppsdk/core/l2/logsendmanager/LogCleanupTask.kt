package jp.co.evvetro.ppsdk.core.l2.logsendmanager

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import jp.co.evvetro.ppsdk.core.interfaces.PP3CBaseTask
import jp.co.evvetro.ppsdk.core.interfaces.PP3CLogDBAccessorIF
import jp.co.evvetro.ppsdk.core.interfaces.PP3CRemoteConfigAccessorIF

/**
 * Drops logs older than the keep period ("log.log_keep_days", 30 days by default), so unsent logs do not pile up.
 */
class LogCleanupTask(
    private val logDbAccessor: PP3CLogDBAccessorIF,
    private val remoteConfigAccessor: PP3CRemoteConfigAccessorIF
) : PP3CBaseTask("PP3CLogSenderManager_LogCleanupTask") {

    override fun doTask(context: Context): Int {
        val days = remoteConfigAccessor.getValue("log.log_keep_days", Int::class.java, 30) ?: 30
        // Created times are stored as UTC text in this format, so the text comparison orders them.
        val format = SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS", Locale.US)
        format.timeZone = TimeZone.getTimeZone("UTC")
        val before = format.format(Date(System.currentTimeMillis() - days * 86400000L))
        return if (logDbAccessor.deleteLogListBeforeTime(before)) 0 else 1
    }
}
