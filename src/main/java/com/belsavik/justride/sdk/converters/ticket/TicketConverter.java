package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.justride.sdk.internal.models.ticket.Ticket;
import com.belsavik.justride.sdk.internal.models.ticket.TicketState;
import com.belsavik.justride.sdk.internal.models.ticket.TypedPayload;
import com.belsavik.justride.sdk.internal.models.ticket.ValidityPeriod;
import com.belsavik.justride.sdk.models.ticket.Price;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stored ticket. The id and activation details use the keys RawTicketConverter reads, so a
 * ticket saved from the server's JSON reads back here; a missing state reads as null.
 */
public class TicketConverter extends BaseConverter<Ticket> {

    private static final String KEY_ID = "id";
    private static final String KEY_PRODUCT_NAME = "productName";
    private static final String KEY_FARE_TYPE = "fareType";
    private static final String KEY_TICKET_STRAPLINE = "ticketStrapline";
    private static final String KEY_PRICE = "price";
    private static final String KEY_PURCHASED_TIMESTAMP = "purchasedTimestamp";
    private static final String KEY_FINALIZATION_TIMESTAMP = "finalizationTimestamp";
    private static final String KEY_VALIDITY_PERIOD = "validityPeriod";
    private static final String KEY_ACTIVATION_DETAILS = "activationDetails";
    private static final String KEY_PAYLOADS = "payloads";
    private static final String KEY_DEFAULT_VALIDATION_METHOD = "defaultValidationMethod";
    private static final String KEY_STATE = "state";

    TicketConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, Ticket.class);
    }

    @Override
    protected Ticket convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        final String state = getString(jsonObject, KEY_STATE);
        return new Ticket(
                getString(jsonObject, KEY_ID),
                getString(jsonObject, KEY_PRODUCT_NAME),
                getString(jsonObject, KEY_FARE_TYPE),
                getString(jsonObject, KEY_TICKET_STRAPLINE),
                getJSONObject(jsonObject, KEY_PRICE, Price.class),
                getLong(jsonObject, KEY_PURCHASED_TIMESTAMP),
                getLong(jsonObject, KEY_FINALIZATION_TIMESTAMP),
                getJSONObject(jsonObject, KEY_VALIDITY_PERIOD, ValidityPeriod.class),
                getJSONObject(jsonObject, KEY_ACTIVATION_DETAILS, ActivationDetails.class),
                getJSONArray(jsonObject, KEY_PAYLOADS, TypedPayload.class),
                getString(jsonObject, KEY_DEFAULT_VALIDATION_METHOD),
                state == null ? null : TicketState.valueOf(state));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final Ticket model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_ID, model.getId());
        putString(jsonObject, KEY_PRODUCT_NAME, model.getProductName());
        putString(jsonObject, KEY_FARE_TYPE, model.getFareType());
        putString(jsonObject, KEY_TICKET_STRAPLINE, model.getTicketStrapline());
        putJSONObject(jsonObject, KEY_PRICE, model.getPrice());
        putLong(jsonObject, KEY_PURCHASED_TIMESTAMP, model.getPurchasedTimestamp());
        putLong(jsonObject, KEY_FINALIZATION_TIMESTAMP, model.getFinalizationTimestamp());
        putJSONObject(jsonObject, KEY_VALIDITY_PERIOD, model.getValidityPeriod());
        putJSONObject(jsonObject, KEY_ACTIVATION_DETAILS, model.getActivationDetails());
        putJSONArray(jsonObject, KEY_PAYLOADS, model.getPayloads());
        putString(jsonObject, KEY_DEFAULT_VALIDATION_METHOD, model.getDefaultValidationMethod());
        putString(jsonObject, KEY_STATE,
                model.getState() == null ? null : model.getState().name());
        return jsonObject;
    }
}
