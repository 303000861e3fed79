/*
 * Holds a record of a ticket identifier, a timestamp and an activation count, fixed at
 * construction, with equals and hashCode based on all three values.
 */
package com.belsavik.justride.sdk.models.ticket_activation;

import java.util.Objects;

public class TicketActivationRecord {

    private final String ticketId;
    private final Long timestamp;
    private final Integer activationCount;

    public TicketActivationRecord(String ticketId, Long timestamp, Integer activationCount) {
        this.ticketId = ticketId;
        this.timestamp = timestamp;
        this.activationCount = activationCount;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        TicketActivationRecord record = (TicketActivationRecord) other;
        // Each field is compared through its own equals, so ticketId, timestamp and
        // activationCount on this object must be non-null for the comparison to return a result;
        // the other side's fields may be null and simply make the result false.
        return this.ticketId.equals(record.ticketId)
                && this.timestamp.equals(record.timestamp)
                && this.activationCount.equals(record.activationCount);
    }

    public Integer getActivationCount() {
        return activationCount;
    }

    public String getTicketId() {
        return ticketId;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        // Objects.hash accepts null elements, so hashing works whether or not the fields are set.
        return Objects.hash(
                ticketId,
                timestamp,
                activationCount
        );
    }
}
