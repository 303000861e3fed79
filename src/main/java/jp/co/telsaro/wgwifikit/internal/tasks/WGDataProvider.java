/*
 * Supplies tasks with the Android context, the account and spot data stores, and the remote
 * identifier API; WGTaskManager implements it.
 */
package jp.co.telsaro.wgwifikit.internal.tasks;

import android.content.Context;

import jp.co.telsaro.wgwifikit.internal.account.WGWifiAccountDataStore;
import jp.co.telsaro.wgwifikit.internal.data.store.remote.WGIdentifierApi;
import jp.co.telsaro.wgwifikit.internal.spot.WGWifiSpotDataStore;

public interface WGDataProvider {
  Context context();
  WGWifiAccountDataStore accountDataStore();
  WGIdentifierApi api();
  WGWifiSpotDataStore spotDataStore();
}
