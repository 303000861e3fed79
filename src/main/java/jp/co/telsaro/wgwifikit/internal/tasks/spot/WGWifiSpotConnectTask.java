/*
 * Connects the device to one of the stored spots that is visible in the current scan and strong
 * enough to use. doTask stops at once if any SSID is already connected. Otherwise it builds a
 * candidate list, either from the one SSID passed in or from stored spots matched against scan
 * results. tryConnect then tries each candidate in turn and waits up to about ten seconds for each
 * link. The connected SSID goes to the callback as success; a null result becomes UNKNOWN, and a
 * null exception becomes OPERATION_WAS_CANCELLED.
 */
package jp.co.telsaro.wgwifikit.internal.tasks.spot;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import jp.co.telsaro.wgwifikit.WGWifiCallback;
import jp.co.telsaro.wgwifikit.WGWifiKitError;
import jp.co.telsaro.wgwifikit.internal.WGLog;
import jp.co.telsaro.wgwifikit.internal.shared.network.WifiConfigurationUtil;
import jp.co.telsaro.wgwifikit.internal.shared.network.WifiInfoUtil;
import jp.co.telsaro.wgwifikit.internal.shared.network.WifiManagerUtil;
import jp.co.telsaro.wgwifikit.internal.shared.network.WifiSSIDUtil;
import jp.co.telsaro.wgwifikit.internal.tasks.WGBaseTask;
import jp.co.telsaro.wgwifikit.internal.tasks.WGDataProvider;
import jp.co.telsaro.wgwifikit.spot.WGWifiSpot;

public final class WGWifiSpotConnectTask extends WGBaseTask<String, String, WGWifiCallback<String, WGWifiKitError>> {

    public WGWifiSpotConnectTask(WGDataProvider deps) {
        super(deps);
    }

    /**
     * Candidates follow the order of the stored spots. A spot is added once for each scan result
     * with its SSID, so an SSID seen from several results appears more than once.
     */
    private List<String> accessibleSpots() {
        WifiManager wifiManager = WifiManagerUtil.getManager(this.context());
        List<ScanResult> results = WifiManagerUtil.getScanResults(wifiManager, this.context());
        List<String> candidate = new ArrayList<String>();

        for (WGWifiSpot spot : this.wifiSpotDataStore().findAllSpots()) {
            for (ScanResult result : results) {
                // Scan SSIDs may carry surrounding quotes. They are stripped before comparing with
                // the stored SSID.
                if (!WifiSSIDUtil.removeQuotations(result.SSID).equals(spot.ssid())) {
                    continue;
                }

                candidate.add(spot.ssid());
            }
        }

        return candidate;
    }

    /**
     * Runs a fresh scan and checks only the first result whose SSID matches, so a stronger
     * duplicate later in the list is ignored.
     */
    private Boolean hasSufficientQuality(String wifiSSID) {
        WifiManager wifiManager = WifiManagerUtil.getManager(this.context());
        List<ScanResult> results = WifiManagerUtil.getScanResults(wifiManager, this.context());
        ScanResult current = null;

        for (ScanResult result : results) {
            if (WifiSSIDUtil.removeQuotations(result.SSID).equals(wifiSSID)) {
                current = result;
                break;
            }
        }

        if (current == null) {
            return Boolean.FALSE;
        }

        // calculateSignalLevel with 5 levels yields 0 to 4, and only level 0 is rejected. A very
        // weak signal that maps to 0 returns false.
        return (0 < android.net.wifi.WifiManager.calculateSignalLevel(current.level, 5));
    }

    private String tryConnect(List<String> candidate) {

        WifiManager wifiManager = WifiManagerUtil.getManager(this.context());
        Boolean waitConnect = Boolean.FALSE;
        for (String wifiSSID : candidate) {
            WGLog.debug("WGWifiSpotConnectTask", "tryConnect(): " + wifiSSID);
            try {
                WGWifiSpot spot = this.wifiSpotDataStore().findSpotBySSID(wifiSSID);
                if (spot == null) {
                    continue;
                }
                // A spot that is disabled, or any spot while auto-connect is off, has its existing
                // configuration disabled rather than removed, and is never tried.
                if (! spot.isEnable() || ! this.accountDataStore().enableAutoConnect()) {
                    WifiConfiguration conf = WifiConfigurationUtil.find(wifiManager, spot.ssid());
                    if (conf != null) {
                        WGLog.debug("WGWifiSpotConnectTask", "tryConnect(): disabled to " + wifiSSID);
                        wifiManager.disableNetwork(conf.networkId);
                    }
                    continue;
                }

                if (! this.hasSufficientQuality(wifiSSID)) {
                    continue;
                }

                WGLog.debug("WGWifiSpotConnectTask", "tryConnect(): connect to " + wifiSSID);
                // This is set before the connect call, so even a failed attempt counts as a real
                // try and prevents the cancel at the end.
                waitConnect = Boolean.TRUE;
                if (!WifiManagerUtil.connect(wifiManager, wifiSSID)) {
                    WGLog.debug("WGWifiSpotConnectTask", "tryConnect(): failed (1).");
                    continue;
                }

                // count goes up after each one-second sleep, and the loop breaks when it reaches
                // 10. That gives at most ten sleeps, about ten seconds, per candidate.
                int count = 0;
                while (! WifiManagerUtil.isConnect(wifiManager, wifiSSID)) { // ネットワーク接続が確立するのを待ちあわしせる。
                    try { Thread.sleep(1000); } catch (Exception e) {
                        WGLog.error("WGWifiSpotConnectTask", "tryConnect(): failed to wait - ", e);
                    }
                    ++count;
                    if (count > 9) {
                        break;
                    }
                }

                // Success is judged by the SSID currently reported, not by the polling result, so
                // a link that arrives right after the wait ends still counts.
                if (wifiSSID.equals(WifiInfoUtil.getCurrentSSID(wifiManager))) {
                    WGLog.debug("WGWifiSpotConnectTask", "tryConnect(): succeeded.");
                    return wifiSSID;

                } else {
                    WGLog.debug("WGWifiSpotConnectTask", "tryConnect(): failed.");
                }

            } catch (Exception e) {
                WGLog.error("WGWifiSpotConnectTask", "tryConnect(): error - ", e);
            }
        }
        // The task is cancelled only if no candidate got as far as a connect attempt. If attempts
        // were made and all failed, null is returned instead.
        if (!waitConnect) {
            this.cancel(true);
        }
        return null;
    }

    //--------------------------------------------------
    // WGBaseTask
    //--------------------------------------------------
    @Override
    protected void onFailure(Exception exception) {
        WGWifiCallback<String, WGWifiKitError> callback = this.callback();
        if (null == callback) {
            return;
        }

        if (null == exception) {
            callback.onFailure(WGWifiKitError.OPERATION_WAS_CANCELLED);

        } else {
            callback.onFailure(WGWifiKitError.UNKNOWN);
        }
    }

    @Override
    protected String doTask(String... params) throws Exception {
        WifiManager wifiManager = WifiManagerUtil.getManager(this.context());

        // Any non-empty current SSID counts as connected, even one that is not a stored spot.
        if (! TextUtils.isEmpty(WifiInfoUtil.getCurrentSSID(wifiManager))) {
            WGLog.debug("WGWifiSpotConnectTask", "doTask(): already connected.");
            this.cancel(true);
            return null;
        }

        List<String> candidate = new ArrayList<>();
        // params[0] is optional. A null or empty SSID falls back to scan-based discovery.
        String wifiSSID = ((params != null && params.length > 0)?(params[0]):(null));
        if (TextUtils.isEmpty(wifiSSID)) {
            candidate = this.accessibleSpots();

        } else {
            candidate.add(wifiSSID);
        }

        if (candidate.isEmpty()) {
            this.cancel(true);
            return null;
        }

        return this.tryConnect(candidate);
    }

    @Override
    protected void onSuccess(String result) {
        WGWifiCallback<String, WGWifiKitError> callback = this.callback();
        if (null == callback) {
            return;
        }

        // A null or empty result is reported as UNKNOWN, not as a cancellation.
        if (!TextUtils.isEmpty(result)) {
            callback.onSuccess(result);

        } else {
            callback.onFailure(WGWifiKitError.UNKNOWN);
        }
    }
}
