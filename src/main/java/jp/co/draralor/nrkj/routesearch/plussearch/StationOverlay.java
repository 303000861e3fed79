package jp.co.draralor.nrkj.routesearch.plussearch;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;

import java.util.ArrayList;
import java.util.List;

/**
 * The station map's overlay: one marker (the given drawable) per station point, labelled with the
 * station's name.
 */
public class StationOverlay extends Overlay {
    public final Drawable marker;
    public Context context;
    public final List<GeoPoint> points = new ArrayList<>();
    public final List<String> names = new ArrayList<>();

    public StationOverlay(Drawable marker) {
        this.marker = marker;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final void addStation(GeoPoint point, String name) {
        points.add(point);
        names.add(name);
    }
}
