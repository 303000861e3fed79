package unnamed;

import android.app.Activity;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * The route result's detail ad: one house banner (DraralorAdView) per route index, cached in
 * adViews, for the ad unit and the route's first station code and last station's name and area.
 * RouteSearchResultActivity.loadRouteDetailAd makes the banners; a loaded one is put into the
 * container by TaggedCallbackDispatcher kind 0 (onAdResult). Screen and container are held weakly.
 */
public final class RouteAdLoader {
    public final WeakReference<Activity> activityRef;
    public final WeakReference<LinearLayout> container;
    public final String adUnitId;
    public final String adOption;
    public final String stationCode;
    public final String stationName;
    public final String stationArea;
    public final HashMap<Integer, Object> adViews = new HashMap<>();

    public RouteAdLoader(Activity activity, LinearLayout container, String adUnitId, String adOption,
            String stationCode, String stationName, String stationArea) {
        this.activityRef = new WeakReference<>(activity);
        this.container = new WeakReference<>(container);
        this.adUnitId = adUnitId;
        this.adOption = adOption;
        this.stationCode = stationCode;
        this.stationName = stationName;
        this.stationArea = stationArea;
    }
}
