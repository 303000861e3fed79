/*
 * Logs the stored account into a captive portal on the Wi-Fi network whose SSID is the first
 * parameter, then reports the outcome to a WGWifiCallback. doTask checks the SSID against the
 * current connection and loads the stored account. It then builds a WGCaptivePortal bound to the
 * first Wi-Fi Network found, with a user-agent built from the host package, and returns the
 * portal's login code. After an authentication failure it waits while the device stays on that
 * SSID. onSuccess splits codes by isSuccess, and onFailure turns a null error into CANCELED and
 * any other error into UNKNOWN.
 */
package jp.co.telsaro.wgwifikit.internal.tasks.captiveportal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.co.telsaro.wgwifikit.WGWifiCallback;
import jp.co.telsaro.wgwifikit.internal.WGLog;
import jp.co.telsaro.wgwifikit.internal.account.WGWifiAccountData;
import jp.co.telsaro.wgwifikit.internal.captiveportal.WGCaptivePortal;
import jp.co.telsaro.wgwifikit.internal.shared.network.WifiInfoUtil;
import jp.co.telsaro.wgwifikit.internal.shared.network.WifiManagerUtil;
import jp.co.telsaro.wgwifikit.internal.tasks.WGBaseTask;
import jp.co.telsaro.wgwifikit.internal.tasks.WGDataProvider;

public final class WGCaptivePortalLoginTask
        extends WGBaseTask<String, WGCaptivePortal.Code, WGWifiCallback<WGCaptivePortal.Code, WGCaptivePortal.Code>> {

    private static final String TAG = "WGCaptivePortalLoginTask";

    public WGCaptivePortalLoginTask(final WGDataProvider provider) {
        super(provider);
    }

    @Override
    protected WGCaptivePortal.Code doTask(@Nullable final String... params) throws Exception {
        final Context context = context().getApplicationContext();

        String ssid = null;
        // Only the first parameter is read; any further parameters are ignored.
        if (params != null && params.length > 0) {
            ssid = params[0];
        }

        // check SSID.
        if (ssid == null || ssid.length() < 1) {
            // Null and empty SSIDs both end here, so the task fails by exception instead of
            // returning a code.
            throw new IllegalArgumentException("ssid should not be null.");
        }

        // check current SSID.
        final WifiManager manager = WifiManagerUtil.getManager(context);
        final String currentSSID = WifiInfoUtil.getCurrentSSID(manager);
        // An exact, case-sensitive match with the SSID reported by WifiInfoUtil is required; on
        // any mismatch, including a null current SSID, INVALID_SSID is returned before the account
        // or portal is touched.
        if (!ssid.equals(currentSSID)) {
            return WGCaptivePortal.Code.INVALID_SSID;
        }

        // check sign in.
        final WGWifiAccountData account = accountDataStore().load();
        // A missing stored account is thrown as an error, unlike the SSID mismatch above, which
        // returns a code.
        if (account == null) {
            throw new IllegalArgumentException("should signed in.");
        }

        // login.
        final Context ctx = context();
        final WGCaptivePortal captivePortal = new WGCaptivePortal(ssid);
        // wifiNetwork returns null when no Wi-Fi network is found, and that null is passed on to
        // the portal unchanged.
        captivePortal.setNetwork(wifiNetwork());
        captivePortal.setUserAgent(userAgent(ctx));
        final WGCaptivePortal.Code code = captivePortal.login(account.wigId(),
                account.password());

        if (code == WGCaptivePortal.Code.AUTHENTICATION_FAILED) {
            // wait (up to 10 seconds) while still connected to the SSID.
            int counter = 0;
            // The returned code is not changed by this wait; the loop only delays the result while
            // the device is still connected to the same SSID.
            while (WifiManagerUtil.isConnect(manager, ssid)) {
                try {
                    // An interrupted sleep is only logged, and the loop goes on to the next
                    // connection check.
                    Thread.sleep(1000);
                } catch (final Exception e) {
                    WGLog.error(TAG,
                            "doTask(): failed to wait - ", e);
                }

                // The pre-increment makes counter 1 after the first sleep; the tenth sleep makes
                // it 10, which is greater than 9, so the loop runs at most ten one-second sleeps.
                if (++counter > 9) {
                    break;
                }
            }
        }

        WGLog.debug(TAG, "doTask(): result=" + code);
        return code;
    }

    @Override
    protected void onSuccess(@Nullable final WGCaptivePortal.Code code) {
        WGLog.debug(TAG, "onSuccess(): code=" + code);

        @SuppressWarnings("unchecked")
        final WGWifiCallback<WGCaptivePortal.Code, WGCaptivePortal.Code> callback =
                callback();
        if (callback == null) {
            return;
        }

        WGLog.debug(TAG, "onSuccess(): callback.");

        // A null result still reaches the callback, as an UNKNOWN failure.
        if (code == null) {
            callback.onFailure(WGCaptivePortal.Code.UNKNOWN);
            return;
        }

        if (code.isSuccess()) {
            callback.onSuccess(code);
        } else {
            callback.onFailure(code);
        }
    }

    @Override
    protected void onFailure(@Nullable final Exception error) {
        WGLog.debug(TAG, "onFailure(): error - " + error);

        @SuppressWarnings("unchecked")
        final WGWifiCallback<WGCaptivePortal.Code, WGCaptivePortal.Code> callback =
                callback();
        if (callback == null) {
            return;
        }

        // The exception's type is not passed on: every non-null error becomes UNKNOWN, so its
        // details appear only in the debug log above.
        if (error == null) {
            callback.onFailure(WGCaptivePortal.Code.CANCELED);
        } else {
            callback.onFailure(WGCaptivePortal.Code.UNKNOWN);
        }

    }

    @Nullable
    private Network wifiNetwork() {
        final Context context = context().getApplicationContext();
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Networks are checked in the order getAllNetworks returns them, and the first whose
        // NetworkInfo type is TYPE_WIFI wins; networks without NetworkInfo are skipped.
        Network[] networks = connectivityManager.getAllNetworks();
        for (final Network network : networks) {
            NetworkInfo info = connectivityManager.getNetworkInfo(network);
            if (info == null) {
                continue;
            }

            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return network;
            }
        }

        return null;
    }

    @NonNull
    private String userAgent(@NonNull Context context) {
        // Builds "<packageName>/<versionName>; jp.co.telsaro.wgwifikit/1.0; Android/<SDK_INT>;
        // wispr". For example, package com.example.app at version 2.3 on API level 29 gives
        // "com.example.app/2.3; jp.co.telsaro.wgwifikit/1.0; Android/29; wispr".
        final StringBuilder sb = new StringBuilder();
        try {
            final PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            sb.append(packageInfo.packageName);
            sb.append("/");
            sb.append(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // Any partial prefix is dropped, so the string then begins with ";
            // jp.co.telsaro.wgwifikit/1.0".
            sb.setLength(0);
        }
        sb.append("; jp.co.telsaro.wgwifikit/")
                .append("1.0")
                .append("; Android/")
                .append(Build.VERSION.SDK_INT)
                .append("; wispr");
        return sb.toString();
    }
}
