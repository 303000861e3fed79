/*
 * Converts a RawTicket by keeping its whole JSONObject, together with an id string and parsed
 * activation details.
 */
package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.ticket.ActivationDetails;
import com.belsavik.justride.sdk.internal.models.ticket.RawTicket;

import org.json.JSONException;
import org.json.JSONObject;

public class RawTicketConverter extends BaseConverter<RawTicket> {

    RawTicketConverter(final JsonConverter jsonConverter) {
        super(
            jsonConverter,
            RawTicket.class
        );
    }

    @Override
    protected RawTicket convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        // The model gets the full source JSONObject along with the two extracted values.
        // Activation details are parsed as a nested ActivationDetails.
        return new RawTicket(
            getString(jsonObject, "id"),
            getJSONObject(jsonObject, "activationDetails", ActivationDetails.class),
            jsonObject
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final RawTicket rawTicket) throws JSONException {
        // Writing returns the JSON the model holds instead of rebuilding it. The id and activation
        // details are never written back from the model's own fields.
        return rawTicket.getTicketJSON();
    }

}
