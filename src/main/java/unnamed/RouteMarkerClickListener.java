package unnamed;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Clicks on the bus-location map's bus markers (BuslocMarkerMng.addRouteMarker): the marker's info window
 * (BuslocInfoWindowAdapter) opens and the camera stays where it is.
 */
public final class RouteMarkerClickListener implements GoogleMap.OnMarkerClickListener {

    @Override
    public final boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        return true;
    }
}
