/*
 * Base for background tasks that reach the account store, spot store and identifier API through a
 * WGDataProvider. The provider, the result callback and the task-level callback are all held
 * weakly, so a running task keeps none of them alive. The store and API accessors throw
 * IllegalStateException once the provider has been collected. When the task finishes or is
 * cancelled, the task callback receives onComplete and both callbacks are then dropped.
 */
package jp.co.telsaro.wgwifikit.internal.tasks;

import android.os.Bundle;

import java.lang.ref.WeakReference;

import jp.co.telsaro.wgwifikit.internal.account.WGWifiAccountDataStore;
import jp.co.telsaro.wgwifikit.internal.data.store.remote.WGIdentifierApi;
import jp.co.telsaro.wgwifikit.internal.shared.task.BaseAsyncTask;
import jp.co.telsaro.wgwifikit.internal.spot.WGWifiSpotDataStore;

public abstract class WGBaseTask<PARAMS, RESULT, CALLBACK> extends
    BaseAsyncTask<PARAMS, RESULT> {

  /**
   * These bundle keys match the extra names that WGTaskManagerInternal's receiver reads back
   * ("wigid", "userId", "expiredAt"), so renaming one breaks the delayed retry.
   */
  protected static final String BUNDLE_PARAM_WIG_ID = "wigid";
  protected static final String BUNDLE_PARAM_USER_ID = "userId";

  protected static final String BUNDLE_PARAM_EXPIRED_AT = "expiredAt";

  /**
   * Only a weak reference, so the provider must be kept alive elsewhere for as long as the task
   * runs.
   */
  private final WeakReference<WGDataProvider> mProviderReference;

  private WeakReference<CALLBACK> mCallbackReference;
  private WeakReference<TaskCallback> mTaskCallbackReference;

  public WGBaseTask(WGDataProvider provider) {
    // The provider's context is read at construction; WGTaskManager.context() throws if the
    // context is already gone, so creating a task can fail.
    super(provider.context());
    mProviderReference = new WeakReference<>(provider);
    // Both callbacks start as empty references, so get() returns null instead of the field itself
    // being null.
    mCallbackReference = new WeakReference<>(null);
    mTaskCallbackReference = new WeakReference<>(null);
  }

  protected WGWifiAccountDataStore accountDataStore() {
    WGDataProvider provider = mProviderReference.get();
    if (provider == null) {
      throw new IllegalStateException("data provider has already been released");
    }
    return provider.accountDataStore();
  }

  protected WGIdentifierApi api() {
    WGDataProvider provider = mProviderReference.get();
    if (provider == null) {
      throw new IllegalStateException("data provider has already been released");
    }
    return provider.api();
  }


  /**
   * Forwards a wait request to the task callback if it is still reachable; otherwise the request
   * is silently dropped.
   */
  protected void notifyOnWait(String action, Bundle requestParams) {
    TaskCallback callback = mTaskCallbackReference.get();
    if (callback != null) {
      callback.onWait(action, requestParams);
    }
  }

  @Override
  protected void onCancelled() {
    try {
      super.onCancelled();
    } finally {
      TaskCallback callback = mTaskCallbackReference.get();
      if (callback != null) {
        callback.onComplete(this);
      }
      mTaskCallbackReference = new WeakReference<>(null);
      setCallback(null);
    }
  }

  @Override
  protected void onPostExecute(RESULT t) {
    try {
      onSuccess(t);
    } finally {
      TaskCallback callback = mTaskCallbackReference.get();
      if (callback != null) {
        callback.onComplete(this);
      }
      mTaskCallbackReference = new WeakReference<>(null);
      setCallback(null);
    }
  }

  protected WGWifiSpotDataStore wifiSpotDataStore() {
    WGDataProvider provider = mProviderReference.get();
    if (provider == null) {
      throw new IllegalStateException("data provider has already been released");
    }
    return provider.spotDataStore();
  }

  /**
   * May return null if the callback was never set, was cleared after completion, or was collected.
   */
  protected CALLBACK callback() {
    return mCallbackReference.get();
  }

  protected void setCallback(CALLBACK callback) {
    mCallbackReference = new WeakReference<>(callback);
  }

  public void setTaskCallback(TaskCallback callback) {
    mTaskCallbackReference = new WeakReference<>(callback);
  }

  /**
   * The owner implements this to learn about wait requests raised during a task and about the
   * task's completion.
   */
  interface TaskCallback {
    void onWait(String action, Bundle requestParams);
    void onComplete(WGBaseTask task);
  }

}
