package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.converters.network.BrokerRequestConverter;
import com.belsavik.justride.sdk.internal.models.ticket.TicketSyncData;
import com.belsavik.justride.sdk.internal.models.ticket.TicketSyncRequest;
import com.belsavik.justride.sdk.internal.models.ticket.TicketSyncRequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A ticket sync request: the body's ticket sync data under "ticketSyncData", beside the header.
 */
public class TicketSyncRequestConverter extends BrokerRequestConverter<TicketSyncRequest> {

    private static final String KEY_TICKET_SYNC_DATA = "ticketSyncData";

    TicketSyncRequestConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, TicketSyncRequest.class);
    }

    @Override
    protected TicketSyncRequest convertBody(final JSONObject jsonObject) throws JSONException {
        final TicketSyncRequestBody body = new TicketSyncRequestBody();
        body.setTicketSyncData(getJSONArray(jsonObject, KEY_TICKET_SYNC_DATA, TicketSyncData.class));
        final TicketSyncRequest request = new TicketSyncRequest();
        request.setBody(body);
        return request;
    }

    @Override
    protected JSONObject convertBody(final TicketSyncRequest model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        if (model.getBody() != null) {
            putJSONArray(jsonObject, KEY_TICKET_SYNC_DATA, model.getBody().getTicketSyncData());
        }
        return jsonObject;
    }
}
