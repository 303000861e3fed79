package com.elvovia.ad.internal.cache;

import com.elvovia.ad.internal.ad.AdResource;

import java.util.HashMap;

/**
 * The cache entries of one ad's resources.
 */
public final class ResourceCacheSet {
    public final HashMap<AdResource, CacheEntry> entries;

    public ResourceCacheSet(HashMap<AdResource, CacheEntry> entries) {
        this.entries = entries;
    }
}
