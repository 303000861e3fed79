package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.justride.sdk.internal.models.ticket.RawTicket;
import com.belsavik.justride.sdk.internal.models.ticket.TicketSyncResponse;
import com.belsavik.justride.sdk.internal.models.ticket.TicketSyncResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A ticket sync response: the wallet's tickets under "tickets", each kept as the server sent it.
 */
public class TicketSyncResponseConverter extends BrokerResponseConverter<TicketSyncResponse> {

    private static final String KEY_TICKETS = "tickets";

    TicketSyncResponseConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, TicketSyncResponse.class);
    }

    @Override
    protected TicketSyncResponse convertBody(final JSONObject jsonObject) throws JSONException {
        final TicketSyncResponse response = new TicketSyncResponse();
        response.setBody(new TicketSyncResponseBody(
                getJSONArray(jsonObject, KEY_TICKETS, RawTicket.class)));
        return response;
    }

    @Override
    protected JSONObject convertBody(final TicketSyncResponse model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        if (model.getBody() != null) {
            putJSONArray(jsonObject, KEY_TICKETS, model.getBody().getTickets());
        }
        return jsonObject;
    }
}
