package com.belsavik.justride.sdk.internal.models.ticket;

import com.belsavik.justride.sdk.internal.models.geolocation.GeolocationData;

/**
 * Model read and written by TicketActivationSyncDataConverter; fields in the order of its JSON reading.
 */
public class TicketActivationSyncData {

    private final Long activationStart;
    private final GeolocationData geolocation;

    public TicketActivationSyncData(
            final Long activationStart,
            final GeolocationData geolocation) {
        this.activationStart = activationStart;
        this.geolocation = geolocation;
    }

    public Long getActivationStart() {
        return activationStart;
    }

    public GeolocationData getGeolocation() {
        return geolocation;
    }
}
