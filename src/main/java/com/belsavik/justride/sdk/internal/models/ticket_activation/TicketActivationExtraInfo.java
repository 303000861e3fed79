package com.belsavik.justride.sdk.internal.models.ticket_activation;

import com.belsavik.justride.sdk.internal.models.geolocation.GeolocationData;

/**
 * Model read and written by TicketActivationExtraInfoConverter; fields in the order of its JSON reading.
 */
public class TicketActivationExtraInfo {

    private final GeolocationData geolocationData;

    public TicketActivationExtraInfo(
            final GeolocationData geolocationData) {
        this.geolocationData = geolocationData;
    }

    public GeolocationData getGeolocationData() {
        return geolocationData;
    }
}
