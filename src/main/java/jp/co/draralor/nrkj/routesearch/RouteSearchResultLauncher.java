/*
 * Rebuilds a saved route search result and hands it to RouteSearchResultActivity. The intent
 * extras name the stored setting that holds the result. That setting's text is parsed into
 * AppState, and the cached SessionState response is cleared. The activity then forwards the
 * history and fare-option extras to the result screen and finishes, so the launcher never stays
 * visible.
 */
package jp.co.draralor.nrkj.routesearch;

import android.content.Intent;
import android.os.Bundle;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;

import jp.co.draralor.nrkj.common.BaseActivity;

import unnamed.SessionState;
import unnamed.AppSettings;
import unnamed.AppState;

public class RouteSearchResultLauncher extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras the activity returns before finish(), so it stays open with nothing to
        // show.
        if (extras == null) {
            return;
        }

        // The extra is used as a settings key, not as the data. A missing setting falls back to
        // "", which parses an empty stream. getBytes() uses the platform default charset.
        BufferedInputStream inputStream = new BufferedInputStream(
                new BufferedInputStream(
                        new ByteArrayInputStream(
                                AppSettings.getStringOrDefault(extras.getString("RESULT_LAUNCHER_"), "")
                                        .getBytes()
                        )));
        AppState.parseResult(inputStream);

        // The parsed result now lives in AppState, and the previous response held in SessionState
        // is dropped.
        SessionState.routeSearchResponse = null;

        final Intent rintent = new Intent(this, RouteSearchResultActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, if a RouteSearchResultActivity is already in the task, the
        // activities above it are cleared instead of stacking a second copy.
        rintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Missing booleans are forwarded as false and missing strings as null. ZIPANGU_ENABLED is
        // read and forwarded as a string, not a boolean.
        rintent.putExtra("RouteHistoryPref", extras.getString("RouteHistoryPref"));
        rintent.putExtra("RouteHistoryMode", extras.getBoolean("RouteHistoryMode"));
        rintent.putExtra("SEISHUN18_ENABLED", extras.getBoolean("SEISHUN18_ENABLED"));
        rintent.putExtra("ZIPANGU_ENABLED", extras.getString("ZIPANGU_ENABLED"));
        rintent.putExtra("RouteHistoryAppVer", extras.getString("RouteHistoryAppVer"));
        rintent.putExtra("RouteHistoryCgiVer", extras.getString("RouteHistoryCgiVer"));
        rintent.putExtra("BUSONLY_ENABLED", extras.getBoolean("BUSONLY_ENABLED"));
        rintent.putExtra("STATE_FREEPASS_MODE", extras.getBoolean("STATE_FREEPASS_MODE"));
        startActivity(rintent);
        // finish() removes the launcher so Back skips over it.
        finish();
    }
}
