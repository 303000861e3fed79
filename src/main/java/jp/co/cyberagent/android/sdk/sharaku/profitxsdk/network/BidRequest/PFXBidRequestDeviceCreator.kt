/*
 * Collects device and screen facts from Android system APIs into a DeviceData record, serializes
 * it to JSON with kotlinx.serialization and passes the string to a listener. getParameter is the
 * entry point. When an advertising ID is already cached in the object's fields, it builds the JSON
 * at once. Otherwise it asks PFXAdvertisingIdClient for the ID and builds the JSON in the success
 * or failure callback. The small getters each read one value, and the screen getters share
 * getDisplayMetrics.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.network.BidRequest

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.PFXAdvertisingIdClient
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.PFXPolyfill
import kotlin.math.roundToInt
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object PFXBidRequestDeviceCreator {

    /**
     * Cached advertising ID. An empty value sends getParameter down the asynchronous path, and
     * only onSuccess sets it, with a non-empty ID.
     */
    var pfxAdID : String = ""
    /**
     * Stored together with pfxAdID and read only on the cached path, so it stays false until a
     * non-empty ID has been loaded.
     */
    var limitAdTracking : Boolean = false

    /**
     * Property names become the JSON keys. ifa defaults to null, and the default Json instance
     * leaves out properties equal to their default, so ifa is absent when it is not passed, as in
     * the failure path.
     */
    @Serializable
    data class DeviceData(
        val make: String,
        val model: String,
        val os: String,
        val osv: String,
        val h: Int,
        val w: Int,
        val ppi: Int,
        val pxratio: Float,
        val hwv: String,
        val carrier: String,
        val ifa: String? = null,
        val dnt: Int,
        val ext: DeviceExtData
    )

    /**
     * Extra fields nested under ext. gmsVer is written under the key gms_ver, and error is omitted
     * unless it is set.
     */
    @Serializable
    data class DeviceExtData(
        val uuid: String,
        @SerialName("gms_ver")
        val gmsVer: String,
        val error: String? = null
    )

    /**
     * getParameter calls this from each of its three paths: cached, success and failure.
     */
    interface PFXBidRequestDeviceListener {
        fun onLoadedAdvertisingInfo(deviceParams: String)
    }

    @Suppress("deprecation")
    private fun getDisplayMetrics(context: Context): DisplayMetrics {
        // Starts with all-zero fields; on API 30+ a null display leaves these zeros unchanged in
        // the result.
        val metrics = DisplayMetrics()

        if (Build.VERSION.SDK_INT >= 30) {
            // On API 30+, context.display throws UnsupportedOperationException when the context is
            // not associated with a display, so the older polyfill fills the metrics instead.
            try {
                (context.display)?.getRealMetrics(metrics)
            } catch (e: UnsupportedOperationException) {
                PFXPolyfill.getDisplayMetricsOld(context, metrics)
            }
        } else {
            PFXPolyfill.getDisplayMetricsOld(context, metrics)
        }

        return metrics
    }

    fun getBrand(): String {
        return if (Build.BRAND != null) {
            Build.BRAND
        } else {
            ""
        }
    }

    // 機種名
    fun getModel(): String {
        return if (Build.MODEL != null) {
            Build.MODEL
        } else {
            ""
        }
    }

    // OS名
    fun getOs(): String {
        return "Android"
    }

    // OSバージョン
    fun getOsVersion(): String {
        return if (Build.VERSION.RELEASE != null) {
            Build.VERSION.RELEASE
        } else {
            ""
        }
    }

    // 画面高さ
    fun getScreenHeight(context: Context): Int {
        // Each screen getter fetches fresh metrics, so one DeviceData build reads the display four
        // times.
        return getDisplayMetrics(context).heightPixels
    }

    // 画面幅
    fun getScreenWidth(context: Context): Int {
        return getDisplayMetrics(context).widthPixels
    }

    // 画面のPPI情報
    fun getPpi(context: Context): Int {
        return getDisplayMetrics(context).densityDpi
    }

    fun getPxRatio(context: Context): Float {
        // Rounds the density to one decimal place. For example, 2.625 becomes 26.25, rounds to 26
        // and returns 2.6. roundToInt throws on NaN, and the catch turns that into 0.
        val densityRatio: Float = getDisplayMetrics(context).density
        // 丸められない値(NaN)の場合は0を返す
        val roundedValue = try {
            (densityRatio * 10.0f).roundToInt()
        } catch (e: IllegalArgumentException) {
            return 0.0f
        }
        return roundedValue / 10.0f
    }

    // 端末名
    fun getHwv(context: Context): String {
        // Reads the same Build.MODEL value as getModel, without the null check.
        return Build.MODEL
    }

    fun getCarrier(context: Context): String {
        // The as? cast yields null when the service is unavailable, and the carrier then becomes
        // an empty string.
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return telephonyManager?.networkOperatorName ?: ""
    }

    // Limit Ad Tracking
    fun getDnt(isLimitAdTrackingEnabled: Boolean): Int {
        // Maps the limit-ad-tracking flag to 1 or 0 for the dnt field.
        return if (isLimitAdTrackingEnabled) {
            1
        } else {
            0
        }
    }

    fun getGmsVersion(context: Context): String {
        // Stays "unknown" when Google Play services is not installed, because getPackageInfo then
        // throws NameNotFoundException and the catch ignores it.
        var gmsVersion = "unknown"
        try {
            val gmsPackageInfo = context.packageManager.getPackageInfo("com.google.android.gms", 0)
            gmsVersion = gmsPackageInfo.longVersionCode.toString()
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return gmsVersion
    }

    // 広告IDが保存済みならそのまま使い、未取得ならコールバックで取得する
    fun getParameter(context: Context, listener: PFXBidRequestDeviceListener) {
        // Cached path: an ID stored by an earlier success produces the JSON synchronously, using
        // the stored tracking flag, and returns before any ID lookup.
        if (!TextUtils.isEmpty(pfxAdID)) {
            val deviceData = DeviceData(
                make = getBrand(),
                model = getModel(),
                os = getOs(),
                osv = getOsVersion(),
                h = getScreenHeight(context),
                w = getScreenWidth(context),
                ppi = getPpi(context),
                pxratio = getPxRatio(context),
                hwv = getHwv(context),
                carrier = getCarrier(context),
                ifa = pfxAdID, // オプション
                dnt = getDnt(limitAdTracking),
                ext = DeviceExtData(
                    uuid = PFXAdvertisingIdClient.getUuid(context),
                    gmsVer = getGmsVersion(context)
                )
            )

            val jsonString = Json.encodeToString(deviceData)

            listener.onLoadedAdvertisingInfo(jsonString)
            return
        }

        // Uncached path: the JSON reaches the listener only when one of these callbacks runs.
        PFXAdvertisingIdClient.instance.loadAdvertisingInfo(context, object :
            PFXAdvertisingIdClient.PFXAdIdListener {
            override fun onSuccess(info: PFXAdvertisingIdClient.Info) {
                // 広告ID取得
                val adID = info.adID

                val deviceData = DeviceData(
                    make = getBrand(),
                    model = getModel(),
                    os = getOs(),
                    osv = getOsVersion(),
                    h = getScreenHeight(context),
                    w = getScreenWidth(context),
                    ppi = getPpi(context),
                    pxratio = getPxRatio(context),
                    hwv = getHwv(context),
                    carrier = getCarrier(context),
                    ifa = adID, // オプション
                    dnt = getDnt(info.isLimitAdTracking),
                    ext = DeviceExtData(
                        uuid = PFXAdvertisingIdClient.getUuid(context),
                        gmsVer = getGmsVersion(context)
                    )
                )

                val jsonString = Json.encodeToString(deviceData)

                // The JSON is built before this check, so an empty ID is still sent as ifa, but
                // only a non-empty one is cached for later calls.
                if (!TextUtils.isEmpty(adID)) {
                    pfxAdID = adID
                    limitAdTracking = info.isLimitAdTracking
                }
                listener.onLoadedAdvertisingInfo(jsonString)
            }

            override fun onFailure(errMsg: String) {
                // Without an ID, ifa is left null and dropped from the JSON, dnt is forced to 1,
                // and the error message travels in ext.
                val deviceData = DeviceData(
                    make = getBrand(),
                    model = getModel(),
                    os = getOs(),
                    osv = getOsVersion(),
                    h = getScreenHeight(context),
                    w = getScreenWidth(context),
                    ppi = getPpi(context),
                    pxratio = getPxRatio(context),
                    hwv = getHwv(context),
                    carrier = getCarrier(context),
                    dnt = getDnt(true),
                    ext = DeviceExtData(
                        uuid = PFXAdvertisingIdClient.getUuid(context),
                        gmsVer = getGmsVersion(context),
                        error = errMsg // オプション
                    )
                )

                val jsonString = Json.encodeToString(deviceData)
                listener.onLoadedAdvertisingInfo(jsonString)
            }
        })
    }
}
