package com.belsavik.justride.sdk.internal.models.ticket;

import java.util.List;

/**
 * Model read and written by RouteConverter; fields in the order of its JSON reading.
 */
public class Route {

    private Integer originId;
    private Integer destinationId;
    private List<Integer> availableViaStationIds;

    public Route(
) {
    }

    public Integer getOriginId() {
        return originId;
    }

    public Integer getDestinationId() {
        return destinationId;
    }

    public List<Integer> getAvailableViaStationIds() {
        return availableViaStationIds;
    }

    public void setOriginId(final Integer originId) {
        this.originId = originId;
    }

    public void setDestinationId(final Integer destinationId) {
        this.destinationId = destinationId;
    }

    public void setAvailableViaStationIds(final List<Integer> availableViaStationIds) {
        this.availableViaStationIds = availableViaStationIds;
    }
}
