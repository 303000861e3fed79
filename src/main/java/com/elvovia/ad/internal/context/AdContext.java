package com.elvovia.ad.internal.context;

import com.elvovia.ad.internal.ad.Ad;
import com.elvovia.ad.internal.ad.format_config.FormatConfig;
import com.elvovia.ad.internal.beacon.PlayerType;
import com.elvovia.ad.internal.cache.ResourceCacheSet;

/**
 * A loaded ad: the ad, its tag, the request it answers, its format and format config, its
 * cached resources and how its creative plays.
 */
public final class AdContext {
    public final Ad ad;
    public final String adTag;
    public final RequestInfo requestInfo;
    public final FormatConfig formatConfig;
    public final AdFormat format;
    public final ResourceCacheSet cache;
    public final PlayerType playerType;

    public AdContext(Ad ad, String adTag, RequestInfo requestInfo, FormatConfig formatConfig,
                     AdFormat format, ResourceCacheSet cache, PlayerType playerType) {
        this.ad = ad;
        this.adTag = adTag;
        this.requestInfo = requestInfo;
        this.formatConfig = formatConfig;
        this.format = format;
        this.cache = cache;
        this.playerType = playerType;
    }
}
