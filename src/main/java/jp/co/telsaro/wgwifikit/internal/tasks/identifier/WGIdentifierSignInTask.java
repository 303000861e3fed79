/*
 * Signs in with an existing wigId, or signs up for a new one when none is given, then stores the
 * account and prepares Wi-Fi spots. The parameters are wigId then appUserId, and both are
 * optional. Sign-up is skipped when an account is already stored for the app user id, while
 * sign-in reuses the stored expiry and app user id for the wigId. A returned account is saved, any
 * missing access points are registered as enabled spots, and when auto-connect is on, profiles are
 * installed and a scan is requested. The callbacks map null results through the stored code,
 * retrying on API_BUSY.
 */
package jp.co.telsaro.wgwifikit.internal.tasks.identifier;

import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Calendar;

import jp.co.telsaro.wgwifikit.WGWifiCallback;
import jp.co.telsaro.wgwifikit.WGWifiKitError;
import jp.co.telsaro.wgwifikit.account.WGWifiAccount;
import jp.co.telsaro.wgwifikit.internal.WGLog;
import jp.co.telsaro.wgwifikit.internal.account.WGWifiAccountData;
import jp.co.telsaro.wgwifikit.internal.identifier.WGIdentifierCode;
import jp.co.telsaro.wgwifikit.internal.identifier.WGIdentifierSignIn;
import jp.co.telsaro.wgwifikit.internal.shared.network.WifiManagerUtil;
import jp.co.telsaro.wgwifikit.internal.spot.WGWifiAccessPoint;
import jp.co.telsaro.wgwifikit.internal.tasks.WGDataProvider;
import jp.co.telsaro.wgwifikit.internal.tasks.WGTaskManager;
import jp.co.telsaro.wgwifikit.spot.WGWifiSpot;

public final class WGIdentifierSignInTask extends WGIdentifierBaseTask {

    public WGIdentifierSignInTask(final WGDataProvider provider) {
        super(provider);
    }

    @Override
    protected WGWifiAccountData doTask(@Nullable final String... params) throws Exception {
        String wigId = null;
        if (params != null && params.length > 0) {
            wigId = params[0];
        }

        String appUserId = null;
        if (params != null && params.length > 1) {
            appUserId = params[1];
        }

        final WGIdentifierSignIn signIn = new WGIdentifierSignIn(api());
        WGWifiAccountData account;
        // TextUtils.isEmpty treats null and "" alike, so both take the sign-up branch.
        if (TextUtils.isEmpty(wigId)) {
            // NOTE:
            // call sign up api with app user id.

            if (!TextUtils.isEmpty(appUserId)) {
                final WGWifiAccountData issuedAccount =
                        accountDataStore().loadFromAppUserId(appUserId);
                // Returning null here sets no code, so onSuccess reports a failure with the
                // default UNKNOWN code rather than a success.
                if (issuedAccount != null) {
                    // already issued wi-fi account.
                    WGLog.debug(TAG, "signIn(): already issued [" + appUserId + "]");
                    return null;
                }
            }

            // No wigId exists yet, so only the task's expiry and the app user id are recorded for
            // a retry.
            saveRequestParam(null, expiredAt(), appUserId);

            final WGIdentifierSignIn.Result result = signIn.signUp(expiredAt(), appUserId);
            if (!result.code().isOk()) {
                setCode(result.code());
                return null;
            }

            account = result.data();
        } else {
            // NOTE:
            // call signin api with wig id.

            final WGWifiAccountData currentAccount = accountDataStore().loadFromWigId(wigId);
            // When no account is stored for the wigId, both the expiry and the app user id sent to
            // signIn are null.
            final Calendar targetExpiredAt = currentAccount != null ? currentAccount.expiredAt() : null;
            final String targetAppUserId = currentAccount != null
                    ? currentAccount.appUserId() : null;

            saveRequestParam(wigId, targetExpiredAt, targetAppUserId);

            final WGIdentifierSignIn.Result result =
                    signIn.signIn(wigId, targetExpiredAt, targetAppUserId);
            if (!result.code().isOk()) {
                setCode(result.code());
                return null;
            }
            account = result.data();
        }

        // A null account with an OK result code skips saving and setup and returns null with no
        // code set.
        if (account != null) {
            // save account.
            if (!accountDataStore().save(account)) {
                WGLog.debug(TAG, "signIn(): failed to save account [" + wigId + "]");
                setCode(WGIdentifierCode.INTERNAL_ERROR);
                return null;
            }

            // The account is already saved when this runs, yet any exception from spot
            // registration or setup returns null with INTERNAL_ERROR. ProfileInstaller catches its
            // own per-spot failures, so those are only logged.
            try {
                registerSpots();

                // NOTE:
                // install profiles and scan wi-fi...
                if (accountDataStore().enableAutoConnect()) {
                    final ProfileInstaller profileInstaller = new ProfileInstaller();
                    profileInstaller.install(context(), account, wifiSpotDataStore());
                    final WifiManager wifiManager = WifiManagerUtil.getManager(context());
                    // The scan results are not used here.
                    WifiManagerUtil.getScanResults(wifiManager, context());
                }

            } catch (final Exception e) {
                WGLog.error(TAG, "signIn(): failed to install wi-fi profile - ", e);
                setCode(WGIdentifierCode.INTERNAL_ERROR);
                return null;
            }
        }

        return account;
    }

    @Override
    protected void onSuccess(@Nullable final WGWifiAccountData data) {
        @SuppressWarnings("unchecked")
        final WGWifiCallback<WGWifiAccount, WGWifiKitError> callback =
                callback();
        if (callback == null) {
            return;
        }

        WGWifiKitError error = toError();
        if (data == null) {
            // Only API_BUSY schedules ACTION_RETRY_SIGN_IN, with the parameters recorded by
            // doTask.
            if (error == WGWifiKitError.API_BUSY) {
                // NOTE:
                // keep retry task...
                notifyOnWait(WGTaskManager.ACTION_RETRY_SIGN_IN, requestParams());
            }
            callback.onFailure(error);
        } else {
            WGWifiAccount account = data.account();
            callback.onSuccess(account);
        }
    }

    @Override
    protected void onFailure(@Nullable final Exception error) {
        @SuppressWarnings("unchecked")
        final WGWifiCallback<WGWifiAccount, WGWifiKitError> callback =
                callback();
        if (callback == null) {
            return;
        }

        if (error == null) {
            callback.onFailure(WGWifiKitError.OPERATION_WAS_CANCELLED);
        } else {
            // The codes that doTask sets are all followed by return null, not a throw, so this
            // normally reports UNKNOWN.
            callback.onFailure(toError());
        }
    }

    /**
     * Each known access point whose SSID is not yet stored is inserted as an enabled spot, with
     * its code and priority. Stored spots, including disabled ones, are left unchanged.
     */
    private void registerSpots() {
        for (WGWifiAccessPoint spot : WGWifiAccessPoint.allAccessPoints()) {
            if (wifiSpotDataStore().findSpotBySSID(spot.ssid()) != null) {
                continue;
            }

            final WGWifiSpot newSpot =
                    new WGWifiSpot(spot.code(), spot.ssid(), Boolean.TRUE, spot.priority());
            wifiSpotDataStore().insertSpot(newSpot);
        }
    }
}
