/*
 * Converts one refund ticket between JSON and the RefundTicket model: id, state and description as
 * strings, a refundable flag and a nested Price. RefundTicket is the element type that
 * RefundGroupConverter names for its tickets array.
 */
package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.ticket.RefundTicket;
import com.belsavik.justride.sdk.models.ticket.Price;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundTicketConverter extends BaseConverter<RefundTicket> {
    private static final String KEY_ID = "id";
    private static final String KEY_TICKET_STATE = "ticketState";
    private static final String KEY_REFUNDABLE = "refundable";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_PRICE = "price";

    RefundTicketConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, RefundTicket.class);
    }

    @Override
    protected RefundTicket convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        return new RefundTicket(
            getString(jsonObject, KEY_ID),
            getString(jsonObject, KEY_TICKET_STATE),
            getBoolean(jsonObject, KEY_REFUNDABLE),
            getString(jsonObject, KEY_DESCRIPTION),
            getJSONObject(jsonObject, KEY_PRICE, Price.class)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final RefundTicket model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        putString(jsonObject, KEY_ID, model.getId());
        putString(jsonObject, KEY_TICKET_STATE, model.getTicketState());
        // Writes whatever getRefundable holds, so the flag goes back out as it was read.
        putBoolean(jsonObject, KEY_REFUNDABLE, model.getRefundable());
        putString(jsonObject, KEY_DESCRIPTION, model.getDescription());
        putJSONObject(jsonObject, KEY_PRICE, model.getPrice());

        return jsonObject;
    }
}
