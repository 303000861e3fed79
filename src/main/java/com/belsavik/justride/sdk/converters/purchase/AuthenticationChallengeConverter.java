/*
 * Converts an AuthenticationChallenge to and from a JSON object with three string fields:
 * authenticationScript, returnUrl and signature. Each field uses the same key in both directions.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.AuthenticationChallenge;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link JsonConverter} for {@link AuthenticationChallenge}.
 */
public class AuthenticationChallengeConverter extends BaseConverter<AuthenticationChallenge> {

    private static final String KEY_AUTHENTICATION_SCRIPT = "authenticationScript";
    private static final String KEY_RETURN_URL = "returnUrl";
    private static final String KEY_SIGNATURE = "signature";

    AuthenticationChallengeConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, AuthenticationChallenge.class);
    }

    @Override
    protected AuthenticationChallenge convertJSONObjectToModel(final JSONObject json) throws JSONException {

        // The constructor order is return URL, authentication script, signature, which is not the
        // order the key constants are declared in. All three are Strings, so a misordering would
        // compile and would only show up as wrong values.
        return new AuthenticationChallenge(
                getString(json, KEY_RETURN_URL),
                getString(json, KEY_AUTHENTICATION_SCRIPT),
                getString(json, KEY_SIGNATURE)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final AuthenticationChallenge model) throws JSONException {
        final JSONObject json = new JSONObject();
        putString(json, KEY_RETURN_URL, model.getReturnURL());
        putString(json, KEY_AUTHENTICATION_SCRIPT, model.getAuthenticationScript());
        putString(json, KEY_SIGNATURE, model.getSignature());
        return json;
    }
}
