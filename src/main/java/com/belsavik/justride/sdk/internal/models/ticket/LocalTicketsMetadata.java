package com.belsavik.justride.sdk.internal.models.ticket;

import java.util.List;

/**
 * Model read and written by LocalTicketsMetadataConverter; fields in the order of its JSON reading.
 */
public class LocalTicketsMetadata {

    private final List<String> ticketIds;
    private final Integer ticketStorageVersion;
    private final String lastSynchronisationSessionToken;
    private final Long lastSynchronisationTimestamp;

    public LocalTicketsMetadata(
            final List<String> ticketIds,
            final Integer ticketStorageVersion,
            final String lastSynchronisationSessionToken,
            final Long lastSynchronisationTimestamp) {
        this.ticketIds = ticketIds;
        this.ticketStorageVersion = ticketStorageVersion;
        this.lastSynchronisationSessionToken = lastSynchronisationSessionToken;
        this.lastSynchronisationTimestamp = lastSynchronisationTimestamp;
    }

    public List<String> getTicketIds() {
        return ticketIds;
    }

    public Integer getTicketStorageVersion() {
        return ticketStorageVersion;
    }

    public String getLastSynchronisationSessionToken() {
        return lastSynchronisationSessionToken;
    }

    public Long getLastSynchronisationTimestamp() {
        return lastSynchronisationTimestamp;
    }
}
