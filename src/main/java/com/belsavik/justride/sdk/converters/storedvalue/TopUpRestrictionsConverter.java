/*
 * Converts TopUpRestrictions to and from JSON as two longs under min and max. PotConverter nests
 * this object under topupRestrictions.
 */
package com.belsavik.justride.sdk.converters.storedvalue;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.storedvalue.TopUpRestrictions;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpRestrictionsConverter extends BaseConverter<TopUpRestrictions> {

    private static final String KEY_MIN = "min";
    private static final String KEY_MAX = "max";

    TopUpRestrictionsConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, TopUpRestrictions.class);
    }

    @Override
    protected TopUpRestrictions convertJSONObjectToModel(final JSONObject json) throws JSONException {
        // min is the first constructor argument and max the second. Both are longs, so swapping
        // them would compile but reverse the bounds: JSON with min 100 and max 500 would give a
        // model with min 500 and max 100.
        return new TopUpRestrictions(getLong(json, KEY_MIN), getLong(json, KEY_MAX));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final TopUpRestrictions model) throws JSONException {

        final JSONObject json = new JSONObject();
        putLong(json, KEY_MIN, model.getMin());
        putLong(json, KEY_MAX, model.getMax());

        return json;
    }
}
