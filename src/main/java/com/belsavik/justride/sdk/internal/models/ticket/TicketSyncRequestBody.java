/*
 * A mutable holder for a list of TicketSyncData whose equality and hash come entirely from that
 * list.
 */
package com.belsavik.justride.sdk.internal.models.ticket;

import java.util.List;

public class TicketSyncRequestBody {

    private List<TicketSyncData> ticketSyncData;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TicketSyncRequestBody that = (TicketSyncRequestBody) o;
        // A null list equals only another null list and hashes to 0. Non-null lists are compared
        // element by element in order through List.equals.
        return ticketSyncData != null ? ticketSyncData.equals(that.ticketSyncData) : that.ticketSyncData == null;
    }

    public List<TicketSyncData> getTicketSyncData() {
        return ticketSyncData;
    }

    @Override
    public int hashCode() {
        return ticketSyncData != null ? ticketSyncData.hashCode() : 0;
    }

    public void setTicketSyncData(List<TicketSyncData> ticketSyncData) {
        this.ticketSyncData = ticketSyncData;
    }

}
