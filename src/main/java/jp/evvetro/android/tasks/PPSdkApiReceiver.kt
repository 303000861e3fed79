/*
 * Receives broadcasts addressed to this app's own package and routes them by action string, either
 * to one of five private dispatchers or straight to onErrorCause. Each dispatcher walks every key
 * of the extras Bundle and calls the matching open callback with the parcelable stored under that
 * key. Subclasses override only the callbacks they need, since the defaults are empty. For tag
 * arrivals and geo-area at or inside results, a second instance is rebuilt through the type's
 * CREATOR and attached as the parent before the callback runs. An exception raised while
 * dispatching, including one thrown by a subclass callback, is caught and logged in onReceive, and
 * the rest of that broadcast is not processed.
 */
package jp.evvetro.android.tasks

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import jp.evvetro.android.PPGeoAreaResult
import jp.evvetro.android.PPWifiTagVisit
import jp.evvetro.android.PPWifiVisit
import jp.evvetro.android.PPiBeaconTagVisit
import jp.evvetro.android.PPiBeaconVisit
import jp.evvetro.android.j.f as PPParcelUtil
import jp.evvetro.android.j.l as PPLogUtil

/**
 * SDKからブロードキャストされるイベントを受け取り、各コールバックに振り分けます。<br/>
 */
public abstract class PPSdkApiReceiver : BroadcastReceiver() {

    /**
     * SDKからの受信を行います。<br/>
     * 自アプリ宛てのIntentのみを処理します。<br/>
     * @param   context The Context in which the receiver is running.
     * @param   intent The Intent being received.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && context != null) {
            try {
                // Only intents whose explicit package equals this app's package are handled. An
                // intent with no package set, as with an implicit broadcast, is ignored without
                // logging.
                if (intent.`package` != null && context.packageName == intent.`package`) {
                    val action = intent.action
                    // A null or empty action returns here before any dispatch takes place.
                    if (TextUtils.isEmpty(action)) {
                        return
                    }

                    PPLogUtil.init(context)
                    // Each branch forces extras with !!, so an intent with a known action but no
                    // extras throws NullPointerException, which the catch below logs. An action
                    // not listed here matches no branch, and the broadcast is dropped.
                    when(action) {
                        "jp.evvetro.android.GEOAREA" -> actGeoArea(context, intent.extras!!)	//Geoイベント
                        "jp.evvetro.android.BEACON_TAG" -> actBeaconTag(context, intent.extras!!)	//iBeaconのタグイベント
                        "jp.evvetro.android.WIFI_TAG" -> actWifiTag(context, intent.extras!!)	//WIFIのタグイベント
                        "jp.evvetro.android.BEACON" -> actBeacon(context, intent.extras!!)	// iBeaconイベント
                        "jp.evvetro.android.WIFI" -> actWifi(context, intent.extras!!)	//WIFIイベント
                        "jp.evvetro.android.ERROR_CAUSE" -> this.onErrorCause(context, intent.extras!!)
                    }
                }
            } catch (e: Exception) {
                // This catches failures from the dispatchers and from subclass callbacks alike.
                // Keys of that Bundle not yet processed are skipped, and the exception is not
                // rethrown.
                PPLogUtil.error(e, "[PPSdkApiReceiver][" + "onReceive" + "] : ")
            }

        }
    }

    /**
     * iBeaconイベントの通知を行います。(arrive , sighting , depart)
     */
    private fun actBeacon(context: Context, bundle: Bundle) {
        // Every key is examined, so one Bundle carrying several event keys fires several
        // callbacks, in the order keySet yields them. Unrelated keys are ignored.
        for (key in bundle.keySet()) {
            if (key == "ppsdk_action_beacon_arrive") {
                // A missing value, or one of another type, throws NullPointerException here, which
                // aborts the loop and is logged by onReceive. Because of this, the callback's
                // parameter can be non-null.
                val ppBeaconVisit = bundle.get(key) as? PPiBeaconVisit ?: throw NullPointerException()
                this.onBeaconArrive(context, ppBeaconVisit)
            } else if (key == "ppsdk_action_beacon_visit") {
                val ppBeaconVisit = bundle.get(key) as? PPiBeaconVisit ?: throw NullPointerException()
                this.onBeaconSighting(context, ppBeaconVisit)
            } else if (key == "ppsdk_action_beacon_depart") {
                val ppBeaconVisit = bundle.get(key) as? PPiBeaconVisit ?: throw NullPointerException()
                this.onBeaconDepart(context, ppBeaconVisit)
            }
        }
    }

    /**
     * iBeacon Tagイベントの通知を行います。
     */
    private fun actBeaconTag(context: Context, bundle: Bundle) {
        for (key in bundle.keySet()) {
            if (key == "ppsdk_action_beacon_tag_arrive") {
                val obj = bundle.get(key)
                // Unlike the sighting and depart branches, a missing or mistyped value is not an
                // error here. The cast yields null and onBeaconTagArrive is still called with
                // null, which is why its parameter is nullable.
                var ppBeaconTagVisit = obj as? PPiBeaconTagVisit
                // The parent is attached only when both the visit and its tag are present.
                if (ppBeaconTagVisit?.getPPiBeaconTag() != null) {
                    try {
                        // タグに複製した来訪情報を親として設定する
                        val set = PPParcelUtil.toParcel(ppBeaconTagVisit)
                        // The parent is set before the callback runs, so the subclass sees it. If
                        // the copy fails, the exception is caught locally and the arrival is still
                        // delivered without a parent.
                        ppBeaconTagVisit.getPPiBeaconTag().setParentBeaconTagVisit(PPiBeaconTagVisit.CREATOR.createFromParcel(set))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                this.onBeaconTagArrive(context, ppBeaconTagVisit)
            } else if (key == "ppsdk_action_beacon_tag_visit") {
                // Sighting and depart throw on a missing or mistyped value, as in actBeacon.
                val ppBeaconTagVisit = bundle.get(key) as? PPiBeaconTagVisit ?: throw NullPointerException()
                this.onBeaconTagSighting(context, ppBeaconTagVisit)
            } else if (key == "ppsdk_action_beacon_tag_depart") {
                val ppBeaconTagVisit = bundle.get(key) as? PPiBeaconTagVisit ?: throw NullPointerException()
                this.onBeaconTagDepart(context, ppBeaconTagVisit)
            }
        }
    }

    /**
     * GEOエリアイベントの通知を行います。
     */
    private fun actGeoArea(context: Context, bundle: Bundle) {
        // This uses the same key walk as the other dispatchers, but no key here throws because of
        // a bad value.
        for (key in bundle.keySet()) {
            // The value is cast before the key is checked. A value that is absent or is not a
            // PPGeoAreaResult becomes null and is passed to the callback as null.
            val pp2DGeoAreaResult = bundle.get(key) as? PPGeoAreaResult
            // Null keys are skipped.
            val str = key ?: continue
            // The hash picks a candidate case, and the string comparison inside it confirms the
            // key. A different key that happens to share a hash therefore falls through without a
            // callback.
            when (str.hashCode()) {
                -1678270553 -> if (str == "ppsdk_action_geo_area_left") {
                    // A left result gets no parent attached and is delivered as it is.
                    this.onGeoAreaLeft(context, pp2DGeoAreaResult)
                }
                708867027 -> if (str == "ppsdk_action_geo_area_at") {
                    if (pp2DGeoAreaResult?.ppGeoArea != null) {
                        // One rebuilt instance is created and shared as the parent by every tag of
                        // the area. With an empty tag list it is built but never used. There is no
                        // local try here, so a failure while rebuilding propagates to onReceive
                        // and this key's callback is not called.
                        val p_2d_geo_area_result = PPGeoAreaResult.CREATOR.createFromParcel(PPParcelUtil.toParcel(pp2DGeoAreaResult))
                        for (pP2DGeoAreaTag in pp2DGeoAreaResult.ppGeoArea.tags) {
                            pP2DGeoAreaTag.setParentGeoAreaResult(p_2d_geo_area_result)
                        }
                    }
                    this.onGeoAreaAt(context, pp2DGeoAreaResult)
                }
                2012506012 -> if (str == "ppsdk_action_geo_area_inside") {
                    // Parent attachment here works the same way as in the at case above.
                    if (pp2DGeoAreaResult?.ppGeoArea != null) {
                        val p_2d_geo_area_result = PPGeoAreaResult.CREATOR.createFromParcel(PPParcelUtil.toParcel(pp2DGeoAreaResult))
                        for (pP2DGeoAreaTag in pp2DGeoAreaResult.ppGeoArea.tags) {
                            pP2DGeoAreaTag.setParentGeoAreaResult(p_2d_geo_area_result)
                        }
                    }
                    this.onGeoAreaInside(context, pp2DGeoAreaResult)
                }
            }
        }
    }

    /**
     * Wifiイベントの通知を行います。
     */
    private fun actWifi(context: Context, bundle: Bundle) {
        // This mirrors actBeacon for PPWifiVisit values. Each matched key must hold a PPWifiVisit,
        // or the loop aborts with NullPointerException.
        for (key in bundle.keySet()) {
            if (key == "ppsdk_action_wifi_arrive") {
                val ppWifiVisit = bundle.get(key) as? PPWifiVisit ?: throw NullPointerException()
                this.onWifiArrive(context, ppWifiVisit)
            } else if (key == "ppsdk_action_wifi_visit") {
                val ppWifiVisit = bundle.get(key) as? PPWifiVisit ?: throw NullPointerException()
                this.onWifiSighting(context, ppWifiVisit)
            } else if (key == "ppsdk_action_wifi_depart") {
                val ppWifiVisit = bundle.get(key) as? PPWifiVisit ?: throw NullPointerException()
                this.onWifiDepart(context, ppWifiVisit)
            }
        }
    }

    /**
     * WifiTagイベントの通知を行います。
     */
    private fun actWifiTag(context: Context, bundle: Bundle) {
        for (key in bundle.keySet()) {
            if (key == "ppsdk_action_wifi_tag_arrive") {
                val obj = bundle.get(key)
                // As in actBeaconTag, a missing or mistyped arrival value yields null, and
                // onWifiTagArrive still runs with null.
                var ppWifiTagVisit = obj as? PPWifiTagVisit
                if (ppWifiTagVisit?.getPpWifiTag() != null) {
                    try {
                        // タグに複製した来訪情報を親として設定する
                        val set = PPParcelUtil.toParcel(ppWifiTagVisit)
                        // If the copy fails, the exception is caught here and the arrival is still
                        // delivered without a parent.
                        ppWifiTagVisit.getPpWifiTag().setParentWifiTagVisit(PPWifiTagVisit.CREATOR.createFromParcel(set))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                this.onWifiTagArrive(context, ppWifiTagVisit)
            } else if (key == "ppsdk_action_wifi_tag_visit") {
                // Sighting and depart values are required and throw NullPointerException when
                // absent or mistyped.
                val ppWifiTagVisit = bundle.get(key) as? PPWifiTagVisit ?: throw NullPointerException()
                this.onWifiTagSighting(context, ppWifiTagVisit)
            } else if (key == "ppsdk_action_wifi_tag_depart") {
                val ppWifiTagVisit = bundle.get(key) as? PPWifiTagVisit ?: throw NullPointerException()
                this.onWifiTagDepart(context, ppWifiTagVisit)
            }
        }
    }

    /**
     * Wifi到着イベント
     * @param context アプリケーションコンテキスト
     */
    open fun onWifiArrive(context: Context, visit: PPWifiVisit) {

    }

    /**
     * Wifi滞在イベント
     * @param context アプリケーションコンテキスト
     */
    open fun onWifiSighting(context: Context, visit: PPWifiVisit) {

    }

    /**
     * Wifi離脱イベント
     * @param context アプリケーションコンテキスト
     */
    open fun onWifiDepart(context: Context, visit: PPWifiVisit) {

    }

    /**
     * WifiTag 到着 イベント
     *
     * @param context アプリケーションコンテキスト
     */
    open fun onWifiTagArrive(context: Context, visit: PPWifiTagVisit?) {

    }

    /**
     * WifiTag 滞在 イベント
     *
     * @param context アプリケーションコンテキスト
     */
    open fun onWifiTagSighting(context: Context, visit: PPWifiTagVisit) {

    }

    /**
     * WifiTag 離脱 イベント
     * @param context アプリケーションコンテキスト
     */
    open fun onWifiTagDepart(context: Context, visit: PPWifiTagVisit) {

    }

    /**
     * iBeacon到着イベント
     * @param context アプリケーションコンテキスト
     */
    open fun onBeaconArrive(context: Context, visit: PPiBeaconVisit) {

    }

    /**
     * iBeacon滞在イベント
     * @param context アプリケーションコンテキスト
     */
    open fun onBeaconSighting(context: Context, visit: PPiBeaconVisit) {

    }

    /**
     * iBeacon離脱イベント
     * @param context アプリケーションコンテキスト
     */
    open fun onBeaconDepart(context: Context, visit: PPiBeaconVisit) {

    }

    /**
     * iBeaconTag到着イベント
     * @param context アプリケーションコンテキスト
     * @param visit iBeaconTagデータ
     */
    open fun onBeaconTagArrive(context: Context, visit: PPiBeaconTagVisit?) {

    }

    /**
     * iBeaconTag滞在イベント
     * @param context アプリケーションコンテキスト
     * @param visit iBeaconTagデータ
     */
    open fun onBeaconTagSighting(context: Context, visit: PPiBeaconTagVisit) {

    }

    /**
     * iBeaconTag離脱イベント
     * @param context アプリケーションコンテキスト
     * @param visit iBeaconTagデータ
     */
    open fun onBeaconTagDepart(context: Context, visit: PPiBeaconTagVisit) {

    }

    /**
     * SDKからエラー原因が通知された場合に呼び出されます。
     *
     */
    open fun onErrorCause(context: Context, extras: Bundle) {

    }

    /**
     * GEOエリアに内部に入った場合に呼び出されます。
     */
    open fun onGeoAreaInside(context: Context, result: PPGeoAreaResult?) {}

    /**
     * GEOエリアで、滞在している場合に呼び出されます。
     */
    open fun onGeoAreaAt(context: Context, result: PPGeoAreaResult?) {}

    /**
     * GEOエリアで、離脱した場合に呼び出されます。
     */
    open fun onGeoAreaLeft(context: Context, result: PPGeoAreaResult?) {}



}
