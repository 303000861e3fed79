/*
 * Saves a batch of Wi-Fi spots and brings each one's device network profile in line with it.
 * doTask loads account data once. For each spot it compares the spot with the stored copy and
 * saves it. Only when the save succeeds does it install or remove the spot's network. onSuccess
 * and onFailure turn the outcome into callback results: a non-empty list is success, an empty or
 * null list is UNKNOWN, and a null exception means cancellation.
 */
package jp.co.telsaro.wgwifikit.internal.tasks.spot;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

import jp.co.telsaro.wgwifikit.WGWifiCallback;
import jp.co.telsaro.wgwifikit.WGWifiKitError;
import jp.co.telsaro.wgwifikit.internal.WGLog;
import jp.co.telsaro.wgwifikit.internal.account.WGWifiAccountData;
import jp.co.telsaro.wgwifikit.internal.shared.network.WifiConfigurationUtil;
import jp.co.telsaro.wgwifikit.internal.shared.network.WifiManagerUtil;
import jp.co.telsaro.wgwifikit.internal.spot.profile.WGWifiSpotProfileBuilder;
import jp.co.telsaro.wgwifikit.internal.tasks.WGBaseTask;
import jp.co.telsaro.wgwifikit.internal.tasks.WGDataProvider;
import jp.co.telsaro.wgwifikit.spot.WGWifiSpot;

/**
 * Wi-Fi スポットを更新するタスク
 */
public final class WGWifiSpotUpdateTask
        extends WGBaseTask<WGWifiSpot, List<WGWifiSpot>, WGWifiCallback<List<WGWifiSpot>, WGWifiKitError>> {

    private static final String TAG =
            "WGWifiSpotUpdateTask";

    /**
     * Wi-Fi Spot ネットワークをインストールまたはアンインストールします。
     */
    private void installOrUninstall(Context context,
                                    WGWifiAccountData accountData, WGWifiSpot spot, Boolean changed) {

        WifiManager manager;
        try {
            // WifiManager オブジェクトを取得
            manager = WifiManagerUtil.getManager(context);

        } catch (Exception e) {
            WGLog.error(TAG, "installOrUninstall(): error (WifiManager) - ", e);
            manager = null;
        }
        // A failed manager lookup is treated like Wi-Fi being off: the spot is skipped silently
        // and nothing reaches the caller.
        if (manager == null || !manager.isWifiEnabled()) {
            WGLog.debug(TAG, "installOrUninstall(): skip [" + spot.ssid() + "] (wifi disable)");
            // Wi-Fi 無効の場合はスキップ
            return;
        }

        // Errors in this block are only logged, so one spot's failure does not stop the loop in
        // doTask.
        try {
            // ネットワーク情報を検索
            WifiConfiguration configuration =
                    WifiConfigurationUtil.find(manager, spot.ssid());

            if (spot.isEnable()) {
                // スポット有効の場合はインストール
                if (accountData == null ||
                        !accountDataStore().enableAutoConnect()) {
                    WGLog.debug(TAG, "installOrUninstall(): skip install [" + spot.ssid() + "]");
                    return;
                }
                // An existing network is rewritten only when changed: configured and unchanged
                // means skip; not configured means install whatever changed says.
                if (configuration != null && !changed) {
                    WGLog.debug(TAG, "installOrUninstall(): skip install (no change) [" + spot.ssid() + "]");
                    return;
                }
                WGWifiSpotProfileBuilder builder = new WGWifiSpotProfileBuilder();
                builder.spot(spot)
                        .identity(accountData.wigId())
                        .password(accountData.password())
                        .build()
                        .install(context);
                WGLog.debug(TAG, "installOrUninstall(): install [" + spot.ssid() + "]");

            } else {
                // スポット無効の場合はアンインストール
                if (configuration == null) {
                    WGLog.debug(TAG, "installOrUninstall(): skip uninstall [" + spot.ssid() + "]");
                    return;
                }
                // The network to remove is the one found by SSID; the result of removeNetwork is
                // not checked.
                manager.removeNetwork(configuration.networkId);
                WGLog.debug(TAG, "installOrUninstall(): uninstall [" + spot.ssid() + "]");
            }

        } catch (Exception e) {
            // エラー処理
            WGLog.error(TAG, "installOrUninstall(): error - ", e);
        }
    }

    /**
     * Needs at least one spot; returns only the spots whose save succeeded, in input order.
     */
    @Override
    protected List<WGWifiSpot> doTask(WGWifiSpot... params)
            throws Exception {

        // パラメータを検証
        if ((params == null) || (params.length < 1))
            throw new IllegalArgumentException("spot should not be null.");

        // アカウント情報を読み込み
        WGWifiAccountData accountData = accountDataStore().load();

        // Wi-Fi スポットを保存
        List<WGWifiSpot> updates = new ArrayList<>();
        for (WGWifiSpot spot : params) {
            // The lookup comes before updateSpot, so the comparison is with the previously stored
            // state rather than the values just written.
            WGWifiSpot findSpot = wifiSpotDataStore().findSpotBySSID(spot.ssid());

            Boolean changed = false;
            if (findSpot != null) {
                // changed is true when either the enabled flag or the priority differs. A spot
                // not stored before counts as unchanged.
                changed = (findSpot.isEnable() != spot.isEnable()) ||
                        !(findSpot.priority().equals(spot.priority()));
            }

            // A spot whose save fails is neither returned nor installed or removed.
            if (wifiSpotDataStore().updateSpot(spot)) {
                updates.add(spot);

                // プロファイルをインストールまたはアンインストール
                installOrUninstall(context(), accountData, spot, changed);
            }
        }
        return updates;
    }

    @Override
    protected void onSuccess(List<WGWifiSpot> result) {
        WGWifiCallback<List<WGWifiSpot>, WGWifiKitError> callback = callback();
        if (callback == null) return;

        if ((result != null)) {
            // An empty list means no spot was saved, which is reported as UNKNOWN rather than as
            // success.
            if (result.isEmpty()) {
                callback.onFailure(WGWifiKitError.UNKNOWN);
                return;
            }
            callback.onSuccess(result);
        } else {
            callback.onFailure(WGWifiKitError.UNKNOWN);
        }
    }

    @Override
    protected void onFailure(Exception e) {
        WGWifiCallback<List<WGWifiSpot>, WGWifiKitError> callback = callback();
        if (callback == null) return;

        // A null exception is taken as cancellation; any other exception maps to UNKNOWN.
        if (e == null) {
            callback.onFailure(WGWifiKitError.OPERATION_WAS_CANCELLED);
            return;
        }
        callback.onFailure(WGWifiKitError.UNKNOWN);
    }

    /**
     * 保持するデータの提供元を指定して、オブジェクトを生成し、返却する
     */
    public WGWifiSpotUpdateTask(WGDataProvider provider) {
        super(provider);
    }
}
