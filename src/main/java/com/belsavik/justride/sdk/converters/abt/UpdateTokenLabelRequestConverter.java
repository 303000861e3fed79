/*
 * Maps the token label update request to and from a JSON object whose single key is label, the
 * same key name the enrolment request uses.
 */
package com.belsavik.justride.sdk.converters.abt;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.abt.UpdateTokenLabelRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for deserializing JSON to an {@link UpdateTokenLabelRequest} and serialization vice versa.
 */
public class UpdateTokenLabelRequestConverter extends BaseConverter<UpdateTokenLabelRequest> {

    private static final String KEY_LABEL = "label";

    /* package */ UpdateTokenLabelRequestConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, UpdateTokenLabelRequest.class);
    }

    @Override
    protected UpdateTokenLabelRequest convertJSONObjectToModel(JSONObject jsonObject) throws JSONException {
        // Only the label key is read; any other fields in the incoming object are ignored.
        return new UpdateTokenLabelRequest(getString(jsonObject, KEY_LABEL));
    }

    @Override
    protected JSONObject convertModelToJSONObject(UpdateTokenLabelRequest model) throws JSONException {
        JSONObject body = new JSONObject();
        // Writes the single label entry, so the serialized request carries nothing but the model's
        // label.
        putString(body, KEY_LABEL, model.getLabel());
        return body;
    }
}
