/*
 * Routes each location update to the first screen registered on the tracker, checked in a fixed
 * order: map, car navigation, web view, route search, then personal input. Route search gets the
 * converted position pushed into its travel fragment's web page as a script call. Personal input
 * buffers readings in four parallel lists. Once six or more readings exist, it stops tracking and
 * sends them as a walking-speed calculation request.
 */
package unnamed;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.common.AdWebView;
import jp.co.draralor.nrkj.personal.PersonalInputActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LocationUpdateCallback extends LocationCallback {
    public final LocationTracker host;

    public LocationUpdateCallback(LocationTracker host) {
        this.host = host;
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);
        Location latestLocation = locationResult.getLastLocation();
        // Each branch ends the handling, so only one screen receives a given update even if
        // several are set.
        if (host.wMapWebViewActivity != null) {
            host.wMapWebViewActivity.updateCurrentLocation(latestLocation);
            return;
        }
        if (host.wCarnaviWebViewActivity != null) {
            host.wCarnaviWebViewActivity.onLocationChanged(latestLocation);
            return;
        }
        if (host.webViewActivity != null) {
            host.webViewActivity.sendCurrentPosition(latestLocation);
            return;
        }
        if (host.routeSearchActivity != null) {
            if (latestLocation != null) {
                RouteSearchActivity activity = host.routeSearchActivity;
                int[] value = new int[2];
                // Longitude goes first. convertCoordinates fills the two-int array, and the script
                // passes its second element before its first, followed by the raw accuracy in
                // meters.
                double[] doubles = new double[]{
                    latestLocation.getLongitude(),
                    latestLocation.getLatitude()
                };
                SessionState.convertCoordinates(doubles, value);
                String script =
                    "javascript:setCurrentPosition("
                        + value[1]
                        + ","
                        + value[0]
                        + ","
                        + latestLocation.getAccuracy()
                        + ")";
                // The script is sent only when the travel fragment exists, is visible and has a
                // web view; otherwise the update is dropped.
                if (activity.fragmentManager != null
                    && activity.fragmentManager.findFragmentByTag("FRAGMENT_TAG_TRAVEL") != null
                    && activity
                        .fragmentManager
                        .findFragmentByTag("FRAGMENT_TAG_TRAVEL")
                        .isVisible()) {
                    RouteFragment fragment =
                        (RouteFragment) activity.fragmentManager.findFragmentByTag("FRAGMENT_TAG_TRAVEL");
                    AdWebView webView = fragment.webView;
                    if (webView != null) {
                        webView.loadUrl(script);
                        return;
                    }
                }
            }
        } else {
            // Reached only when no route search screen is registered.
            if (host.personalInputActivity != null) {
                PersonalInputActivity activity = host.personalInputActivity;
                // The activity's own calendar is reused, and its time is overwritten for each
                // buffered record.
                Calendar calendar = activity.calendar;
                if (latestLocation != null) {
                    latestLocation.getLatitude();
                    latestLocation.getLongitude();
                    latestLocation.getAccuracy();
                    int[] index1 = new int[2];
                    double[] double1 = new double[]{
                        latestLocation.getLongitude(),
                        latestLocation.getLatitude()
                    };
                    SessionState.convertCoordinates(double1, index1);
                    // The four lists grow together, so index i in each list refers to the same
                    // reading.
                    activity.pendingLatitudes.add(latestLocation.getLatitude());
                    activity.pendingLongitudes.add(latestLocation.getLongitude());
                    activity.pendingAccuracies.add(latestLocation.getAccuracy());
                    activity.pendingTimes.add(latestLocation.getTime());
                }

                // This check runs even when the update had no location. The request is built from
                // every buffered reading, so it can hold more than six.
                if (activity.pendingLatitudes.size() >= 6) {
                    try {
                        JSONObject jsonParam = new JSONObject();
                        jsonParam.put("cmd", "calc_walk_speed");
                        jsonParam.put("interval", 5);
                        jsonParam.put("geoSys", "wgs");
                        jsonParam.put("geoUnit", "deg");

                        final JSONArray records = new JSONArray();
                        for (int i = 0; i < activity.pendingLatitudes.size(); i++) {
                            calendar.setTimeInMillis(
                                (Long) activity.pendingTimes.get(i));

                            JSONObject record = new JSONObject();
                            // The Calendar field numbers are YEAR, MONTH, DAY_OF_MONTH,
                            // HOUR_OF_DAY, MINUTE and SECOND. MONTH counts from zero, hence the
                            // +1. The result is year, month and day, then a space, then hours,
                            // minutes and seconds, with every field except the year padded to two
                            // digits.
                            record.put(
                                "time",
                                String.format(
                                    Locale.US,
                                    "%d%02d%02d %02d%02d%02d",
                                    calendar.get(1),
                                    calendar.get(2) + 1,
                                    calendar.get(5),
                                    calendar.get(11),
                                    calendar.get(12),
                                    calendar.get(13)));
                            record.put("lat", activity.pendingLatitudes.get(i));
                            record.put("lon", activity.pendingLongitudes.get(i));
                            // The boxed Float accuracy is truncated toward zero, so 12.7 becomes
                            // 12.
                            record.put(
                                "accuracy",
                                (int) (float) (Float) activity.pendingAccuracies.get(i));
                            records.put(record);
                        }

                        jsonParam.put("records", records);
                        jsonParam.toString();
                        // Tracking is stopped before the request is launched, and only after the
                        // JSON has been built without error.
                        activity.stopLocationTracking();

                        TrafficInfoRepository http =
                            new ActivityHolder2(activity, (byte) 2);
                        try {
                            // The JSON object is appended to the query string in its text form. A
                            // failure to launch is logged here, separately from JSON errors, which
                            // the outer try catches.
                            http.launchRequestWithFlag(
                                activity.activity,
                                "https://navi.example/api/wrt/cgi-bin/jwRoute.cgi?"
                                    + jsonParam,
                                true);
                        } catch (Exception ex) {
                            AppHelper.logException(ex);
                        }
                    } catch (Exception ex) {
                        AppHelper.logException(ex);
                    }
                }
            }
        }
    }
}
