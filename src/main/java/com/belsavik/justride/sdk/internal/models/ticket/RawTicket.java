package com.belsavik.justride.sdk.internal.models.ticket;

import org.json.JSONObject;

/**
 * A ticket as the server sent it: its id and activation details, with the whole JSON kept so
 * that it is stored unchanged.
 */
public class RawTicket {

    private final String id;
    private final ActivationDetails activationDetails;
    private final JSONObject ticketJSON;

    public RawTicket(
            final String id,
            final ActivationDetails activationDetails,
            final JSONObject ticketJSON) {
        this.id = id;
        this.activationDetails = activationDetails;
        this.ticketJSON = ticketJSON;
    }

    public String getId() {
        return id;
    }

    public ActivationDetails getActivationDetails() {
        return activationDetails;
    }

    public JSONObject getTicketJSON() {
        return ticketJSON;
    }
}
