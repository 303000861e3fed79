package com.elvovia.ad.internal.http.auxcache;

import com.elvovia.ad.internal.beacon.PlayerType;
import com.elvovia.ad.internal.context.AdContext;

/**
 * Registers a loaded ad with the auxiliary cache when its movie is streamed; other ads have
 * everything in the resource cache.
 */
public final class AuxCacheTask implements Runnable {
    public final AuxCacheManager auxCache;
    public final AdContext context;

    public AuxCacheTask(AuxCacheManager auxCache, AdContext context) {
        this.auxCache = auxCache;
        this.context = context;
    }

    @Override
    public final void run() {
        if (context.playerType == PlayerType.STREAMING_PLAYER) {
            auxCache.streamed.add(context);
        }
    }
}
