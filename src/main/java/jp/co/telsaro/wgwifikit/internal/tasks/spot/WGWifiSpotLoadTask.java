/*
 * Reads every stored Wi-Fi spot and passes the list to the callback, giving an empty list in place
 * of null, or an error code on failure.
 */
package jp.co.telsaro.wgwifikit.internal.tasks.spot;

import java.util.ArrayList;
import java.util.List;

import jp.co.telsaro.wgwifikit.WGWifiCallback;
import jp.co.telsaro.wgwifikit.WGWifiKitError;
import jp.co.telsaro.wgwifikit.internal.tasks.WGBaseTask;
import jp.co.telsaro.wgwifikit.internal.tasks.WGDataProvider;
import jp.co.telsaro.wgwifikit.spot.WGWifiSpot;

public final class WGWifiSpotLoadTask extends WGBaseTask<Void, List<WGWifiSpot>, WGWifiCallback<List<WGWifiSpot>, WGWifiKitError>> {

    public WGWifiSpotLoadTask(WGDataProvider deps) {
        super(deps);
    }

    @Override
    protected void onFailure(Exception exception) {
        WGWifiCallback<List<WGWifiSpot>, WGWifiKitError> callback = this.callback();
        if (null == callback) {
            return;
        }

        // A null exception means the task was cancelled. Any other exception is reported as
        // UNKNOWN, and its detail is not passed on.
        if (null == exception) {
            callback.onFailure(WGWifiKitError.OPERATION_WAS_CANCELLED);
        }
        else {
            callback.onFailure(WGWifiKitError.UNKNOWN);
        }
    }

    @Override
    protected List<WGWifiSpot> doTask(Void... params) throws Exception {
        // Returns exactly what findAllSpots gives, with no filtering or sorting here.
        return this.wifiSpotDataStore().findAllSpots();
    }

    @Override
    protected void onSuccess(List<WGWifiSpot> result) {
        WGWifiCallback<List<WGWifiSpot>, WGWifiKitError> callback = this.callback();
        if (null == callback) {
            return;
        }

        // A null list from the store is replaced with an empty list, so callers need no null
        // check.
        callback.onSuccess((null != result) ? (result) : (new ArrayList<WGWifiSpot>()));
    }
}
