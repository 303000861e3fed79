package com.belsavik.justride.sdk.internal.models.brand_data;

import java.util.List;

/**
 * Model read and written by StationsResponseConverter; fields in the order of its JSON reading.
 */
public class StationsResponse {

    private final List<StationInternal> stations;
    private final List<Line> lines;

    public StationsResponse(
            final List<StationInternal> stations,
            final List<Line> lines) {
        this.stations = stations;
        this.lines = lines;
    }

    public List<StationInternal> getStations() {
        return stations;
    }

    public List<Line> getLines() {
        return lines;
    }
}
