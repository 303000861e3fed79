/*
 * Converts a VisVal model to and from JSON holding an integer under "starts" and an array of
 * Integer elements under "seed", using the same two keys in both directions.
 */
package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.ticket.VisVal;

import org.json.JSONException;
import org.json.JSONObject;

public class VisValConverter extends BaseConverter<VisVal> {

    private static final String KEY_STARTS = "starts";
    private static final String KEY_SEED = "seed";

    VisValConverter(JsonConverter jsonConverter) {
        super(jsonConverter, VisVal.class);
    }

    @Override
    protected VisVal convertJSONObjectToModel(JSONObject jsonObject) throws JSONException {
        VisVal visVal = new VisVal();

        visVal.setStarts(getInteger(jsonObject, KEY_STARTS));
        // Integer.class is passed as the element type for the array, and putJSONArray below writes
        // the model's seed back under the same key.
        visVal.setSeed(getJSONArray(jsonObject, KEY_SEED, Integer.class));

        return visVal;
    }

    @Override
    protected JSONObject convertModelToJSONObject(VisVal model) throws JSONException {
        JSONObject json = new JSONObject();

        putInteger(json, KEY_STARTS, model.getStarts());
        putJSONArray(json, KEY_SEED, model.getSeed());

        return json;
    }

}
