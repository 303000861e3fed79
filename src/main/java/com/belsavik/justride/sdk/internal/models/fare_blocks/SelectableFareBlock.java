package com.belsavik.justride.sdk.internal.models.fare_blocks;

import java.util.List;

/**
 * Model read and written by SelectableFareBlockConverter; fields in the order of its JSON reading.
 */
public class SelectableFareBlock {

    private final String deviceType;
    private final List<Integer> fareBlockIds;

    public SelectableFareBlock(
            final String deviceType,
            final List<Integer> fareBlockIds) {
        this.deviceType = deviceType;
        this.fareBlockIds = fareBlockIds;
    }

    public final String getDeviceType() {
        return deviceType;
    }

    public final List<Integer> getFareBlockIds() {
        return fareBlockIds;
    }
}
