/*
 * Declares the public task-manager API: an execute, cancel and callback-setter operation for each
 * job, plus queries for the current settings, accounts and auto-connect state, all left to
 * subclasses. The class itself acts as the WGDataProvider handed to tasks. It holds the context
 * weakly and the API and both data stores strongly. The three retry action names are the values
 * saved under "action" for a delayed retry. WGTaskManagerInternal's receiver matches them to pick
 * which execute method to run again.
 */
package jp.co.telsaro.wgwifikit.internal.tasks;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

import jp.co.telsaro.wgwifikit.WGWifiCallback;
import jp.co.telsaro.wgwifikit.WGWifiKitError;
import jp.co.telsaro.wgwifikit.WGWifiSettings;
import jp.co.telsaro.wgwifikit.account.WGWifiAccount;
import jp.co.telsaro.wgwifikit.internal.account.WGWifiAccountDataStore;
import jp.co.telsaro.wgwifikit.internal.captiveportal.WGCaptivePortal;
import jp.co.telsaro.wgwifikit.internal.data.store.remote.WGIdentifierApi;
import jp.co.telsaro.wgwifikit.internal.spot.WGWifiSpotDataStore;
import jp.co.telsaro.wgwifikit.spot.WGWifiSpot;
import jp.co.telsaro.wgwifikit.spot.WGWifiSpotHistory;

public abstract class WGTaskManager implements WGDataProvider {

  private static String CONSTANT_PREFIX = "jp.co.telsaro.wgwifikit";
  /**
   * Retries a sign-in; the receiver passes the saved wigid, expiredAt and userId to the
   * four-argument executeSignIn.
   */
  public static String ACTION_RETRY_SIGN_IN = CONSTANT_PREFIX + ".RETRY_SIGN_IN";
  /**
   * Retries a wig id update; the receiver passes the saved wigid and expiredAt to
   * executeUpdateWigId.
   */
  public static String ACTION_RETRY_UPDATE_WIG_ID = CONSTANT_PREFIX + ".RETRY_UPDATE_WIG_ID";
  /**
   * Retries a wig id deletion; the receiver sends it to executeDisableWigId rather than to any
   * method named after deletion.
   */
  public static String ACTION_RETRY_DELETE_WIG_ID = CONSTANT_PREFIX + ".RETRY_DELETE_WIG_ID";

  /**
   * Held weakly so the manager does not keep the context alive; context() throws once it has been
   * collected.
   */
  private WeakReference<Context> mContextReference;
  private final WGIdentifierApi mApi;
  private final WGWifiAccountDataStore mAccountDataStore;
  private final WGWifiSpotDataStore mSpotDataStore;

  /**
   * Package-private, so only subclasses in this package can be created, and WGTaskManagerBuilder
   * is the route the shown code uses.
   */
  WGTaskManager(Context context, WGIdentifierApi api,
                WGWifiAccountDataStore accountDataStore,
                WGWifiSpotDataStore wifiSpotDataStore) {
    mContextReference = new WeakReference<>(context);
    mApi = api;
    mAccountDataStore = accountDataStore;
    mSpotDataStore = wifiSpotDataStore;
  }

  public abstract void cancelDisableWigId();

  public abstract void cancelInitialize();

  public abstract void cancelLoadHistories();

  public abstract void cancelLoadSpots();

  public abstract void cancelSignIn();

  public abstract void cancelSpotConnect();

  public abstract void cancelSpotLogin();

  public abstract void cancelUpdateSpot();

  public abstract void cancelUpdateWigId();

  public abstract WGWifiSettings currentInfo();

  /**
   * The retry receiver calls this with a null callback, so implementations must accept a null
   * callback.
   */
  public abstract void executeDisableWigId(
      String wigid, Calendar expiredAt,
      WGWifiCallback<WGWifiAccount, WGWifiKitError> callback);

  public abstract void executeInitialize(WGWifiCallback<Void, Exception> callback);

  /**
   * offset and count are boxed Integers and can be null.
   */
  public abstract void executeLoadHistories(
      WGWifiCallback<List<WGWifiSpotHistory>, WGWifiKitError> callback,
      Integer offset, Integer count);

  public abstract void executeLoadSpots(WGWifiCallback<List<WGWifiSpot>, WGWifiKitError> callback);

  public abstract void executeSignIn(WGWifiCallback<WGWifiAccount, WGWifiKitError> callback);

  /**
   * Also called by the retry receiver with a null callback, and with a null expiredAt when none
   * was saved.
   */
  public abstract void executeSignIn(
      String wigid, Calendar expiredAt, String userId,
      WGWifiCallback<WGWifiAccount, WGWifiKitError> callback);

  public abstract void executeSpotConnect(String spotId, WGWifiCallback<String, WGWifiKitError> callback);

  public abstract void executeSpotLogin(String accountId);

  public abstract void executeUpdateSpot(WGWifiSpot wifiSpot,
                                         WGWifiCallback<WGWifiSpot, WGWifiKitError> callback);

  public abstract void executeUpdateSpots(List<WGWifiSpot> wifiSpots,
                                          WGWifiCallback<List<WGWifiSpot>, WGWifiKitError> callback);

  /**
   * Called with a null callback from the retry receiver as well.
   */
  public abstract void executeUpdateWigId(
      String wigid, Calendar expiredAt,
      WGWifiCallback<WGWifiAccount, WGWifiKitError> callback);

  public abstract Boolean isConnecting();

  public abstract Boolean isEnableAutoConnect();

  public abstract void setDisableWigIdCallback(
      WGWifiCallback<WGWifiAccount, WGWifiKitError> callback);

  /**
   * Returns a Boolean; the meaning of the returned value is left to the implementation.
   */
  public abstract Boolean setEnableAutoConnect(Boolean enable);

  public abstract void setInitializeCallback(WGWifiCallback<Void, Exception> callback);

  public abstract void setLoadHistoriesCallback(
      WGWifiCallback<List<WGWifiSpotHistory>, WGWifiKitError> callback);

  public abstract void setLoadSpotsCallback(WGWifiCallback<List<WGWifiSpot>, WGWifiKitError> callback);

  public abstract void setSignInCallback(WGWifiCallback<WGWifiAccount, WGWifiKitError> callback);

  public abstract void setSpotConnectCallback(WGWifiCallback<String, WGWifiKitError> callback);

  public abstract void setSpotLoginCallback(
      WGWifiCallback<WGCaptivePortal.Code, WGCaptivePortal.Code> callback);

  public abstract void setUpdateSpotCallback(
      WGWifiCallback<WGWifiSpot, WGWifiKitError> callback);

  public abstract void setUpdateSpotsCallback(
      WGWifiCallback<List<WGWifiSpot>, WGWifiKitError> callback);

  public abstract void setUpdateWigIdCallback(
      WGWifiCallback<WGWifiAccount, WGWifiKitError> callback);

  public abstract List<WGWifiAccount> allAccounts();

  @Override
  public Context context() {
    // Fails loudly instead of returning null, so every task that asks for the context gets a live
    // one or an exception.
    Context context = mContextReference.get();
    if (context == null) {
      throw new IllegalStateException("application context has been released.");
    }
    return context;
  }

  @Override
  public WGWifiAccountDataStore accountDataStore() {
    // Returned as given to the constructor; the builder rejects a null store before it constructs
    // a manager.
    return mAccountDataStore;
  }

  @Override
  public WGIdentifierApi api() {
    return mApi;
  }

  @Override
  public WGWifiSpotDataStore spotDataStore() {
    return mSpotDataStore;
  }

}
