package com.elvovia.ad.internal.cache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The cache sets of the ads in use, held weakly: a set drops out once no ad holds it.
 */
public final class CacheSetRegistry {
    public final ArrayList<WeakReference<ResourceCacheSet>> references = new ArrayList<>();
}
