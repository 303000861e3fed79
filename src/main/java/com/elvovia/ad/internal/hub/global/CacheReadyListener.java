package com.elvovia.ad.internal.hub.global;

import com.elvovia.ad.internal.cache.CacheReadyData;

/**
 * Hears that the media config is in the cache.
 */
public interface CacheReadyListener {
    void onCacheReady(CacheReadyData cacheReadyData);
}
