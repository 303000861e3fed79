package com.elvovia.ad.internal.media_config;

import java.util.ArrayList;

/**
 * The app's media config: the slots it has. The other values are the config's settings, which
 * this version of the SDK does not read.
 */
public final class MediaConfig {
    public final ArrayList<SlotConfig> slotConfigs;

    public MediaConfig(ArrayList<SlotConfig> slotConfigs, boolean flag1, int interval, boolean flag2,
                       boolean flag3, MediaConfigOptions options, int version) {
        this.slotConfigs = slotConfigs;
    }
}
