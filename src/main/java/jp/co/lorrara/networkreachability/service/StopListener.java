package jp.co.lorrara.networkreachability.service;

import jp.co.lorrara.networkreachability.process.ResultCallback;
import jp.co.lorrara.networkreachability.utils.Logger2;

/**
 * ResultCallback shared by scheduler-started test runs. On completion it only logs, finishing no
 * job and stopping no service.
 */
public final class StopListener implements ResultCallback {

    public StopListener() {
    }

    @Override
    public void onResult(int resultCode) {
        Logger2.logDebug("f", "stop");
    }
}
