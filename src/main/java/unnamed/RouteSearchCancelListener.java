/*
 * Handles a dialog cancel on RouteSearchActivity according to action. Action 0 records a "no"
 * privacy answer and may open the location info screen; any other action stops the activity's
 * location tracking.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import jp.co.draralor.nrkj.common.LocationInfoDialogActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;

public final class RouteSearchCancelListener implements DialogInterface.OnCancelListener {
    public final byte action;
    public final RouteSearchActivity activity;

    public RouteSearchCancelListener(RouteSearchActivity routeSearchActivity, byte action) {
        this.action = action;
        this.activity = routeSearchActivity;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        switch (this.action) {
            case 0:
                MetadataHelper.logEventWithLabel("PrivacyAgree", "no");
                // The location info screen opens only when location permission is missing,
                // isNotBlockedAlt holds, the PF_LOCATION_DIALOG_20070 setting is still false (its
                // default) and the location service is available. Otherwise nothing more happens.
                if (!DeviceUtils.hasLocationPermission()) {
                    boolean notBlockedAlt = TransitUtils.isNotBlockedAlt();
                    RouteSearchActivity activity = this.activity;
                    if (notBlockedAlt && !AppSettings.getBoolean2("PF_LOCATION_DIALOG_20070", false) && AppSettings.isLocationServiceAvailable()) {
                        Intent intent = new Intent(activity, (Class<?>) LocationInfoDialogActivity.class);
                        // The started screen receives LOCATIONINFOFIRST set to true.
                        intent.putExtra("LOCATIONINFOFIRST", true);
                        activity.startActivity(intent);
                        return;
                    }
                    return;
                }
                return;
            default:
                this.activity.locationTracker.stopLocating();
                return;
        }
    }
}
