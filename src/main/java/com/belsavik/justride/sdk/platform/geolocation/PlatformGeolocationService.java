package com.belsavik.justride.sdk.platform.geolocation;

import com.belsavik.justride.sdk.internal.models.geolocation.GeolocationData;

/**
 * The device's location, sent along with payments where the brand is entitled to it.
 */
public interface PlatformGeolocationService {

    /**
     * The latest known fix, or null when there is none or location is not used.
     */
    GeolocationData getLastKnownLocation();

    /**
     * Asks for a fresh fix, so that a later payment can carry a current location.
     */
    void requestLocationUpdate();
}
