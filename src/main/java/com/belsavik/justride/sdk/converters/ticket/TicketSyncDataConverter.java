package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.ticket.TicketActivationSyncData;
import com.belsavik.justride.sdk.internal.models.ticket.TicketSyncData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ticket's sync state, under the keys named like its fields.
 */
public class TicketSyncDataConverter extends BaseConverter<TicketSyncData> {

    private static final String KEY_ACTIVATION_STARTS = "activationStarts";
    private static final String KEY_ACTIVATIONS = "activations";
    private static final String KEY_E_TICKET_NUMBER = "eTicketNumber";
    private static final String KEY_STATE = "state";
    private static final String KEY_USES = "uses";

    TicketSyncDataConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, TicketSyncData.class);
    }

    @Override
    protected TicketSyncData convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        return new TicketSyncData(
                getJSONArray(jsonObject, KEY_ACTIVATION_STARTS, Long.class),
                getJSONArray(jsonObject, KEY_ACTIVATIONS, TicketActivationSyncData.class),
                getString(jsonObject, KEY_E_TICKET_NUMBER),
                getString(jsonObject, KEY_STATE),
                getInteger(jsonObject, KEY_USES));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final TicketSyncData model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONArray(jsonObject, KEY_ACTIVATION_STARTS, model.getActivationStarts());
        putJSONArray(jsonObject, KEY_ACTIVATIONS, model.getActivations());
        putString(jsonObject, KEY_E_TICKET_NUMBER, model.geteTicketNumber());
        putString(jsonObject, KEY_STATE, model.getState());
        putInteger(jsonObject, KEY_USES, model.getUses());
        return jsonObject;
    }
}
