/*
 * Supplies two user identifiers. The platform advertising ID is fetched through PFXThreadUtil and
 * reported to a listener. The other is an app-local random UUID kept in private SharedPreferences.
 * The client exists as one shared instance, while getUuid is static and needs only a Context.
 */
package jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common

import android.content.Context
import android.util.Log
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.UUID
import jp.co.cyberagent.android.sdk.sharaku.profitxsdk.common.utils.PFXThreadUtil

/**
 * 広告IDクライアント（ユーザを識別）
 *
 * @constructor Create empty PFXAdvertisingIdClient
 */
class PFXAdvertisingIdClient private constructor() {

    /**
     * The nested holder creates the instance when it is first initialized, and the private
     * constructor keeps it the only one.
     */
    object AdvertisingIdHolder {
        val advertisingIdClient: PFXAdvertisingIdClient =
            PFXAdvertisingIdClient()
    }

    companion object {

        /**
         * インスタンスを取得する
         */
        @JvmStatic
        val instance: PFXAdvertisingIdClient = AdvertisingIdHolder.advertisingIdClient


        /**
         * Returns the stored "uuid" if there is one, otherwise the fresh random value. Either way
         * it is written back with apply, so the first call persists the new value and later calls
         * return the same string until app data is cleared.
         */
        fun getUuid(context: Context): String {

            val preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
            var uuid = UUID.randomUUID().toString()
            preferences.getString("uuid", uuid)?.let {
                uuid = it
            }
            val editor = preferences.edit()
            editor.putString("uuid", uuid)
            editor.apply()
            return uuid
        }


        // Preference Profile定数
        private const val PREFERENCE_NAME = "profitx_ad_info"

    }

    /**
     * Because this is a fun interface, a lambda can supply onSuccess, and onFailure defaults to
     * doing nothing.
     */
    fun interface PFXAdIdListener {
        fun onSuccess(info: Info)

        fun onFailure(errMsg: String) {
            // 処理なし
        }
    }

    class Info(val adID: String, val isLimitAdTracking: Boolean)


    fun loadAdvertisingInfo(context: Context, adIdListener: PFXAdIdListener) {
        /**
         * The ID lookup blocks, so it is done inside the block handed to
         * runAdvertisingIdClientThread, and the listener is called from within that block.
         */
        PFXThreadUtil.instance.runAdvertisingIdClientThread({
            try {
                // getAdvertisingIdInfo is called twice, once for each field. A null id throws at
                // !! and, like any other Throwable, ends up in the catch.
                adIdListener.onSuccess(
                    Info(
                        AdvertisingIdClient.getAdvertisingIdInfo(context).id!!,
                        AdvertisingIdClient.getAdvertisingIdInfo(context).isLimitAdTrackingEnabled

                    )
                )
            } catch (e: Throwable) {
                Log.w("Failed to get advertising Id.", e)
                // A failure without a message is reported as "error".
                adIdListener.onFailure(e.message?.toString() ?: "error")
            }
        })
    }


}
