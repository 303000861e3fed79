package com.elvovia.ad.internal.cache;

import com.elvovia.ad.internal.ErrorInfo;

/**
 * Told when a cache entry's resource is stored, or why it could not be.
 */
public interface CacheListener {
    void onComplete(String url);

    void onError(ErrorInfo errorInfo);
}
