package com.belsavik.justride.sdk.converters.network;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.network.ResponseHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The broker response header: a renewed session token and its expiry in milliseconds.
 */
public class ResponseHeaderConverter extends BaseConverter<ResponseHeader> {

    private static final String SESSION_TOKEN = "sessionToken";
    private static final String SESSION_TOKEN_EXPIRY = "sessionTokenExpiry";

    ResponseHeaderConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, ResponseHeader.class);
    }

    @Override
    protected ResponseHeader convertJSONObjectToModel(final JSONObject jsonObject)
            throws JSONException {
        return new ResponseHeader(getString(jsonObject, SESSION_TOKEN),
                getLong(jsonObject, SESSION_TOKEN_EXPIRY));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final ResponseHeader model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, SESSION_TOKEN, model.getSessionToken());
        putLong(jsonObject, SESSION_TOKEN_EXPIRY, model.getSessionTokenExpiry());
        return jsonObject;
    }
}
