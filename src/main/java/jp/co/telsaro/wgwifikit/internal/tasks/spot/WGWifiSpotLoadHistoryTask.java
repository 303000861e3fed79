/*
 * Loads a page of stored spot history records on the task's worker path and hands them to the
 * callback, giving an empty list instead of null and mapping failures to WGWifiKitError codes.
 */
package jp.co.telsaro.wgwifikit.internal.tasks.spot;

import java.util.ArrayList;
import java.util.List;

import jp.co.telsaro.wgwifikit.WGWifiCallback;
import jp.co.telsaro.wgwifikit.WGWifiKitError;
import jp.co.telsaro.wgwifikit.internal.tasks.WGBaseTask;
import jp.co.telsaro.wgwifikit.internal.tasks.WGDataProvider;
import jp.co.telsaro.wgwifikit.spot.WGWifiSpotHistory;

public final class WGWifiSpotLoadHistoryTask extends WGBaseTask<Void, List<WGWifiSpotHistory>, WGWifiCallback<List<WGWifiSpotHistory>, WGWifiKitError>> {

    /**
     * The offset and limit are fixed at construction and passed unchanged to findAllHistories.
     */
    private final Integer mLimit;
    private final Integer mOffset;

    //--------------------------------------------------
    // WGBaseTask
    //--------------------------------------------------
    public WGWifiSpotLoadHistoryTask(WGDataProvider deps, Integer offset, Integer limit) {
        super(deps);

        this.mOffset = offset;
        this.mLimit  = limit;
    }

    @Override
    protected void onFailure(Exception exception) {
        WGWifiCallback<List<WGWifiSpotHistory>, WGWifiKitError> callback = this.callback();
        if (null == callback) {
            return;
        }
        // A null exception is treated as cancellation; any real exception is collapsed into
        // UNKNOWN.
        if (null == exception) {
            callback.onFailure(WGWifiKitError.OPERATION_WAS_CANCELLED);
        }
        else {
            callback.onFailure(WGWifiKitError.UNKNOWN);
        }
    }

    @Override
    protected List<WGWifiSpotHistory> doTask(Void... params) throws Exception {
        // The arguments go in offset-then-limit order, which is the reverse of the constructor's
        // parameter order after deps.
        return this.wifiSpotDataStore().findAllHistories(this.mOffset, this.mLimit);
    }

    @Override
    protected void onSuccess(List<WGWifiSpotHistory> result) {
        WGWifiCallback<List<WGWifiSpotHistory>, WGWifiKitError> callback = this.callback();
        if (null == callback) {
            return;
        }

        // Callers never receive null: a null result from the store becomes a new empty list.
        callback.onSuccess((null != result) ? (result) : (new ArrayList<WGWifiSpotHistory>()));
    }
}
