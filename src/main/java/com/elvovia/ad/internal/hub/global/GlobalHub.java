package com.elvovia.ad.internal.hub.global;

import com.elvovia.ad.internal.cache.CacheReadyData;
import com.elvovia.ad.internal.tracking_data.TrackingData;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's global events: new tracking data and a ready media-config cache, passed on to the
 * listeners registered for them.
 */
public final class GlobalHub {
    public final CopyOnWriteArrayList<TrackingDataListener> trackingDataListeners = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<CacheReadyListener> cacheReadyListeners = new CopyOnWriteArrayList<>();

    public final void publishTrackingData(TrackingData trackingData) {
        for (TrackingDataListener listener : trackingDataListeners) {
            listener.collectSignal(trackingData);
        }
    }

    public final void publishCacheReady(CacheReadyData cacheReadyData) {
        for (CacheReadyListener listener : cacheReadyListeners) {
            listener.onCacheReady(cacheReadyData);
        }
    }
}
