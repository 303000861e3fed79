/*
 * Reacts to system Wi-Fi broadcasts on behalf of the shared SDK manager, and does nothing while no
 * wig id is set. Scan results are throttled to one run per 10 seconds. Each run either renews an
 * expired account through the subclass's onAccountExpired or starts a spot connection. A Wi-Fi
 * connection starts a spot login for the current SSID. A full disconnect runs a cleanup unless the
 * task manager is mid-connection: if a measurement id is stored, saved networks matching known
 * access points are disabled, the prior Wi-Fi off state is restored and the id is cleared.
 */
package jp.co.telsaro.wgwifikit.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

import jp.co.telsaro.wgwifikit.WGWifiKit;
import jp.co.telsaro.wgwifikit.WGWifiManager;
import jp.co.telsaro.wgwifikit.WGWifiSettings;
import jp.co.telsaro.wgwifikit.account.WGWifiAccount;
import jp.co.telsaro.wgwifikit.internal.shared.calendar.CalendarUtil;
import jp.co.telsaro.wgwifikit.internal.shared.network.WifiInfoUtil;
import jp.co.telsaro.wgwifikit.internal.shared.network.WifiManagerUtil;
import jp.co.telsaro.wgwifikit.internal.shared.network.WifiSSIDUtil;
import jp.co.telsaro.wgwifikit.internal.spot.WGWifiAccessPoint;
import jp.co.telsaro.wgwifikit.internal.tasks.WGTaskManager;

public abstract class WGWifiBaseReceiver extends BroadcastReceiver {
    /**
     * Called only from the scan-results path when the stored settings are expired; a non-null
     * account supplies the wig id and expiry for the update task, while null means no update is
     * started.
     */
    protected abstract WGWifiAccount onAccountExpired(String wigId);

    private void onWifiConnected(Context context, NetworkInfo info, String ssid) {
        WGLog.debug(getClass().getSimpleName(), "onWifiConnected()");
        // The SSID alone is passed on; the spot login task decides what to do with it.
        WGTaskManager manager = manager(context).getTaskManager();
        manager.executeSpotLogin(ssid);
    }

    private void onWifiDisconnected(Context context) {
        String className = getClass().getSimpleName();
        WGLog.debug(getClass().getSimpleName(), "onWifiDisconnected()");
        // The whole cleanup is skipped while the task manager reports a connection in progress.
        if (manager(context).getTaskManager().isConnecting()) {
            WGLog.debug(className, "onWifiDisconnected() - skip during connection processing.");
        } else {
            WifiManager manager = WifiManagerUtil.getManager(context);
            // Captured before anything toggles Wi-Fi, so the off state can be restored after the
            // spot step.
            Boolean wifiWasDisabled = !manager.isWifiEnabled();
            try {
                SharedPreferences pref = context.getSharedPreferences("jp.co.telsaro.wgwifikit.measurement", Context.MODE_PRIVATE);
                String id = pref.getString("measurement-id", null);
                // Spots are disabled only when a non-empty measurement id is stored; otherwise
                // execution falls through to the restore and clear steps.
                if (!TextUtils.isEmpty(id)) {
                    // Wi-Fi is switched on temporarily so the configured network list can be read
                    // and changed.
                    if (wifiWasDisabled) {
                        manager.setWifiEnabled(true);
                    }
                    List<WifiConfiguration> configurations = manager.getConfiguredNetworks();
                    if (configurations != null) {
                        for (WifiConfiguration configuration : configurations) {
                            // WifiConfiguration.SSID is usually quoted, for example "\"abc\"", so
                            // quotes are stripped before matching against the access point list.
                            String ssid = WifiSSIDUtil.removeQuotations(configuration.SSID);
                            if (WGWifiAccessPoint.contains(ssid)) {
                                WGLog.debug(className, "disableSpots(): disabled - " + ssid);
                                // disableNetwork keeps the saved configuration and only stops the
                                // device from joining it automatically.
                                manager.disableNetwork(configuration.networkId);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                WGLog.error(className, "onWifiDisconnected(): error (spots) - ", e);
            }
            // Runs even when the spot step threw, because that exception was caught separately
            // above.
            if (wifiWasDisabled) {
                try {
                    manager.setWifiEnabled(false);
                } catch (Exception e) {
                    WGLog.error(className, "onWifiDisconnected(): error (wifi) - ", e);
                }
            }
            // The measurement id is cleared on every disconnect that is not skipped; putString
            // with null removes the key, so the next disconnect disables nothing until an id is
            // stored again.
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences("jp.co.telsaro.wgwifikit.measurement", Context.MODE_PRIVATE).edit();
                editor.putString("measurement-id", null).apply();
            } catch (Exception e) {
                WGLog.error(className, "onWifiDisconnected(): error (measurement) - ", e);
            }
        }
    }

    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if(action != null && action.length() >= 1) {
            // Every action is ignored while no wig id exists; an uninitialized manager returns
            // placeholder settings with a null wig id, so nothing runs before initialization.
            String wigId = manager(context).currentInfo().wigId();
            if (TextUtils.isEmpty(wigId)) {
                return;
            }
            if(action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                WGLog.debug(getClass().getSimpleName(), "onReceive(): action=" + action);
            }
            if(action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                SharedPreferences pref = context.getSharedPreferences("jp.co.telsaro.wgwifikit.scan", Context.MODE_PRIVATE);
                Long last = pref.getLong("last", 0);
                Long now = CalendarUtil.now().getTimeInMillis();
                // The throttle uses the stored time of the last accepted scan. With last=50000 and
                // now=58000 the difference is 8000, so the method returns without updating last.
                // At now=61000 the difference is 11000, so processing continues and 61000 is
                // stored. The stored default of 0 lets the first broadcast through.
                if (now - last < 10000) {
                    return;
                }
                pref.edit().putLong("last", now).apply();
                WGLog.debug(getClass().getSimpleName(), "onReceive(): action=" + action);
                /** SCAN_RESULTS_AVAILABLE_ACTION **/
                WGWifiManagerBase manager = manager(context);
                // Settings are read again so that auto-connect, validity and expiry are checked
                // against the same snapshot.
                WGWifiSettings settings = manager.currentInfo();
                wigId = settings.wigId();
                if(!TextUtils.isEmpty(wigId) && settings.isEnableAutoConnect() && !settings.isInvalid()) {
                    // An expired account is renewed through the subclass first; a spot connection
                    // is attempted only when the account is not expired.
                    if (settings.isExpired()) {
                        WGWifiAccount account = onAccountExpired(wigId);
                        if (account != null) {
                            manager.getTaskManager().executeUpdateWigId(account.wigId(), account.expiredAt(), null);
                        }
                    } else {
                        manager.getTaskManager().executeSpotConnect(null, null);
                    }
                }
            }
            if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                /** NETWORK_STATE_CHANGED_ACTION **/
                WGLog.debug(getClass().getSimpleName(), "onReceive(): action=" + action);
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // Only Wi-Fi network info is handled; a missing extra or another network type ends
                // processing.
                if (networkInfo == null || networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                    return;
                }
                WGLog.debug(getClass().getSimpleName(), "onReceive(): state=" + networkInfo.getState() + "/" + networkInfo.getDetailedState());
                if (networkInfo.isConnected()) {
                    WifiManager manager = WifiManagerUtil.getManager(context);
                    WifiInfo info = manager.getConnectionInfo();
                    if (info == null) {
                        return;
                    }
                    String ssid = WifiInfoUtil.getCurrentSSID(manager);
                    // An empty or null SSID means there is nothing to log in to, so the connected
                    // path stops here.
                    if (ssid != null && ssid.length() >= 1) {
                        onWifiConnected(context, networkInfo, ssid);
                    }
                } else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                    NetworkInfo.DetailedState detailedState = networkInfo.getDetailedState();
                    // The DISCONNECTED state also covers detailed states such as SCANNING or
                    // FAILED; only a null or fully DISCONNECTED detailed state triggers the
                    // cleanup.
                    if (detailedState == null || detailedState == NetworkInfo.DetailedState.DISCONNECTED) {
                        onWifiDisconnected(context);
                    }
                }
            }
            if (action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)) {
                /** SUPPLICANT_STATE_CHANGED_ACTION **/
                SupplicantState state = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
                // Supplicant changes are only logged.
                WGLog.debug(getClass().getSimpleName(), "onReceive(): action=" + action + ",state=" + state);
            }
        } else {
            WGLog.debug(getClass().getSimpleName(), "onReceive(): no action.");
        }
    }

    /**
     * Every receiver path goes through here, so an unexpected manager implementation surfaces as
     * an IllegalStateException thrown from onReceive.
     */
    private WGWifiManagerBase manager(Context context) {
        WGWifiManager manager = WGWifiKit.sharedManager(context);
        if (!(manager instanceof WGWifiManagerBase)) {
            throw new IllegalStateException("Invalid WGWifiManager.");
        }
        return (WGWifiManagerBase)manager;
    }
}
