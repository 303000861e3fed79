// Stand-in for the Google Maps v1 add-on (com.google.android.maps): keeps the map's centre and zoom
// level on its MapView; nothing is drawn.
package com.google.android.maps;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mapView.center = point;
    }

    public int setZoom(int zoomLevel) {
        mapView.zoomLevel = zoomLevel;
        return zoomLevel;
    }
}
