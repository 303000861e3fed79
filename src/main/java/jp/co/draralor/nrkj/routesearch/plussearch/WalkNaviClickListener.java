package jp.co.draralor.nrkj.routesearch.plussearch;

import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.wnavi.WMapWebviewActivity;

/**
 * The station map's walking navigation banner: opens the walking map (WMapWebviewActivity) from
 * the map's first station, the way the route result opens it from a single point (FROMROUTE).
 * Without stations the walking map opens on its own.
 */
public final class WalkNaviClickListener implements View.OnClickListener {
    public final StationMapActivity activity;

    public WalkNaviClickListener(StationMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        StationMapActivity activity = this.activity;
        Intent intent = new Intent(activity, WMapWebviewActivity.class);
        if (activity.stationNames != null && !activity.stationNames.isEmpty()
                && activity.latitudes != null && activity.latitudes.length > 0
                && activity.longitudes != null && activity.longitudes.length > 0) {
            intent.putExtra("STARTNAME", (String) activity.stationNames.get(0));
            intent.putExtra("STARTLAT", activity.latitudes[0]);
            intent.putExtra("STARTLON", activity.longitudes[0]);
            intent.putExtra("FROMROUTE", true);
        }
        activity.startActivity(intent);
    }
}
