/*
 * Deletes a wigId on the server and stores the server's reply as a non-current account record.
 * doTask requires a locally stored account for the wigId and records the request parameters. It
 * then calls deleteWigId with the task's expiry and, on an OK status, builds account data from the
 * reply's expiration date and id status plus the stored password and app user id. A null reply, a
 * non-OK status or a failed save sets a code and returns null. onSuccess turns that code into a
 * WGWifiKitError and, on API_BUSY, also requests a retry with the saved parameters.
 */
package jp.co.telsaro.wgwifikit.internal.tasks.identifier;

import androidx.annotation.Nullable;

import jp.co.telsaro.wgwifikit.WGWifiCallback;
import jp.co.telsaro.wgwifikit.WGWifiKitError;
import jp.co.telsaro.wgwifikit.account.WGWifiAccount;
import jp.co.telsaro.wgwifikit.internal.WGLog;
import jp.co.telsaro.wgwifikit.internal.account.WGWifiAccountData;
import jp.co.telsaro.wgwifikit.internal.account.WGWifiAccountState;
import jp.co.telsaro.wgwifikit.internal.data.json.WGIdentifierJsonDelete;
import jp.co.telsaro.wgwifikit.internal.identifier.WGIdentifierCode;
import jp.co.telsaro.wgwifikit.internal.shared.calendar.CalendarUtil;
import jp.co.telsaro.wgwifikit.internal.tasks.WGDataProvider;
import jp.co.telsaro.wgwifikit.internal.tasks.WGTaskManager;

public final class WGIdentifierDeleteTask extends WGIdentifierBaseTask {

    public WGIdentifierDeleteTask(final WGDataProvider provider) {
        super(provider);
    }

    @Override
    protected WGWifiAccountData doTask(@Nullable final String... params) throws Exception {
        // check wigId.
        if (params == null || params.length < 1) {
            // Only a null or empty parameter array is rejected here; a null first element passes
            // this check.
            throw new IllegalArgumentException("wigid should not be null.");
        }
        final String wigId = params[0];

        // check current wigId.
        final WGWifiAccountData targetAccount = accountDataStore().loadFromWigId(wigId);
        // The stored account must carry exactly the requested wigId; otherwise the wigId is
        // treated as unknown and the task fails by exception.
        if (targetAccount == null || !targetAccount.wigId().equals(wigId)) {
            throw new IllegalArgumentException("wigid is not exists user.");
        }

        // Recorded before the server call so that a busy reply can be retried with the same wigId
        // and expiry; no app user id is recorded.
        saveRequestParam(wigId, expiredAt(), null);

        // delete wigId from server.
        final WGIdentifierJsonDelete.Reply reply = api().deleteWigId(wigId, expiredAt());
        if (reply == null) {
            // A missing reply surfaces to the caller as API_INVALID_REPLY_DATA.
            setCode(WGIdentifierCode.SERVER_ERROR);
            return null;
        }

        // A non-OK status is kept as it is, so, for example, WAIT later becomes API_BUSY and
        // triggers the retry.
        final WGIdentifierCode code = WGIdentifierCode.fromText(reply.status());
        if (!code.isOk()) {
            setCode(code);
            return null;
        }

        // A missing id status is read as an empty string before it is converted.
        final String idStatus = reply.idStatus() != null ? reply.idStatus() : "";
        // The stored password fills both password slots, and the new expiry is parsed from the
        // reply using the API's date format.
        final WGWifiAccountData account = new WGWifiAccountData(
                new WGWifiAccount(wigId,
                        targetAccount.password(),
                        CalendarUtil.parse(reply.expirationDate(), api().dateFormat()),
                        targetAccount.appUserId()),
                WGWifiAccountState.fromText(idStatus),
                targetAccount.password());

        // By this point the server call has already succeeded; a failed local save is reported as
        // INTERNAL_ERROR, which the caller sees as UNKNOWN.
        if (!accountDataStore().saveNotCurrent(account)) {
            WGLog.debug("WGIdentifierDeleteTask", "doTask(): failed to save target account");
            setCode(WGIdentifierCode.INTERNAL_ERROR);
            return null;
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

        // toError runs before the null check, so the stored code is consumed on both branches.
        WGWifiKitError error = toError();
        if (data == null) {
            // Only API_BUSY schedules a retry, and the callback still receives the failure.
            if (error == WGWifiKitError.API_BUSY) {
                // NOTE:
                // keep retry task...
                notifyOnWait(WGTaskManager.ACTION_RETRY_DELETE_WIG_ID, requestParams());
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
            // Every throw in doTask comes before any setCode, so this normally reports UNKNOWN.
            callback.onFailure(toError());
        }
    }
}
