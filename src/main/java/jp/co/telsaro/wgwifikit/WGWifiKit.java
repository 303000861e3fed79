/*
 * Entry point of the Wi-Fi kit: it holds one process-wide WGWifiManager and offers initialization
 * on it. Both methods go through sharedManager, so initialize configures and starts the same
 * instance that later callers receive.
 */
package jp.co.telsaro.wgwifikit;

import android.content.Context;

import androidx.annotation.Keep;

import java.util.Map;

import jp.co.telsaro.wgwifikit.internal.WGWifiManagerBase;

/**
 * WGWifiKitのエントリポイント。
 */
@Keep
public final class WGWifiKit {

    /**
     * バージョン
     */
    @Keep
    public static final class Version {
        /** バージョンを表す数値。 */
        public static final Double VERSION_NUMBER = 1.0;

        /** バージョンを表す文字列。 */
        public static final String VERSION_STRING = "1.0";
    }

    /**
     * Volatile so that the double-checked locking in sharedManager publishes a fully built manager
     * to other threads.
     */
    private static volatile WGWifiManager sInstance;

    /**
     * 設定を指定して初期化を行います。
     *
     * @param context コンテキスト。
     * @param settings 設定情報。
     * @param callback 初期化の結果コールバック。
     */
    public static void initialize(Context context,
                                  Map<String, String> settings,
                                  WGWifiCallback<Void, Exception> callback) {
        WGWifiManager manager = sharedManager(context);
        // The configurator runs on the manager before the manager's initialize call receives the
        // callback.
        WGWifiManagerBase.Configurator.setup(manager, context, settings);
        manager.initialize(callback);
    }

    /**
     * WGWifiManagerのインスタンスを返します。
     *
     * @param context コンテキスト。
     * @return WGWifiManagerのインスタンス。
     */
    public static WGWifiManager sharedManager(Context context) {
        if (sInstance == null) {
            synchronized (WGWifiKit.class) {
                // This second check under the lock stops two racing threads from building two
                // managers; only the first caller's context is used, and later contexts are
                // ignored.
                if (sInstance == null) {
                    WGWifiManagerBase.Builder builder = new WGWifiManagerBase.Builder();
                    sInstance = builder.context(context).isAutoInitialize(Boolean.TRUE).build();
                }
            }
        }
        return sInstance;
    }
}
