/*
 * A response type that adds a TicketSyncResponseBody to BrokerResponse. equals and hashCode
 * include that body, null or not, after the inherited comparison.
 */
package com.belsavik.justride.sdk.internal.models.ticket;

import com.belsavik.justride.sdk.internal.models.network.BrokerResponse;

public class TicketSyncResponse extends BrokerResponse {

    private TicketSyncResponseBody body;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        TicketSyncResponse that = (TicketSyncResponse) o;
        return body != null ? body.equals(that.body) : that.body == null;
    }

    public TicketSyncResponseBody getBody() {
        return body;
    }

    @Override
    public int hashCode() {
        // Folds the body hash into the inherited hash with the multiplier 31 and uses 0 for a null
        // body, matching TicketSyncRequest.hashCode.
        return 31 * super.hashCode() + (body != null ? body.hashCode() : 0);
    }

    public void setBody(TicketSyncResponseBody body) {
        this.body = body;
    }

}
