package jp.co.telsaro.wgwifikit.internal;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import jp.co.telsaro.wgwifikit.R;
import jp.co.telsaro.wgwifikit.WGNetworkState;
import jp.co.telsaro.wgwifikit.WGWifiCallback;
import jp.co.telsaro.wgwifikit.WGWifiKitError;
import jp.co.telsaro.wgwifikit.WGWifiSettings;
import jp.co.telsaro.wgwifikit.account.WGWifiAccount;
import jp.co.telsaro.wgwifikit.internal.account.WGWifiAccountState;
import jp.co.telsaro.wgwifikit.spot.WGWifiSpot;
import jp.co.telsaro.wgwifikit.spot.WGWifiSpotHistory;

/**
 * Concrete manager whose public operations are gated by mIsInitialized, which only initialize
 * sets. Before that, queries return empty defaults: an empty list, placeholder settings or false.
 * Operations that take a callback report INVALID_APPLICATION_ID to it and return without doing
 * anything. After initialization, each operation forwards to the task manager installed by
 * Configurator.setup.
 */
final class WGWifiManagerImpl extends WGWifiManagerBase {
    private Boolean mIsInitialized;

    WGWifiManagerImpl(Context context) {
        super(context);
        mIsInitialized = false;
    }

    /**
     * Failure is reported only when a callback is given; the flag is returned either way, so
     * callers decide whether to stop.
     */
    private Boolean verifyInitialized(WGWifiCallback<?, WGWifiKitError> failureCallback) {
        if (!mIsInitialized && failureCallback != null) {
            failureCallback.onFailure(WGWifiKitError.INVALID_APPLICATION_ID);
        }
        return mIsInitialized;
    }

    /**
     * This needs no initialization and only reads the bundled string resource.
     */
    public String termsOfUse() {
        return context().getResources().getString(R.string.terms_of_use);
    }

    public List<WGWifiAccount> allAccounts() {
        if (!verifyInitialized(null)) {
            return new ArrayList<>();
        }
        return getTaskManager().allAccounts();
    }

    @Override
    public WGWifiSettings currentInfo() {
        if (!verifyInitialized(null)) {
            // These placeholder settings carry a null wig id, which makes the broadcast receiver
            // ignore every action.
            return new WGWifiSettings(null, null, false, null, WGWifiAccountState.UNKNOWN, WGNetworkState.UNKNOWN, null);
        }
        return getTaskManager().currentInfo();
    }

    public Boolean disableAutoConnect() {
        if (!verifyInitialized(null)) {
            return false;
        }
        // The auto-connect flag set here is what the receiver's scan handling reads through
        // isEnableAutoConnect.
        return getTaskManager().setEnableAutoConnect(false);
    }

    public void disableIdentifier(String wigId, Calendar expiredAt, WGWifiCallback<WGWifiAccount, WGWifiKitError> failureCallback) {
        if (!verifyInitialized(failureCallback)) {
            return;
        }
        getTaskManager().executeDisableWigId(wigId, expiredAt, failureCallback);
    }

    public Boolean enableAutoConnect() {
        if (!verifyInitialized(null)) {
            return false;
        }
        return getTaskManager().setEnableAutoConnect(true);
    }

    public void initialize(WGWifiCallback<Void, Exception> failureCallback) {
        // If no task manager was installed, getTaskManager throws and the flag stays false.
        // Otherwise the flag is set as soon as the task is started, regardless of the result
        // reported later to the callback.
        getTaskManager().executeInitialize(failureCallback);
        mIsInitialized = true;
    }

    public void loadHistories(WGWifiCallback<List<WGWifiSpotHistory>, WGWifiKitError> failureCallback) {
        // Defaults to the first page: offset 0 and at most 10 entries.
        loadHistories(failureCallback, 0, 10);
    }

    public void loadHistories(WGWifiCallback<List<WGWifiSpotHistory>, WGWifiKitError> failureCallback, Integer offset, Integer limit) {
        if (!verifyInitialized(failureCallback)) {
            return;
        }
        getTaskManager().executeLoadHistories(failureCallback, offset, limit);
    }

    public void loadSpots(WGWifiCallback<List<WGWifiSpot>, WGWifiKitError> failureCallback) {
        if (!verifyInitialized(failureCallback)) {
            return;
        }
        getTaskManager().executeLoadSpots(failureCallback);
    }

    public void setDisableIdentifierCallback(WGWifiCallback<WGWifiAccount, WGWifiKitError> failureCallback) {
        if (!verifyInitialized(failureCallback)) {
            return;
        }
        getTaskManager().setDisableWigIdCallback(failureCallback);
    }

    public void setLoadHistoriesCallback(WGWifiCallback<List<WGWifiSpotHistory>, WGWifiKitError> failureCallback) {
        if (!verifyInitialized(failureCallback)) {
            return;
        }
        getTaskManager().setLoadHistoriesCallback(failureCallback);
    }

    public void setLoadSpotsCallback(WGWifiCallback<List<WGWifiSpot>, WGWifiKitError> failureCallback) {
        if (!verifyInitialized(failureCallback)) {
            return;
        }
        getTaskManager().setLoadSpotsCallback(failureCallback);
    }

    public void setSignInCallback(WGWifiCallback<WGWifiAccount, WGWifiKitError> failureCallback) {
        if (!verifyInitialized(failureCallback)) {
            return;
        }
        getTaskManager().setSignInCallback(failureCallback);
    }

    public void setSignUpCallback(WGWifiCallback<WGWifiAccount, WGWifiKitError> failureCallback) {
        if (!verifyInitialized(failureCallback)) {
            return;
        }
        getTaskManager().setSignInCallback(failureCallback);
    }

    public void setUpdateSpotCallback(WGWifiCallback<WGWifiSpot, WGWifiKitError> failureCallback) {
        if (!verifyInitialized(failureCallback)) {
            return;
        }
        getTaskManager().setUpdateSpotCallback(failureCallback);
    }

    public void setUpdateSpotsCallback(WGWifiCallback<List<WGWifiSpot>, WGWifiKitError> failureCallback) {
        if (!verifyInitialized(failureCallback)) {
            return;
        }
        getTaskManager().setUpdateSpotsCallback(failureCallback);
    }

    public void signIn(String wigId, WGWifiCallback<WGWifiAccount, WGWifiKitError> failureCallback) {
        if (!verifyInitialized(failureCallback)) {
            return;
        }
        // Sign-in and sign-up share executeSignIn. Sign-in passes an existing wig id with a null
        // expiry and email address.
        getTaskManager().executeSignIn(wigId, null, null, failureCallback);
    }

    public void signUp(Calendar expiredAt, String emailAddress, WGWifiCallback<WGWifiAccount, WGWifiKitError> failureCallback) {
        if (!verifyInitialized(failureCallback)) {
            return;
        }
        // Sign-up passes a null wig id, so the expiry and email address are the inputs for the new
        // account.
        getTaskManager().executeSignIn(null, expiredAt, emailAddress, failureCallback);
    }

    public void updateSpot(WGWifiSpot spot, WGWifiCallback<WGWifiSpot, WGWifiKitError> failureCallback) {
        if (!verifyInitialized(failureCallback)) {
            return;
        }
        getTaskManager().executeUpdateSpot(spot, failureCallback);
    }

    public void updateSpots(List<WGWifiSpot> spots, WGWifiCallback<List<WGWifiSpot>, WGWifiKitError> failureCallback) {
        if (!verifyInitialized(failureCallback)) {
            return;
        }
        getTaskManager().executeUpdateSpots(spots, failureCallback);
    }

    /**
     * AutoInitializer reads this flag to skip re-initialization.
     */
    Boolean isInitialized() {
        return mIsInitialized;
    }
}
