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

    /**
     * Metadata of tickets never synchronised: no session token or time of a last sync.
     */
    public LocalTicketsMetadata(final List<String> ticketIds, final Integer ticketStorageVersion) {
        this(ticketIds, ticketStorageVersion, null, null);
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
