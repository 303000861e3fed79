package com.elvovia.ad.internal.context;

import com.elvovia.ad.internal.media_config.MediaConfig;
import com.elvovia.ad.internal.media_config.SlotConfig;
import com.elvovia.ad.internal.tracking_data.TrackingData;

/**
 * What an ad request for a slot carries once its signals are collected: the slot, the media
 * config with the slot's entry, and the tracking data.
 */
public final class RequestInfo {
    public final Slot slot;
    public final MediaConfig mediaConfig;
    public final SlotConfig slotConfig;
    public final TrackingData trackingData;

    public RequestInfo(Slot slot, MediaConfig mediaConfig, SlotConfig slotConfig, TrackingData trackingData) {
        this.slot = slot;
        this.mediaConfig = mediaConfig;
        this.slotConfig = slotConfig;
        this.trackingData = trackingData;
    }
}
