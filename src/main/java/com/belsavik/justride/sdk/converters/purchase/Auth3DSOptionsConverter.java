/*
 * Converts an Auth3DSOptions to and from a JSON object whose only key, supported3dsVersions, holds
 * an array.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.Auth3DSOptions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link JsonConverter} for {@link Auth3DSOptions}.
 */
public class Auth3DSOptionsConverter extends BaseConverter<Auth3DSOptions> {

    private static final String KEY_SUPPORTED3DS_VERSIONS = "supported3dsVersions";

    Auth3DSOptionsConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, Auth3DSOptions.class);
    }

    @Override
    protected Auth3DSOptions convertJSONObjectToModel(final JSONObject json) throws JSONException {
        // String.class tells getJSONArray which element type to produce for the list that is
        // passed to the constructor.
        return new Auth3DSOptions(
                getJSONArray(json, KEY_SUPPORTED3DS_VERSIONS, String.class)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final Auth3DSOptions model) throws JSONException {
        final JSONObject json = new JSONObject();
        // Uses the same key as reading, which keeps the two directions symmetric.
        putJSONArray(json, KEY_SUPPORTED3DS_VERSIONS, model.getSupported3DSVersions());
        return json;
    }
}
