/*
 * Applies a change to the global auto-connect setting, stores the new value and then installs or
 * removes Wi-Fi profiles to match. doTask takes the requested value as params[0] and compares it
 * with the stored one before overwriting it. It then calls installProfiles when the value is true
 * and uninstallProfiles when it is false. Both helpers switch Wi-Fi on if it was off and switch it
 * back off in a finally block. Errors inside the helpers are logged rather than thrown, so the
 * callback still gets the stored value.
 */
package jp.co.telsaro.wgwifikit.internal.tasks.settings;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.concurrent.CancellationException;

import jp.co.telsaro.wgwifikit.WGWifiCallback;
import jp.co.telsaro.wgwifikit.internal.WGLog;
import jp.co.telsaro.wgwifikit.internal.account.WGWifiAccountData;
import jp.co.telsaro.wgwifikit.internal.shared.network.WifiConfigurationUtil;
import jp.co.telsaro.wgwifikit.internal.shared.network.WifiManagerUtil;
import jp.co.telsaro.wgwifikit.internal.spot.WGWifiAccessPoint;
import jp.co.telsaro.wgwifikit.internal.spot.profile.WGWifiSpotProfileBuilder;
import jp.co.telsaro.wgwifikit.internal.tasks.WGBaseTask;
import jp.co.telsaro.wgwifikit.internal.tasks.WGDataProvider;
import jp.co.telsaro.wgwifikit.spot.WGWifiSpot;

public final class WGWifiUpdateEnableTask extends WGBaseTask<Boolean, Boolean, WGWifiCallback<Boolean, Exception>> {

    public WGWifiUpdateEnableTask(WGDataProvider deps) {
        super(deps);
    }

    /** 自動接続機能の変更に伴うプロファイル適用 */
    private void installProfiles(Boolean argChanged){
        // wifi holds whether Wi-Fi had to be turned on here. It is true when the radio was off on
        // entry.
        WifiManager wifiManager = WifiManagerUtil.getManager(this.context());
        Boolean    wifi = !wifiManager.isWifiEnabled();        // 終了時に元に戻すか?
        if (wifi) {
            wifiManager.setWifiEnabled(true);
        }
        try {
            WGWifiAccountData account = this.accountDataStore().load();
            for (WGWifiAccessPoint ap : WGWifiAccessPoint.allAccessPoints()) {
                WGWifiSpot spot = this.wifiSpotDataStore().findSpotBySSID(ap.ssid());
                // A spot that is missing or disabled is skipped, and with no stored account every
                // spot is skipped.
                if (spot == null || ! spot.isEnable() || account == null) {
                    WGLog.debug("WGWifiUpdateEnableTask", "installProfiles(): skip install");
                    continue;
                }
                WifiConfiguration conf = WifiConfigurationUtil.find(wifiManager, ap.ssid());
                // An existing configuration is left alone unless the setting just changed. For
                // example, an unchanged true setting with a profile already present skips the
                // reinstall, while a false-to-true change rewrites it.
                if (conf == null || argChanged) {
                    new WGWifiSpotProfileBuilder().spot(spot).identity(account.wigId()).password(account.password()).build().install(this.context());
                    WGLog.debug("WGWifiUpdateEnableTask", "installProfiles(): install [" + spot.ssid() + "]");
                }
                else {
                    WGLog.debug("WGWifiUpdateEnableTask", "installProfiles(): skip install (no change) [" + spot.ssid() + "]");
                }
            }
            WifiManagerUtil.getScanResults(wifiManager, this.context());
        } catch (Exception e) {
            WGLog.error("WGWifiUpdateEnableTask", "installProfiles(): error - ", e);
        }
        finally {
            // Restores the radio to off only if this method turned it on. It runs even after an
            // exception.
            if (wifi) {
                wifiManager.setWifiEnabled(false);
            }
        }
    }
    /** 自動接続機能の変更に伴うプロファイル撤去 */
    private void uninstallProfiles(Boolean changed) {
        WGLog.debug("WGWifiUpdateEnableTask", "uninstallProfiles()");

        // Both the manager lookup and isWifiEnabled run outside the try, so a failure here
        // propagates out of doTask to the task's failure path.
        WifiManager wifiManager = WifiManagerUtil.getManager(this.context());
        Boolean    wifi = !wifiManager.isWifiEnabled();        // 終了時に元に戻すか?
        if (wifi) {
            wifiManager.setWifiEnabled(true);
        }
        try {
            // Every access point's configuration is removed regardless of its spot's enabled flag,
            // so turning auto-connect off clears all of them.
            for (WGWifiAccessPoint wifiAccessPoint : WGWifiAccessPoint.allAccessPoints()) {
                WifiConfiguration conf = WifiConfigurationUtil.find(wifiManager, wifiAccessPoint.ssid());
                if (conf == null) {
                    continue;
                }
                wifiManager.removeNetwork(conf.networkId);
                WGLog.debug("WGWifiUpdateEnableTask", "uninstallProfiles(): uninstall [" + wifiAccessPoint.ssid() + "]");
            }
            // Asks the manager to reconnect once the profiles have been removed.
            wifiManager.reconnect();
        } catch (Exception e) {
            WGLog.error("WGWifiUpdateEnableTask", "uninstallProfiles(): error - ", e);
        }
        finally {
            if (wifi) {
                wifiManager.setWifiEnabled(false);
            }
        }
    }

    //--------------------------------------------------
    // WGBaseTask
    //--------------------------------------------------
    @Override
    protected void onFailure(Exception exception) {
        WGWifiCallback<Boolean, Exception> callback = this.callback();
        if (null == callback) {
            return;
        }

        // Null is turned into a CancellationException so the callback always gets an exception
        // object.
        if (null == exception) {
            exception = new CancellationException();
        }
        callback.onFailure(exception);
    }
    @Override
    protected Boolean doTask(Boolean... params) throws Exception {
        // A missing or empty parameter array fails the task before any setting is read or written.
        if (params == null || params.length < 1) {
            throw new IllegalArgumentException("parameter should be specified.");
        }

        Boolean autoConnectOne       = params[0];
        Boolean autoConnectOld       = this.accountDataStore().enableAutoConnect();
        // changed is true unless the requested and stored values are the same Boolean (compared
        // with ==). It must be worked out before updateAutoConnect overwrites the stored value.
        Boolean changed              = (autoConnectOld == autoConnectOne)?(false):(true);
        Boolean autoConnectForReturn = this.accountDataStore().updateAutoConnect(autoConnectOne);

        // params[0] is unboxed here, so a null element fails the task after the new value has been
        // stored.
        if (autoConnectOne) {
            this.installProfiles(changed);
        }
        else {
            this.uninstallProfiles(changed);
        }
        // Returns what updateAutoConnect returned, not the requested value.
        return autoConnectForReturn;
    }
    @Override
    protected void onSuccess(Boolean result) {
        WGWifiCallback<Boolean, Exception> callback = this.callback();
        if (null == callback) {
            return;
        }

        callback.onSuccess(result);
    }
}
