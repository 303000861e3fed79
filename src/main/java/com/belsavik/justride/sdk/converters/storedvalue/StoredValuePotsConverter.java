/*
 * Converts StoredValuePots, a wrapper around a single primary Pot, to and from JSON, reading and
 * writing the pot as a nested object of type Pot under the primary key. It sits between
 * StoredValueBalanceResponseConverter, which nests it under pots, and the Pot model, whose amount,
 * currency and limits PotConverter maps.
 */
package com.belsavik.justride.sdk.converters.storedvalue;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.storedvalue.Pot;
import com.belsavik.justride.sdk.internal.models.storedvalue.StoredValuePots;

import org.json.JSONException;
import org.json.JSONObject;

public class StoredValuePotsConverter extends BaseConverter<StoredValuePots> {

    private static final String KEY_PRIMARY = "primary";

    StoredValuePotsConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, StoredValuePots.class);
    }

    @Override
    protected StoredValuePots convertJSONObjectToModel(final JSONObject json) throws JSONException {
        return new StoredValuePots(getJSONObject(json, KEY_PRIMARY, Pot.class));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final StoredValuePots model) throws JSONException {

        final JSONObject json = new JSONObject();
        putJSONObject(json, KEY_PRIMARY, model.getPrimary());

        return json;
    }
}
