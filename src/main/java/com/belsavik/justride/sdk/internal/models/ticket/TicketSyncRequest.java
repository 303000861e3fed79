/*
 * A request type that adds a TicketSyncRequestBody to the fields of BrokerRequest and extends the
 * inherited equality and hash to include that body.
 */
package com.belsavik.justride.sdk.internal.models.ticket;

import com.belsavik.justride.sdk.internal.models.network.BrokerRequest;

public class TicketSyncRequest extends BrokerRequest {

    /**
     * Set after construction through setBody and may be null. equals treats a null body as equal
     * only to another null body, and hashCode counts it as 0.
     */
    private TicketSyncRequestBody body;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The exact-class check runs before this, so a TicketSyncRequest can equal only another
        // TicketSyncRequest.
        if (!super.equals(o)) {
            return false;
        }
        TicketSyncRequest that = (TicketSyncRequest) o;
        return body != null ? body.equals(that.body) : that.body == null;
    }

    public TicketSyncRequestBody getBody() {
        return body;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (body != null ? body.hashCode() : 0);
        return result;
    }

    public void setBody(TicketSyncRequestBody body) {
        this.body = body;
    }

}
