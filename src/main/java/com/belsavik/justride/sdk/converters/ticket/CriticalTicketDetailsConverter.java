/*
 * Converts CriticalTicketDetails to and from a compact JSONObject that holds an activation count
 * and two timestamps under short keys. These keys differ from the ones ActivationDetailsConverter
 * uses for values with the same names, so one converter cannot read JSON written by the other.
 */
package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.ticket.CriticalTicketDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class CriticalTicketDetailsConverter extends BaseConverter<CriticalTicketDetails> {

    /**
     * Reading and writing share each key. JSON written under an old string would no longer match
     * if a key changed.
     */
    private static final String KEY_ACTIVATIONS_COUNT = "ac";
    private static final String KEY_ACTIVATION_START_TIMESTAMP = "ast";
    private static final String KEY_FIRST_ACTIVATION_TIMESTAMP = "fat";

    CriticalTicketDetailsConverter(final JsonConverter jsonConverter) {
        super(
            jsonConverter,
            CriticalTicketDetails.class
        );
    }

    @Override
    protected CriticalTicketDetails convertJSONObjectToModel(final JSONObject jsonObject)
        throws JSONException {

        // The constructor takes the count, then activation start, then first activation. Both
        // timestamps are long, so swapping those two arguments would compile without error.
        return new CriticalTicketDetails(
            getInteger(jsonObject, KEY_ACTIVATIONS_COUNT),
            getLong(jsonObject, KEY_ACTIVATION_START_TIMESTAMP),
            getLong(jsonObject, KEY_FIRST_ACTIVATION_TIMESTAMP)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final CriticalTicketDetails criticalTicketDetails)
        throws JSONException {

        final JSONObject jsonObject = new JSONObject();
        putInteger(
            jsonObject,
            KEY_ACTIVATIONS_COUNT,
            criticalTicketDetails.getActivationsCount()
        );
        putLong(
            jsonObject,
            KEY_ACTIVATION_START_TIMESTAMP,
            criticalTicketDetails.getActivationStartTimestamp()
        );
        putLong(
            jsonObject,
            KEY_FIRST_ACTIVATION_TIMESTAMP,
            criticalTicketDetails.getFirstActivationTimestamp()
        );
        return jsonObject;
    }

}
