package com.belsavik.justride.sdk.converters.network;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.network.RequestHeader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The broker request header: the session token of the logged-in user.
 */
public class RequestHeaderConverter extends BaseConverter<RequestHeader> {

    private static final String SESSION_TOKEN = "sessionToken";

    RequestHeaderConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, RequestHeader.class);
    }

    @Override
    protected RequestHeader convertJSONObjectToModel(final JSONObject jsonObject)
            throws JSONException {
        return new RequestHeader(getString(jsonObject, SESSION_TOKEN));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final RequestHeader model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, SESSION_TOKEN, model.getSessionToken());
        return jsonObject;
    }
}
