/*
 * Converts a refund response, which holds only the list of refunded tickets, between JSON and the
 * RefundResponse model. The list is read as RawTicket elements and written back from the model's
 * getter under the same key.
 */
package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.ticket.RawTicket;
import com.belsavik.justride.sdk.internal.models.ticket.RefundResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundResponseConverter extends BaseConverter<RefundResponse> {
    private static final String KEY_REFUNDED_TICKETS = "refundedTickets";

    RefundResponseConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, RefundResponse.class);
    }

    @Override
    protected RefundResponse convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        // Each element of the refundedTickets array is read as a RawTicket, not as a RefundTicket.
        return new RefundResponse(
            getJSONArray(jsonObject, KEY_REFUNDED_TICKETS, RawTicket.class)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final RefundResponse model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        putJSONArray(jsonObject, KEY_REFUNDED_TICKETS, model.getRefundedTickets());

        return jsonObject;
    }
}
