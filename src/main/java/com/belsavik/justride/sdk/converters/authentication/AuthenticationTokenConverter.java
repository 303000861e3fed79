/*
 * Converts an authentication token to and from a JSON object with two fields: the token string
 * under "token" and a long expiry under "expiry". The reading and writing use the typed field
 * helpers inherited from the base converter.
 */
package com.belsavik.justride.sdk.converters.authentication;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.models.authentication.AuthenticationToken;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationTokenConverter extends BaseConverter<AuthenticationToken> {

    private static final String TOKEN = "token";
    private static final String EXPIRY = "expiry";

    /**
     * The constructor is package-private, so only code in this package can create the converter.
     * It hands the shared JSON converter and the model class to the base converter.
     */
    AuthenticationTokenConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, AuthenticationToken.class);
    }

    @Override
    protected AuthenticationToken convertJSONObjectToModel(JSONObject object) throws JSONException {
        return new AuthenticationToken(getString(object, TOKEN), getLong(object, EXPIRY));
    }

    @Override
    protected JSONObject convertModelToJSONObject(AuthenticationToken model) throws JSONException {
        JSONObject object = new JSONObject();

        // JSONObject does not keep key order, so writing expiry before token has no effect on how
        // the object is read back.
        putLong(object, EXPIRY, model.getExpiry());
        putString(object, TOKEN, model.getToken());

        return object;
    }
}
