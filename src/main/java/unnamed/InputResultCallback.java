package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.NrkjEditText;
import jp.co.draralor.nrkj.wnavi.WMapWebviewActivity;

/**
 * The answer of the place input screen (ExtendInputActivity: STATION_NAME, INTENT_PARAM_LAT,
 * INTENT_PARAM_LON) that WMapWebviewActivity.launchPlaceInput opened for the departure field
 * (kind 28): the place becomes the start, its field shows the name and the map loads again.
 * A cancelled input or one without a name changes nothing.
 */
public final class InputResultCallback implements ActivityResultCallback<ActivityResult> {
    public final byte kind;
    public final WMapWebviewActivity activity;

    public InputResultCallback(byte kind, WMapWebviewActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        applyPlace(this.activity, result, false, R.id.wmapwebviewDepartureEdit);
    }

    /** Puts the chosen place into the start (or, for arrival, the end) and reloads the map. */
    static void applyPlace(WMapWebviewActivity activity, ActivityResult result, boolean arrival, int editId) {
        Intent data = result.getData();
        if (result.getResultCode() != -1 || data == null || data.getExtras() == null) {
            return;
        }
        Bundle extras = data.getExtras();
        String name = extras.getString("STATION_NAME");
        if (TextUtils.isEmpty(name)) {
            return;
        }
        int lat = extras.getInt("INTENT_PARAM_LAT", 0);
        int lon = extras.getInt("INTENT_PARAM_LON", 0);
        if (arrival) {
            activity.endName = name;
            activity.endLat = lat;
            activity.endLon = lon;
            activity.endLatLon = "";
            activity.endType = "X";
        } else {
            activity.startName = name;
            activity.startLat = lat;
            activity.startLon = lon;
            activity.startLatLon = "";
            activity.startType = "X";
        }
        ((NrkjEditText) activity.findViewById(editId)).setText(name);
        activity.loadMapUrl();
    }
}
