/*
 * Handles a click on one stop of the bus route list by switching the search screen from the list
 * to the map and centering the map on that stop. It works only through static state of
 * BuslocSearchActivity and its marker manager. The click flags the route as shown, hides the list,
 * shows the map and close button and clears earlier overlays. It then adds a marker for the stop
 * and moves the camera to it at zoom 17.
 */
package unnamed;

import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.busloc.BuslocMarkerMng;
import jp.co.draralor.nrkj.busloc.BuslocSearchActivity;

public final class BuslocStopClickListener implements View.OnClickListener {
    /**
     * Position in BuslocSearchActivity.routeItems of the stop this listener belongs to; it is read
     * at click time, so the list must still hold an entry there.
     */
    public final int index;

    public BuslocStopClickListener(int index) {
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        BuslocSearchActivity.busRouteShown = true;
        BuslocSearchActivity.routeListLayout.setVisibility(View.GONE);
        BuslocSearchActivity.mapLayout.setVisibility(View.VISIBLE);
        BuslocSearchActivity.closeButton.setVisibility(View.VISIBLE);
        BuslocSearchActivity.clearMapOverlays();
        BuslocMarkerMng markerManager = BuslocSearchActivity.markerManager;
        ArrayList routeItems = BuslocSearchActivity.routeItems;
        // Name and coordinates are looked up through TripRecorder by the stop's stopNo, with
        // getElapsedHours giving latitude and getAdjustedHours giving longitude.
        String name = TripRecorder.getNameById(((StopItem) routeItems.get(index)).stopNo);
        double latitude = TripRecorder.getElapsedHours(((StopItem) routeItems.get(index)).stopNo);
        double longitude = TripRecorder.getAdjustedHours(((StopItem) routeItems.get(index)).stopNo);
        // a stop without coordinates gets no marker
        if (latitude != 0.0 && longitude != 0.0) {
            (markerManager.options = new MarkerOptions()).icon(BitmapDescriptorFactory.fromResource(R.drawable.image_08015e));
            markerManager.options.position(new LatLng(latitude, longitude));
            markerManager.options.title("0:" + name);
            // The options stay on markerManager, and the info window is opened at once so the stop
            // name shows without a tap.
            Marker marker = markerManager.map.addMarker(markerManager.options);
            if (marker != null) {
                marker.showInfoWindow();
            }
            BuslocMarkerMng.markers.add(marker);
        }
        // The camera moves even when no marker was added, so a stop with a zero coordinate is
        // still centered at zoom 17.
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(TripRecorder.getElapsedHours(((StopItem) routeItems.get(index)).stopNo), TripRecorder.getAdjustedHours(((StopItem) routeItems.get(index)).stopNo)), 17.0f);
        BuslocSearchActivity.googleMap.moveCamera(update);
    }
}
