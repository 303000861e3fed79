package unnamed;

import android.content.Intent;

import jp.co.evvetro.ppsdk.beacon.PPBeaconResult;

/**
 * Reads the beacon result of a beacon event broadcast (API 33+ typed extra).
 */
public final class BeaconIntentExtras {
    public static PPBeaconResult getBeaconResult(Intent intent) {
        return intent.getSerializableExtra("intent_key_beacon_result", PPBeaconResult.class);
    }
}
