package com.elvovia.ad.internal.cache;

import com.elvovia.ad.internal.media_config.MediaConfig;

/**
 * The media config as the config cache holds it, and when it was stored.
 */
public final class CacheReadyData {
    public final MediaConfig mediaConfig;
    public final long time;

    public CacheReadyData(MediaConfig mediaConfig, long time) {
        this.mediaConfig = mediaConfig;
        this.time = time;
    }
}
