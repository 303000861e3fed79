package jp.co.evvetro.ppsdk.core.control

import android.content.Context
import android.net.wifi.WifiManager
import android.os.HandlerThread
import jp.co.evvetro.ppsdk.core.interfaces.PP3CPPSdkState
import jp.co.evvetro.ppsdk.core.interfaces.PP3CWifiLogGeneratorIF
import org.json.JSONArray
import org.json.JSONObject

/**
 * WifiLogGenerator: writes "wifi" logs to the log DB, both the entries carried over from the old SDK
 * and the current connection.
 */
class WifiLogGenerator(private val core: SdkContext) : PP3CWifiLogGeneratorIF {
    var ready = false

    /**
     * Each batch of carried-over entries becomes one log.
     */
    override fun generateInheritWiFiLog(wifiDataSplitList: ArrayList<JSONArray>) {
        for (batch in wifiDataSplitList) {
            core.logDBAccessor.registerLog("wifi", JSONObject().put("wifi", batch).toString(), false)
        }
    }

    /**
     * @return the log id, or null while the SDK is not working or no Wi-Fi is connected
     */
    override fun generateWifiLog(): Long? {
        if (!ready) return null
        val wifiManager = core.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        @Suppress("DEPRECATION")
        val info = wifiManager.connectionInfo ?: return null
        if (info.networkId == -1) return null
        val entry = JSONObject()
            .put("ssid", info.ssid)
            .put("bssid", info.bssid)
            .put("level", info.rssi)
            .put("frequency", info.frequency)
            .put("time", System.currentTimeMillis())
        return core.logDBAccessor.registerLog("wifi", JSONObject().put("wifi", JSONArray().put(entry)).toString(), false)
    }

    override fun updateState(sdkThread: HandlerThread) {
        ready = core.ppsdkStateAccessor.getPPSdkState() == PP3CPPSdkState.WORK
    }
}
