/*
 * Holds the state shared by the identifier tasks: a result code that doTask sets on failure, an
 * expiry the caller sets before running, and a Bundle of request parameters kept for a later
 * retry. Subclasses call setCode before returning null, and their callbacks read it back through
 * toError. Because code() resets the field to UNKNOWN, each stored code is reported only once.
 */
package jp.co.telsaro.wgwifikit.internal.tasks.identifier;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.Calendar;

import jp.co.telsaro.wgwifikit.WGWifiCallback;
import jp.co.telsaro.wgwifikit.WGWifiKitError;
import jp.co.telsaro.wgwifikit.account.WGWifiAccount;
import jp.co.telsaro.wgwifikit.internal.account.WGWifiAccountData;
import jp.co.telsaro.wgwifikit.internal.identifier.WGIdentifierCode;
import jp.co.telsaro.wgwifikit.internal.shared.calendar.CalendarUtil;
import jp.co.telsaro.wgwifikit.internal.tasks.WGBaseTask;
import jp.co.telsaro.wgwifikit.internal.tasks.WGDataProvider;

abstract class WGIdentifierBaseTask
        extends WGBaseTask<String, WGWifiAccountData, WGWifiCallback<WGWifiAccount, WGWifiKitError>> {

    final String TAG = "WGIdentifier";

    /**
     * Starts as UNKNOWN, so any path that fails without calling setCode is reported as
     * WGWifiKitError.UNKNOWN.
     */
    private WGIdentifierCode mCode;
    private Calendar mExpiredAt;
    private Bundle mRequestParams;

    WGIdentifierBaseTask(final WGDataProvider provider) {
        super(provider);
        mCode = WGIdentifierCode.UNKNOWN;
    }

    /**
     * Read-and-reset: a second call in a row returns UNKNOWN, whatever was stored before.
     */
    WGIdentifierCode code() {
        final WGIdentifierCode code = mCode;
        mCode = WGIdentifierCode.UNKNOWN;
        return code;
    }

    /**
     * Replaces any earlier bundle. It stores keys "wigid", "expiredAt" and "userId", with the
     * expiry formatted in the API's date format and null values kept as null.
     */
    void saveRequestParam(@Nullable final String wigId,
                          @Nullable final Calendar expiredAt,
                          @Nullable final String appUserId) {
        final String expiredAtText = CalendarUtil.format(expiredAt, api().dateFormat());
        mRequestParams = new Bundle();
        mRequestParams.putString("wigid", wigId);
        mRequestParams.putString("expiredAt", expiredAtText);
        mRequestParams.putString("userId", appUserId);
    }

    /**
     * Consumes the stored code through code(). SERVER_ERROR becomes API_INVALID_REPLY_DATA, while
     * INTERNAL_ERROR and any unlisted code fall back to UNKNOWN.
     */
    WGWifiKitError toError() {
        final WGIdentifierCode code = code();
        switch (code) {
            case OK: {
                return WGWifiKitError.NO_ERROR;
            }
            case UNKNOWN: {
                return WGWifiKitError.UNKNOWN;
            }
            case WAIT: {
                return WGWifiKitError.API_BUSY;
            }
            case ACCESS_DENIED: {
                return WGWifiKitError.API_ACCESS_DENIED;
            }
            case SERVER_ERROR: {
                return WGWifiKitError.API_INVALID_REPLY_DATA;
            }
            case INTERNAL_ERROR: {
                return WGWifiKitError.UNKNOWN;
            }
            default: {
                return WGWifiKitError.UNKNOWN;
            }
        }
    }

    /**
     * Null until setExpiredAt is called; subclasses pass it straight to the server calls.
     */
    Calendar expiredAt() {
        return mExpiredAt;
    }

    Bundle requestParams() {
        return mRequestParams;
    }

    void setCode(final WGIdentifierCode code) {
        mCode = code;
    }

    public void setExpiredAt(Calendar expiredAt) {
        mExpiredAt = expiredAt;
    }

}
