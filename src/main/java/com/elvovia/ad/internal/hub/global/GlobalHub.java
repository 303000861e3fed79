package com.elvovia.ad.internal.hub.global;

import com.elvovia.ad.internal.cache.CacheReadyData;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's global events: a ready media-config cache, passed on to the listeners registered for
 * it.
 */
public final class GlobalHub {
    public final CopyOnWriteArrayList<CacheReadyListener> cacheReadyListeners = new CopyOnWriteArrayList<>();

    public final void publishCacheReady(CacheReadyData cacheReadyData) {
        for (CacheReadyListener listener : cacheReadyListeners) {
            listener.onCacheReady(cacheReadyData);
        }
    }
}
