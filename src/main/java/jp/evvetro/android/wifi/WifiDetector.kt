package jp.evvetro.android.wifi

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import jp.evvetro.android.j.a.SdkStatus

/**
 * The older SDK's Wi-Fi detection (written from PPScheduleReceiver's calls): start has the SDK the
 * app runs log the Wi-Fi the device is connected to (WifiLogGenerator) and sets the detection
 * alarm, which PPScheduleReceiver receives as "jp.evvetro.android.wifi.receiver.ALARM_ACTION"
 * fifteen minutes later (the interval is chosen here); stop cancels that alarm.
 */
class WifiDetector private constructor() {

    fun start(context: Context) {
        SdkStatus.sdkContext(context).wifiLogGenerator.generateWifiLog()
        alarms(context).set(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_FIFTEEN_MINUTES, operation(context))
    }

    fun stop(context: Context) {
        alarms(context).cancel(operation(context))
    }

    private fun alarms(context: Context): AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    private fun operation(context: Context): PendingIntent {
        val intent = Intent(ACTION_ALARM).setPackage(context.packageName)
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    companion object {
        const val ACTION_ALARM = "jp.evvetro.android.wifi.receiver.ALARM_ACTION"
        private val detector = WifiDetector()

        @JvmStatic
        fun instance(): WifiDetector = detector
    }
}
