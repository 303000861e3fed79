package com.belsavik.justride.sdk.internal.models.brand_data;

import java.util.List;

/**
 * A line of the brand's network: the ids of the stations it serves. Two stations on a common line
 * are connected. Read and written by LineConverter.
 */
public class Line {

    private final List<Integer> stationIds;

    public Line(final List<Integer> stationIds) {
        this.stationIds = stationIds;
    }

    public List<Integer> getStationIds() {
        return stationIds;
    }
}
