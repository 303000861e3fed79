/*
 * Converts the barcode enrolment request, whose only field is a label, to and from a JSON object
 * with a single label key.
 */
package com.belsavik.justride.sdk.converters.abt;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.abt.EnrolBarcodeTokenRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for deserializing JSON to an {@link EnrolBarcodeTokenRequest} and serialization vice versa.
 */
public class EnrolBarcodeTokenRequestConverter extends BaseConverter<EnrolBarcodeTokenRequest> {

    private static final String KEY_LABEL = "label";

    /* package */ EnrolBarcodeTokenRequestConverter(JsonConverter jsonConverter) {
        super(jsonConverter, EnrolBarcodeTokenRequest.class);
    }

    @Override
    protected EnrolBarcodeTokenRequest convertJSONObjectToModel(JSONObject jsonObject) throws JSONException {
        // Only the label key is read, so any other fields in the incoming object are ignored.
        return new EnrolBarcodeTokenRequest(getString(jsonObject, KEY_LABEL));
    }

    @Override
    protected JSONObject convertModelToJSONObject(EnrolBarcodeTokenRequest model) throws JSONException {
        JSONObject body = new JSONObject();
        // The output holds just the label key, matching what the reader consumes.
        putString(body, KEY_LABEL, model.getLabel());
        return body;
    }
}
