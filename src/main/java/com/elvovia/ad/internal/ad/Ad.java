package com.elvovia.ad.internal.ad;

import com.elvovia.ad.internal.ad.format_config.FormatConfig;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * An ad as the ad token describes it: its creative, the resources to cache and the format
 * config of each slot it may run in.
 */
public final class Ad {
    public final CreativeType creativeType;
    /** 1 caches the whole movie before play; any other value streams it. */
    public final int movieCacheType;
    public final ArrayList<AdResource> resources;
    /** Format configs by slot id. */
    public final HashMap<String, FormatConfig> formatConfigs;

    public Ad(CreativeType creativeType, int movieCacheType, ArrayList<AdResource> resources,
              HashMap<String, FormatConfig> formatConfigs) {
        this.creativeType = creativeType;
        this.movieCacheType = movieCacheType;
        this.resources = resources;
        this.formatConfigs = formatConfigs;
    }

    /**
     * The ad's format config for the slot, or null when the ad token carries none for it.
     */
    public static FormatConfig getFormatConfig(Ad ad, String slotId) {
        return ad.formatConfigs.get(slotId);
    }
}
