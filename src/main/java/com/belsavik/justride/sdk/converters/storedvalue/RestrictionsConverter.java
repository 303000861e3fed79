/*
 * Converts a Restrictions model to and from JSON with a currencyCode string and lowerLimit and
 * upperLimit longs. InCommBarcodeRequestConverter reads and writes it as the nested restrictions
 * field, so changing these keys also changes that request's JSON.
 */
package com.belsavik.justride.sdk.converters.storedvalue;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.storedvalue.Restrictions;

import org.json.JSONException;
import org.json.JSONObject;

public class RestrictionsConverter extends BaseConverter<Restrictions> {

    private static final String KEY_CURRENCY_CODE = "currencyCode";
    private static final String KEY_LOWER_LIMIT = "lowerLimit";
    private static final String KEY_UPPER_LIMIT = "upperLimit";

    RestrictionsConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, Restrictions.class);
    }

    @Override
    protected Restrictions convertJSONObjectToModel(final JSONObject json) throws JSONException {
        // The constructor takes currency code, then lower limit, then upper limit. Both limits are
        // longs, so swapping the two getLong calls would compile but invert the range.
        return new Restrictions(
                getString(json, KEY_CURRENCY_CODE),
                getLong(json, KEY_LOWER_LIMIT),
                getLong(json, KEY_UPPER_LIMIT));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final Restrictions model) throws JSONException {

        final JSONObject json = new JSONObject();
        putString(json, KEY_CURRENCY_CODE, model.getCurrencyCode());
        putLong(json, KEY_LOWER_LIMIT, model.getLowerLimit());
        putLong(json, KEY_UPPER_LIMIT, model.getUpperLimit());

        return json;
    }
}
