/*
 * Contract for updating S3-backed resources and for keeping callbacks keyed by id, one set per
 * kind: geo, beacon, notice and remote config. Each kind has its own add and delete pair, and the
 * companion constant names the geo update callback id. updateState takes the SDK's handler thread.
 */
package jp.co.evvetro.ppsdk.core.interfaces

import android.os.HandlerThread
import org.json.JSONException
import java.io.IOException
import java.security.NoSuchAlgorithmException

interface PP3CS3ResourceManagerIF {
    companion object {
        const val GEO_RESOURCE_CALLBACK_ID = "UpdateGeoResourceCallback"
    }

    fun doUpdateS3Resource(): String
    /**
     * May throw an IO, hashing-algorithm or JSON exception instead of returning.
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class, JSONException::class)
    fun getS3ResourceUpdateInfo(): String
    fun addGeoCallback(callBackId: String, geoCallback: (() -> Boolean))
    fun delGeoCallback(callBackId: String)

    fun addBeaconCallback(callBackId: String, beaconConfigCallback: (() -> Boolean))
    fun delBeaconCallback(callBackId: String)
    fun addNoticeCallback(callBackId: String, noticeConfigCallback: (() -> Boolean))
    fun delNoticeCallback(callBackId: String)
    fun addRemoteConfigCallback(callBackId: String, remoteConfigCallback: (() -> Boolean))
    fun delRemoteConfigCallback(callBackId: String)

    fun updateState(sdkThread: HandlerThread)

}
