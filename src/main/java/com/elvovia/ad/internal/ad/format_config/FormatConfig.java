package com.elvovia.ad.internal.ad.format_config;

import com.elvovia.ad.internal.ad.custom_layout.CustomLayoutConfig;
import com.elvovia.ad.internal.ad.fullscreen.FullscreenAdConfig;

/**
 * How an ad runs in one slot: the config of the custom layout (banner, native) or of the
 * fullscreen formats (interstitial, video reward); a slot's format needs its own one.
 */
public final class FormatConfig {
    public final CustomLayoutConfig customLayoutConfig;
    public final FullscreenAdConfig fullscreenConfig;

    public FormatConfig(CustomLayoutConfig customLayoutConfig, FullscreenAdConfig fullscreenConfig) {
        this.customLayoutConfig = customLayoutConfig;
        this.fullscreenConfig = fullscreenConfig;
    }
}
