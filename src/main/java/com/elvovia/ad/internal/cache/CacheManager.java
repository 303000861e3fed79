package com.elvovia.ad.internal.cache;

import com.elvovia.ad.internal.storage.StorageManager;

/**
 * The resource cache: the storage that holds the files and the registry of the ads' cache sets.
 */
public final class CacheManager {
    public final StorageManager storage;
    public final CacheSetRegistry registry = new CacheSetRegistry();

    public CacheManager(StorageManager storage) {
        this.storage = storage;
    }
}
