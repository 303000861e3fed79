package unnamed;

import android.content.Intent;

import jp.co.evvetro.ppsdk.geo.PPGEOResult;

/**
 * Reads the geo result of a geo event broadcast (API 33+ typed extra).
 */
public final class GeoResultIntents {
    public static PPGEOResult getGeoResult(Intent intent) {
        return intent.getSerializableExtra("intent_key_geo_result", PPGEOResult.class);
    }
}
