/*
 * Keeps the device's Wi-Fi profiles in step with the stored account and spot settings, or wipes
 * the stored data when reset mode is set. doTask either clears every account, spot and history, or
 * loads the account and walks the built-in access point list. For each access point it inserts a
 * spot record if none exists and then calls installOrUninstall. The callback is told of success
 * with null, or of failure with a non-null exception. Reset mode must be set before the task runs,
 * since doTask reads it.
 */
package jp.co.telsaro.wgwifikit.internal.tasks.initialize;

import android.content.Context;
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

public final class WGWifiInitializeTask extends WGBaseTask<Void, Void, WGWifiCallback<Void, Exception>> {

    /**
     * Chooses between the wipe path and the sync path in doTask. It is unboxed there, so it has to
     * hold a non-null value when the task runs.
     */
    private Boolean mResetMode = Boolean.FALSE;

    public WGWifiInitializeTask(WGDataProvider deps) {
        super(deps);
    }


    /**
     * Installs or removes the profile for one spot on the device. Every failure is logged and
     * swallowed, so one bad spot does not stop the loop in doTask from handling the rest.
     */
    private void installOrUninstall(Context context, WGWifiAccountData account, WGWifiSpot spot) {
        WGLog.debug("WGWifiInitializeTask", "installOrUninstall()");
        WifiManager wifiManager = null;
        try {
            wifiManager = WifiManagerUtil.getManager(context);
        } catch (Exception e) {
            WGLog.error("WGWifiInitializeTask", "installOrUninstall(): error (WifiManager) - ", e);
            wifiManager = null;
        }

        // With Wi-Fi off, or with no manager at all, nothing on the device is touched and nothing
        // is logged as an error.
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            WGLog.debug("WGWifiInitializeTask", "installOrUninstall(): skip ["+ spot.ssid() + "] (wifi disable)");
            return;
        }

        try {
            WifiConfiguration conf = WifiConfigurationUtil.find(wifiManager, spot.ssid());

            // A profile is installed only when both the spot and the global auto-connect setting
            // are on. Otherwise any existing configuration for the SSID is removed.
            if (spot.isEnable() && this.accountDataStore().enableAutoConnect()) {
                // doTask always passes a non-null account, so this guard only matters for other
                // callers.
                if (account == null) {
                    WGLog.debug("WGWifiInitializeTask", "installOrUninstall(): skip install ["+ spot.ssid() + "]");
                    return;
                }
                WGWifiSpotProfileBuilder builder = new WGWifiSpotProfileBuilder();
                builder
                        .spot(spot)
                        .identity(account.wigId())
                        .password(account.password())
                        .build()
                        .install(context);
                WGLog.debug("WGWifiInitializeTask", "installOrUninstall(): install ["+ spot.ssid() + "]");

            } else {
                // conf is only used on this uninstall branch. A missing configuration means there
                // is nothing to remove.
                if (conf == null) {
                    WGLog.debug("WGWifiInitializeTask", "installOrUninstall(): skip uninstall ["+ spot.ssid() + "]");
                    return;
                }

                wifiManager.removeNetwork(conf.networkId);
                WGLog.debug("WGWifiInitializeTask", "installOrUninstall(): uninstall ["+ spot.ssid() + "]");
            }

        } catch (Exception e) {
            WGLog.error("WGWifiInitializeTask", "installOrUninstall(): error - ", e);
        }

    }

    //--------------------------------------------------
    // WGBaseTask
    //--------------------------------------------------
    @Override
    protected void onFailure(Exception exception) {
        WGWifiCallback<Void, Exception> callback = this.callback();
        if (null == callback) {
            return;
        }

        // A null exception is replaced with a CancellationException, so the callback never
        // receives null.
        if (null == exception) {
            exception = new CancellationException();
        }

        callback.onFailure(exception);
    }

    @Override
    protected Void doTask(Void... params) throws Exception {
        // Reset only clears stored data. Profiles already installed on the device are left as they
        // are.
        if (this.mResetMode) {
            this.accountDataStore().clearAllAccount();
            this.wifiSpotDataStore().clearAllSpots();
            this.wifiSpotDataStore().clearAllHistories();

        } else {
            // With no stored account the sync path does nothing, and the task still reports
            // success.
            WGWifiAccountData accountData = this.accountDataStore().load();
            if (accountData != null) {
                for (WGWifiAccessPoint aps : WGWifiAccessPoint.allAccessPoints()) {
                    WGWifiSpot spot = this.wifiSpotDataStore().findSpotBySSID(aps.ssid());
                    // A new spot record is seeded from the access point's code, SSID and priority
                    // and starts enabled, so on first run every access point gets installed.
                    if (spot == null) {
                        spot = new WGWifiSpot(aps.code(), aps.ssid(), Boolean.TRUE, aps.priority());
                        this.wifiSpotDataStore().insertSpot(spot);
                    }
                    this.installOrUninstall(this.context(), accountData, spot);
                }
            }
        }

        return null;
    }

    @Override
    protected void onSuccess(Void result) {
        WGWifiCallback<Void, Exception> callback = this.callback();
        if (null == callback) {
            return;
        }

        callback.onSuccess(null);
    }

    //--------------------------------------------------
    // Getter/Setter
    //--------------------------------------------------
    public void setResetMode(Boolean resetMode) {
        // Takes effect only if called before the task executes, because doTask reads the flag
        // once.
        this.mResetMode = resetMode;
    }
}
