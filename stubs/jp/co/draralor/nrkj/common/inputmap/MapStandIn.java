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
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Maps engine (the map delegates of play-services-maps 20.1.0, which a
 * device's Play services load and Robolectric has none of): a GoogleMap that keeps its camera
 * (moveCamera sets the target and zoom, getCameraPosition reads them) and the markers added to it;
 * a marker answers its title and position. Camera updates and bitmap descriptors carry their arguments. A test
 * hands the map to a screen as its MapFragment would (onMapReady).
 */
public final class MapStandIn {
    public CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0, 0);
    public final List<Marker> markers = new ArrayList<>();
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
                    zzaj marker = proxy(zzaj.class, (m, a) -> m.getReturnType() == String.class ? options.getTitle()
                            : m.getReturnType() == LatLng.class ? options.getPosition() : null);
                    markers.add(new Marker(marker));
                    return marker;
                }
                default:
                    return null;
            }
        }));
    }

    private interface Answer {
        Object answer(Method method, Object[] args);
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
