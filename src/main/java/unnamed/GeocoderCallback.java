/*
 * Handles Geocoder replies: an error message is wrapped in an Exception with a fixed prefix and
 * logged, and an address list goes to LocationTracker.storeAddress.
 */
package unnamed;

import android.location.Geocoder.GeocodeListener;

import java.util.List;

public final class GeocoderCallback implements GeocodeListener {
   public final void onError(String errorMessage) {
      AppHelper.logException(new Exception(ListUtils.concat("Geocoder error: ", errorMessage)));
   }

   public final void onGeocode(List addresses) {
      LocationTracker.storeAddress(addresses);
   }

}
