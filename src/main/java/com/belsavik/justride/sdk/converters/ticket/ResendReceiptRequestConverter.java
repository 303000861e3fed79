package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.converters.network.BrokerRequestConverter;
import com.belsavik.justride.sdk.internal.models.ticket.ResendReceiptRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A receipt request: the ticket's id under "ticketId", beside the header.
 */
public class ResendReceiptRequestConverter extends BrokerRequestConverter<ResendReceiptRequest> {

    private static final String KEY_TICKET_ID = "ticketId";

    ResendReceiptRequestConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, ResendReceiptRequest.class);
    }

    @Override
    protected ResendReceiptRequest convertBody(final JSONObject jsonObject) throws JSONException {
        final ResendReceiptRequest request = new ResendReceiptRequest();
        request.setTicketId(getString(jsonObject, KEY_TICKET_ID));
        return request;
    }

    @Override
    protected JSONObject convertBody(final ResendReceiptRequest model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_TICKET_ID, model.getTicketId());
        return jsonObject;
    }
}
