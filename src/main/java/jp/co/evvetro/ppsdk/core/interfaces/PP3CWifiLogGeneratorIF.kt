/*
 * Contract for producing Wi-Fi logs, either from split JSON arrays of inherited data or as a
 * single log that returns a nullable Long.
 */
package jp.co.evvetro.ppsdk.core.interfaces

import android.os.HandlerThread
import org.json.JSONArray
import org.json.JSONException
import java.io.IOException

interface PP3CWifiLogGeneratorIF {
    @Throws(IOException::class, JSONException::class)
    fun generateInheritWiFiLog(wifiDataSplitList: ArrayList<JSONArray>)
    fun generateWifiLog(): Long?

    fun updateState(sdkThread: HandlerThread)
}
