/*
 * Accepts every beacon event: onBeaconEvent reads the result's id, name, tags and event value and
 * returns true for each one, keeping no state.
 */
package jp.co.draralor.nrkj.ppsdk;

import android.content.Context;

import jp.co.evvetro.ppsdk.beacon.PPBeaconReceiver;
import jp.co.evvetro.ppsdk.beacon.PPBeaconResult;

public class PPSDKBeaconReceiver extends PPBeaconReceiver {
    @Override
    public final boolean onBeaconEvent(Context context, PPBeaconResult result) {
        result.getBeaconId();
        result.getBeaconName();
        result.getBeaconTags().toString();
        result.getBeaconEvent().getValue();
        return true;
    }
}
