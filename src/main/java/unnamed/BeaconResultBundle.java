package unnamed;

import android.os.Bundle;

import jp.co.evvetro.ppsdk.beacon.PPBeaconResult;

/**
 * Reads the beacon result the app handed back in the beacon event's result extras (API 33+ typed read).
 */
public final class BeaconResultBundle {
    public static PPBeaconResult getBeaconResult(Bundle bundle) {
        return bundle.getSerializable("intent_key_beacon_result", PPBeaconResult.class);
    }
}
