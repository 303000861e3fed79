/*
 * Refreshes the password and expiry of a stored wigId from the server. doTask requires a stored
 * account with that wigId, records the request parameters and calls updateWigId with the task's
 * expiry. It requires an OK status and a non-empty password in the reply. It then saves account
 * data built from the new password, the parsed expiration date, the id status and the stored app
 * user id, and requests a Wi-Fi scan. Failures set a code and return null; onSuccess maps that
 * code to a WGWifiKitError and, on API_BUSY, schedules ACTION_RETRY_UPDATE_WIG_ID.
 */
package jp.co.telsaro.wgwifikit.internal.tasks.identifier;

import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import jp.co.telsaro.wgwifikit.WGWifiCallback;
import jp.co.telsaro.wgwifikit.WGWifiKitError;
import jp.co.telsaro.wgwifikit.account.WGWifiAccount;
import jp.co.telsaro.wgwifikit.internal.WGLog;
import jp.co.telsaro.wgwifikit.internal.account.WGWifiAccountData;
import jp.co.telsaro.wgwifikit.internal.account.WGWifiAccountState;
import jp.co.telsaro.wgwifikit.internal.data.json.WGIdentifierJsonUpdate;
import jp.co.telsaro.wgwifikit.internal.identifier.WGIdentifierCode;
import jp.co.telsaro.wgwifikit.internal.shared.calendar.CalendarUtil;
import jp.co.telsaro.wgwifikit.internal.shared.network.WifiManagerUtil;
import jp.co.telsaro.wgwifikit.internal.tasks.WGDataProvider;
import jp.co.telsaro.wgwifikit.internal.tasks.WGTaskManager;

public final class WGIdentifierUpdateTask extends WGIdentifierBaseTask {

    public WGIdentifierUpdateTask(final WGDataProvider provider) {
        super(provider);
    }

    @Override
    protected WGWifiAccountData doTask(@Nullable final String... params) throws Exception {
        // check wigId.
        if (params == null || params.length < 1) {
            // Only a null or empty parameter array is rejected; a null first element passes this
            // check.
            throw new IllegalArgumentException("wigid should not be null.");
        }
        final String wigId = params[0];

        // check current wigId.
        final WGWifiAccountData currentAccount = accountDataStore().loadFromWigId(wigId);
        // The stored account must carry exactly the requested wigId; otherwise the task fails by
        // exception and the server is never called.
        if (currentAccount == null || !currentAccount.wigId().equals(wigId)) {
            throw new IllegalArgumentException("wigid is not current user.");
        }

        // Recorded before the server call so that a busy reply can be retried with the same wigId
        // and expiry.
        saveRequestParam(wigId, expiredAt(), null);

        // update wigId.
        final WGIdentifierJsonUpdate.Reply reply = api().updateWigId(wigId, expiredAt());
        if (reply == null) {
            // A missing reply reaches the caller as API_INVALID_REPLY_DATA.
            setCode(WGIdentifierCode.SERVER_ERROR);
            return null;
        }

        final WGIdentifierCode code = WGIdentifierCode.fromText(reply.status());
        if (!code.isOk()) {
            setCode(code);
            return null;
        }

        final String password = reply.password();
        // An OK status without a password is still treated as a server error, so no account with
        // an empty password is saved.
        if (TextUtils.isEmpty(password)) {
            setCode(WGIdentifierCode.SERVER_ERROR);
            return null;
        }

        // A missing id status is read as an empty string before it is converted.
        final String idStatus = reply.idStatus() != null ? reply.idStatus() : "";
        // The new password fills both password slots, the expiry is replaced by the reply's date
        // parsed in the API format, and only the app user id is kept from the stored account.
        final WGWifiAccountData account = new WGWifiAccountData(
                new WGWifiAccount(wigId,
                        password,
                        CalendarUtil.parse(reply.expirationDate(), api().dateFormat()),
                        currentAccount.appUserId()),
                WGWifiAccountState.fromText(idStatus),
                password
        );

        // The server update has already happened; a failed local save is reported as
        // INTERNAL_ERROR, which reaches the caller as UNKNOWN.
        if (!accountDataStore().save(account)) {
            WGLog.debug("WGIdentifierUpdateTask", "doTask(): failed to save account");
            setCode(WGIdentifierCode.INTERNAL_ERROR);
            return null;
        }

        final WifiManager manager = WifiManagerUtil.getManager(context());
        // Requested only after a successful save; its result is not used.
        WifiManagerUtil.getScanResults(manager, context());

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

        // toError consumes the stored code before the branch, so it is reset even on success.
        WGWifiKitError error = toError();
        if (data == null) {
            if (error == WGWifiKitError.API_BUSY) {
                // NOTE:
                // keep retry task...
                notifyOnWait(WGTaskManager.ACTION_RETRY_UPDATE_WIG_ID, requestParams());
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

}
