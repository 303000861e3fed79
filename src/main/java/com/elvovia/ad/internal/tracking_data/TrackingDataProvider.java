package com.elvovia.ad.internal.tracking_data;

/**
 * Holds the latest tracking data; an ad request carries what it holds when the request is made.
 */
public final class TrackingDataProvider {
    private volatile TrackingData current;

    public TrackingDataProvider(TrackingData initial) {
        this.current = initial;
    }

    public final TrackingData get() {
        return current;
    }
}
