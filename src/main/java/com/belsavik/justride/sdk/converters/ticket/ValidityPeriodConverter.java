/*
 * Converts a ValidityPeriod to and from JSON holding two long timestamps, one for the start and
 * one for the end of validity. Both directions use the same two keys, and reading builds the model
 * with its no-argument constructor and then calls its setters.
 */
package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.ticket.ValidityPeriod;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidityPeriodConverter extends BaseConverter<ValidityPeriod> {

    private static final String KEY_VALID_FROM_TIMESTAMP = "validFromTimestamp";
    private static final String KEY_VALID_TO_TIMESTAMP = "validToTimestamp";

    ValidityPeriodConverter(JsonConverter jsonConverter) {
        super(jsonConverter, ValidityPeriod.class);
    }

    @Override
    protected ValidityPeriod convertJSONObjectToModel(JSONObject jsonObject) throws JSONException {
        ValidityPeriod validityPeriod = new ValidityPeriod();

        // Both timestamps are read with getLong and written with putLong, so their values pass
        // through unchanged with no unit conversion in this class. Nothing here checks that the
        // from value comes before the to value.
        validityPeriod.setValidFromTimestamp(getLong(jsonObject, KEY_VALID_FROM_TIMESTAMP));
        validityPeriod.setValidToTimestamp(getLong(jsonObject, KEY_VALID_TO_TIMESTAMP));

        return validityPeriod;
    }

    @Override
    protected JSONObject convertModelToJSONObject(ValidityPeriod model) throws JSONException {
        JSONObject json = new JSONObject();

        putLong(json, KEY_VALID_FROM_TIMESTAMP, model.getValidFromTimestamp());
        putLong(json, KEY_VALID_TO_TIMESTAMP, model.getValidToTimestamp());

        return json;
    }

}
