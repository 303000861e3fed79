package com.elvovia.ad.internal.hub.global;

import com.elvovia.ad.internal.tracking_data.TrackingData;

/**
 * Hears new tracking data.
 */
public interface TrackingDataListener {
    void collectSignal(TrackingData trackingState);
}
