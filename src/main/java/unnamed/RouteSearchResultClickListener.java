/*
 * Builds the request that opens the alarm settings screen for the current route search result when
 * the dialog is clicked. The seven lists captured at construction go in unchanged as extras, next
 * to the activity's search condition, URL and route index, and the tapped button is not consulted.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import java.util.ArrayList;

import jp.co.draralor.nrkj.alarm.AlarmSettingActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

public final class RouteSearchResultClickListener implements DialogInterface.OnClickListener {
    public final RouteSearchResultActivity activity;

    public final ArrayList fromStations;

    public final ArrayList fromDates;

    public final ArrayList fromTimes;

    public final ArrayList toStations;

    public final ArrayList toDates;

    public final ArrayList toTimes;

    public final ArrayList routeNames;

    /**
     * Keeps the given lists by reference, so their contents at click time are what gets sent.
     */
    public RouteSearchResultClickListener(RouteSearchResultActivity act, ArrayList fs, ArrayList fd, ArrayList ft, ArrayList ts, ArrayList td, ArrayList tt, ArrayList rn) {
        this.activity = act;
        this.fromStations = fs;
        this.fromDates = fd;
        this.fromTimes = ft;
        this.toStations = ts;
        this.toDates = td;
        this.toTimes = tt;
        this.routeNames = rn;
    }

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        String tag = RouteSearchResultActivity.TAG;
        // The explicit class makes this start AlarmSettingActivity, using the result screen's
        // stored context.
        Intent intent = new Intent(this.activity.context, AlarmSettingActivity.class);
        // The receiving screen can only read these values back under the same key strings, so a
        // key renamed here arrives missing there.
        intent.putExtra("AlarmSettingType", 1);
        intent.putExtra("AlarmSettingSeishun18Mode", this.activity.searchCondition.enabled);
        intent.putExtra("AlarmSettingZipanguMode", MetadataHelper.nullToEmpty(this.activity.searchCondition.note));
        intent.putExtra("AlarmSettingRoutePreferences", this.activity.currentUrl);
        intent.putExtra("AlarmSettingCurrentKeiro", this.activity.currentRouteIndex);
        intent.putExtra("fromstation", this.fromStations);
        intent.putExtra("fromdate", this.fromDates);
        intent.putExtra("fromtime", this.fromTimes);
        intent.putExtra("tostation", this.toStations);
        intent.putExtra("todate", this.toDates);
        intent.putExtra("totime", this.toTimes);
        intent.putExtra("rosenname", this.routeNames);
        this.activity.startActivity(intent);
    }
}
