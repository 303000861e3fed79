package listeners;

import androidx.annotation.NonNull;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

/**
 * Location callback that a map screen hands to MapFragment.setLocation; kind says which screen's.
 * 0: the Mapbox screen, whose map follows no device location, so nothing is done when the map is
 * ready.
 */
public final class MapLocationCallback implements OnMapReadyCallback {
    private final int kind;

    public MapLocationCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onMapReady(@NonNull MapboxMap mapboxMap) {
        switch (kind) {
            case 0:
            default:
                break;
        }
    }
}
