/*
 * Collects the context, API and both data stores through chained setters, each returning the same
 * builder so calls can be chained in any order. A later call overwrites an earlier one. build
 * checks that each required part is present and then creates a WGTaskManagerImpl with the history
 * limit.
 */
package jp.co.telsaro.wgwifikit.internal.tasks;

import android.content.Context;

import jp.co.telsaro.wgwifikit.internal.account.WGWifiAccountDataStore;
import jp.co.telsaro.wgwifikit.internal.data.store.remote.WGIdentifierApi;
import jp.co.telsaro.wgwifikit.internal.spot.WGWifiSpotDataStore;

public final class WGTaskManagerBuilder {

  private Context mContext;
  private WGIdentifierApi mApi;
  private WGWifiAccountDataStore mAccountDataStore;
  private WGWifiSpotDataStore mSpotDataStore;
  /**
   * Defaults to 100 if keepHistoryCount is never called; build does not check it, so an explicit
   * null is passed on unchanged.
   */
  private Integer mKeepHistoryCount = 100;

  /**
   * Checks run in the order context, api, accountDataStore, spotDataStore, and the first missing
   * one is reported as an IllegalStateException.
   */
  public WGTaskManager build() {
    if (mContext == null) {
      throw new IllegalStateException("context should not be null.");
    }
    if (mApi == null) {
      throw new IllegalStateException("api should not be null.");
    }
    if (mAccountDataStore == null) {
      throw new IllegalStateException("accountDataStore should not be null.");
    }
    if (mSpotDataStore == null) {
      throw new IllegalStateException("spotDataStore should not be null.");
    }
    return new WGTaskManagerImpl(
        mContext, mApi, mAccountDataStore, mSpotDataStore,
        mKeepHistoryCount);
  }

  public WGTaskManagerBuilder accountDataStore(
      WGWifiAccountDataStore accountDataStore) {
    mAccountDataStore = accountDataStore;
    return this;
  }

  public WGTaskManagerBuilder api(WGIdentifierApi api) {
    mApi = api;
    return this;
  }

  public WGTaskManagerBuilder context(Context context) {
    mContext = context;
    return this;
  }

  public WGTaskManagerBuilder keepHistoryCount(Integer num) {
    mKeepHistoryCount = num;
    return this;
  }

  public WGTaskManagerBuilder spotDataStore(
      WGWifiSpotDataStore spotDataStore) {
    mSpotDataStore = spotDataStore;
    return this;
  }

}
