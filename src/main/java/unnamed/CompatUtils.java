/*
 * Static wrappers over newer Android calls: registering predictive-back callbacks at a chosen
 * priority, casting to the back-callback type, reading a typed Uri from a Bundle, and asking
 * Geocoder asynchronously for an address at a point. Each method passes its arguments straight to
 * the platform call.
 */
package unnamed;

import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.io.Serializable;

public abstract class CompatUtils {

    /**
     * Priority 1000000 is the platform's overlay priority, so this callback runs ahead of
     * callbacks registered at the default priority 0 by registerBackCallback.
     */
    public static void addBackCallbackPriority(final OnBackInvokedDispatcher onBackInvokedDispatcher, final BackCallbackDispatcher backCallbackDispatcher) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(1000000, backCallbackDispatcher);
    }
    
    /**
     * Unchecked cast: an object that is not an OnBackInvokedCallback throws ClassCastException.
     */
    public static OnBackInvokedCallback asBackInvokedCallback(final Object callback) {
        return (OnBackInvokedCallback)callback;
    }
    
    /**
     * The typed getParcelable returns null when the key is absent or holds something other than a
     * Uri.
     */
    public static Object getProfilePictureUri(final Bundle bundle) {
        return bundle.getParcelable("com.google.android.libraries.identity.googleid.BUNDLE_KEY_PROFILE_PICTURE_URI", Uri.class);
    }
    
    /**
     * Asks for at most one address, and the answer arrives through the callback, not as a return
     * value.
     */
    public static void reverseGeocode(final Geocoder geocoder, final double latitude, final double longitude, final GeocoderCallback geocoderCallback) {
        geocoder.getFromLocation(latitude, longitude, 1, geocoderCallback);
    }
    
    public static void reverseGeocodeWithListener(final Geocoder geocoder, final double latitude, final double longitude, final Geocoder.GeocodeListener listener) {
        geocoder.getFromLocation(latitude, longitude, 1, listener);
    }
    
    public static void registerBackCallback(final OnBackInvokedDispatcher onBackInvokedDispatcher, final BackCallbackDispatcher backCallbackDispatcher) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(0, backCallbackDispatcher);
    }
}
