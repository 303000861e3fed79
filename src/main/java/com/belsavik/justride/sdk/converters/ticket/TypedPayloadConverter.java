/*
 * Maps a TypedPayload model to and from a flat JSON object holding five text fields and two
 * boolean flags. Reading and writing use the same key constants, so JSON written by
 * convertModelToJSONObject is read back by convertJSONObjectToModel under the same names. The
 * typed get and put helpers, and the JsonConverter passed in, belong to BaseConverter.
 */
package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.ticket.TypedPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class TypedPayloadConverter extends BaseConverter<TypedPayload> {

    /**
     * These key names are shared by both directions, so renaming one changes the JSON format for
     * reading and writing at once, and JSON that still uses the old name would no longer fill that
     * field.
     */
    private static final String KEY_PAYLOAD = "payload";
    private static final String KEY_ENCODING_TYPE = "encodingType";
    private static final String KEY_ENCODING_FORMAT = "encodingFormat";
    private static final String KEY_SYMBOLOGY = "symbology";
    private static final String KEY_PRIMARY = "primary";
    private static final String KEY_DYNAMIC = "dynamic";
    private static final String KEY_NAME = "name";

    /**
     * The constructor is package-private, so only code in this package can create the converter;
     * the JsonConverter and the model class go straight to BaseConverter.
     */
    TypedPayloadConverter(JsonConverter jsonConverter) {
        super(jsonConverter, TypedPayload.class);
    }

    @Override
    protected TypedPayload convertJSONObjectToModel(JSONObject jsonObject) throws JSONException {
        // The model is built with its no-argument constructor and filled through setters, one key
        // per field, so the order of the setter calls does not matter.
        TypedPayload typedPayload = new TypedPayload();

        typedPayload.setPayload(getString(jsonObject, KEY_PAYLOAD));
        typedPayload.setEncodingType(getString(jsonObject, KEY_ENCODING_TYPE));
        typedPayload.setEncodingFormat(getString(jsonObject, KEY_ENCODING_FORMAT));
        typedPayload.setSymbology(getString(jsonObject, KEY_SYMBOLOGY));
        typedPayload.setPrimary(getBoolean(jsonObject, KEY_PRIMARY));
        typedPayload.setDynamic(getBoolean(jsonObject, KEY_DYNAMIC));
        typedPayload.setName(getString(jsonObject, KEY_NAME));

        return typedPayload;
    }

    @Override
    protected JSONObject convertModelToJSONObject(TypedPayload model)
            throws JSONException {
        JSONObject json = new JSONObject();

        putString(json, KEY_PAYLOAD, model.getPayload());
        putString(json, KEY_ENCODING_TYPE, model.getEncodingType());
        putString(json, KEY_ENCODING_FORMAT, model.getEncodingFormat());
        putString(json, KEY_SYMBOLOGY, model.getSymbology());
        // The two flags use putBoolean with the model's is-getters, matching the getBoolean reads
        // above.
        putBoolean(json, KEY_PRIMARY, model.isPrimary());
        putBoolean(json, KEY_DYNAMIC, model.isDynamic());
        putString(json, KEY_NAME, model.getName());

        return json;
    }

}
