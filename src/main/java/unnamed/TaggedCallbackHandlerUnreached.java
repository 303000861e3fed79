// Kinds/members of TaggedCallbackHandler that no file creates or calls; they need classes no file holds. Left out of the build.
package unnamed;

import android.content.Intent;
import android.os.BaseBundle;
import android.text.TextUtils;
import androidx.activity.result.ActivityResult;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.NrkjEditText;
import jp.co.draralor.nrkj.wnavi.WMapWebviewActivity;

// The map station pick branch (the default of onResult) of TaggedCallbackHandler, moved here
// unchanged: no file creates a TaggedCallbackHandler for WMapWebviewActivity (it registers its own
// InputResultCallback/ToggleResultCallback/ArrivalResultCallback), and the branch reads members
// (waitingForResult, stationName, stationLat, stationLon) that WMapWebviewActivity does not have.
public final class TaggedCallbackHandlerUnreached {
    public final byte variant;
    public Object target;

    public TaggedCallbackHandlerUnreached(byte b, Object obj) {
        this.variant = b;
        this.target = obj;
    }

    public void onResult(Object obj) {
        switch (this.variant) {
            default:
                ActivityResult activityResult4 = (ActivityResult) obj;
                WMapWebviewActivity wMapWebviewActivity = (WMapWebviewActivity) this.target;
                // Cleared before the result code is checked, so a cancelled pick also ends the
                // wait.
                wMapWebviewActivity.waitingForResult = false;
                int resultCode4 = activityResult4.getResultCode();
                Intent intent3 = activityResult4.getData();
                if (resultCode4 == -1 && intent3 != null && intent3.getExtras() != null) {
                    BaseBundle extras3 = intent3.getExtras();
                    extras3.getString("STATION_NAME");
                    intent3.getExtras().getString("STATION_NAME_JA");
                    intent3.getExtras().getInt("INTENT_PARAM_LAT", 0);
                    intent3.getExtras().getInt("INTENT_PARAM_LON", 0);
                    // A missing lat or lon defaults to 0, so a station is accepted only with a
                    // non-empty name and both coordinates > 0. Anything else clears the stored
                    // station and both fields.
                    if (!TextUtils.isEmpty(intent3.getExtras().getString("STATION_NAME"))
                            && intent3.getExtras().getInt("INTENT_PARAM_LAT", 0) > 0
                            && intent3.getExtras().getInt("INTENT_PARAM_LON", 0) > 0) {
                        wMapWebviewActivity.stationName = intent3.getExtras().getString("STATION_NAME");
                        wMapWebviewActivity.stationLat = intent3.getExtras().getInt("INTENT_PARAM_LAT", 0);
                        wMapWebviewActivity.stationLon = intent3.getExtras().getInt("INTENT_PARAM_LON", 0);
                        ((NrkjEditText) wMapWebviewActivity.findViewById(R.id.wmap_station_edittext)).setText("");
                        ((NrkjEditText) wMapWebviewActivity.findViewById(R.id.wmap_keyword_edittext)).setText(MetadataHelper.trimStationLabel(wMapWebviewActivity.stationName, true));
                    } else {
                        wMapWebviewActivity.stationName = "";
                        wMapWebviewActivity.stationLon = 0;
                        wMapWebviewActivity.stationLat = 0;
                        ((NrkjEditText) wMapWebviewActivity.findViewById(R.id.wmap_station_edittext)).setText("");
                        ((NrkjEditText) wMapWebviewActivity.findViewById(R.id.wmap_keyword_edittext)).setText("");
                    }
                }
                // Pins follow the field contents rather than the result. For example, a cancelled
                // pick with an empty station field still removes the 'poi' and 'sel' pins.
                if (TextUtils.isEmpty(((NrkjEditText) wMapWebviewActivity.findViewById(R.id.wmap_station_edittext)).getInputText().toString())) {
                    wMapWebviewActivity.webView.loadUrl("javascript:unsetPin('poi')");
                    wMapWebviewActivity.webView.loadUrl("javascript:unsetPin('sel')");
                }
                if (TextUtils.isEmpty(((NrkjEditText) wMapWebviewActivity.findViewById(R.id.wmap_keyword_edittext)).getInputText().toString())) {
                    wMapWebviewActivity.webView.loadUrl("javascript:unsetPin('fr')");
                    return;
                }
                return;
        }
    }
}
