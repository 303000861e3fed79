package jp.co.draralor.nrkj.common.inputmap;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzaj;
import com.google.android.gms.internal.maps.zzk;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.internal.zzav;
import com.google.android.gms.maps.internal.zzi;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import android.os.RemoteException;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for the Google Maps engine (the map delegates of play-services-maps 20.1.0, which a
 * device's Play services load and Robolectric has none of): a GoogleMap that keeps its camera
 * (moveCamera sets the target and zoom, getCameraPosition reads them) and the markers added to it (lines it takes);
 * a marker answers its title and position. Camera updates and bitmap descriptors carry their arguments. A test
 * hands the map to a screen as its MapFragment would (onMapReady). A tap on a marker goes, as the engine takes it,
 * to the marker click listener the screen set, then (unless that took it) to its info window adapter.
 */
public final class MapStandIn {
    public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    public final List<Marker> markers = new ArrayList<>();
    private final List<zzaj> delegates = new ArrayList<>();
    private final java.util.Map<String, Object> listeners = new HashMap<>();
    private View shown;
    public final GoogleMap map;

    public MapStandIn() {
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, null));
        BitmapDescriptorFactory.zza(proxy(zzk.class, null));
        map = new GoogleMap(proxy(IGoogleMapDelegate.class, (method, args) -> {
            switch (method.getName()) {
                case "getCameraPosition":
                    return camera;
                case "moveCamera": {
                    Object[] update = (Object[]) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                    camera = new CameraPosition((LatLng) update[0], update.length > 1 ? (Float) update[1] : camera.zoom, 0, 0);
                    return null;
                }
                case "getUiSettings":
                    return proxy(IUiSettingsDelegate.class, null);
                case "addMarker": {
                    MarkerOptions options = (MarkerOptions) args[0];
                    zzaj[] marker = new zzaj[1];
                    marker[0] = proxy(zzaj.class, (m, a) -> {
                        if (m.getName().equals("zzD")) {   // Marker.showInfoWindow
                            shown = infoWindow(marker[0]);
                            return null;
                        }
                        return m.getReturnType() == String.class ? options.getTitle()
                                : m.getReturnType() == LatLng.class ? options.getPosition() : null;
                    });
                    markers.add(new Marker(marker[0]));
                    delegates.add(marker[0]);
                    return marker[0];
                }
                case "addPolyline":
                    return proxy(method.getReturnType(), null);
                case "setOnMarkerClickListener":
                case "setInfoWindowAdapter":
                    listeners.put(method.getName(), args[0]);
                    return null;
                default:
                    return null;
            }
        }));
    }

    /** The i-th marker tapped: the info window's view it opens (the listener's or the engine's), or null. */
    public View tap(int i) throws RemoteException {
        shown = null;
        zzav click = (zzav) listeners.get("setOnMarkerClickListener");
        if (click == null || !click.zzb(delegates.get(i))) {
            shown = infoWindow(delegates.get(i));
        }
        return shown;
    }

    private View infoWindow(zzaj marker) throws RemoteException {
        zzi adapter = (zzi) listeners.get("setInfoWindowAdapter");
        if (adapter == null) {
            return null;
        }
        View window = (View) ObjectWrapper.unwrap(adapter.zzb(marker));
        return window != null ? window : (View) ObjectWrapper.unwrap(adapter.zzc(marker));
    }

    private interface Answer {
        Object answer(Method method, Object[] args) throws Exception;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            Class<?> r = method.getReturnType();
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? self == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(self) : type.getName();
            }
            Object value = answer == null ? null : answer.answer(method, args);
            if (value == null && r == IObjectWrapper.class) value = ObjectWrapper.wrap(args);
            if (value == null && r.isPrimitive() && r != void.class) {
                value = r == boolean.class ? (Object) false : r == float.class ? (Object) 0f : r == double.class ? (Object) 0d
                        : r == long.class ? (Object) 0L : r == int.class ? (Object) 0 : r == byte.class ? (Object) (byte) 0 : r == short.class ? (Object) (short) 0 : (Object) (char) 0;
            }
            return value;
        });
    }
}
