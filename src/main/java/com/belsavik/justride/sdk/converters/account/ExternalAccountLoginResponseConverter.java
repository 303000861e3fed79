/*
 * Converts the response to an external account login to and from JSON. It carries five fields:
 * account ID, session token, the token's expiry as a long, username and email address. Reading
 * passes the five values straight into the ExternalAccountLoginResponse constructor, and writing
 * puts each getter's value under the matching key. The shared key constants keep both directions
 * in step.
 */
package com.belsavik.justride.sdk.converters.account;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.authentication.ExternalAccountLoginResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalAccountLoginResponseConverter extends BaseConverter<ExternalAccountLoginResponse> {

    private static final String KEY_SESSION_TOKEN = "sessionToken";
    private static final String KEY_ACCOUNT_ID = "accountId";
    /**
     * Read with getLong and written with putLong, so the expiry travels as a number, not as a
     * string.
     */
    private static final String KEY_SESSION_TOKEN_EXPIRY = "sessionTokenExpiry";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_EMAIL_ADDRESS = "emailAddress";

    ExternalAccountLoginResponseConverter(JsonConverter jsonConverter) {
        super(jsonConverter, ExternalAccountLoginResponse.class);
    }

    @Override
    protected ExternalAccountLoginResponse convertJSONObjectToModel(JSONObject jsonObject) throws JSONException {
        // The constructor order is account ID, session token, expiry, username, email. Each pair
        // of neighbouring strings could be swapped without a compile error, and the fields would
        // then be mixed silently.
        return new ExternalAccountLoginResponse(
                getString(jsonObject, KEY_ACCOUNT_ID),
                getString(jsonObject, KEY_SESSION_TOKEN),
                getLong(jsonObject, KEY_SESSION_TOKEN_EXPIRY),
                getString(jsonObject, KEY_USERNAME),
                getString(jsonObject, KEY_EMAIL_ADDRESS));
    }

    @Override
    protected JSONObject convertModelToJSONObject(ExternalAccountLoginResponse externalAccountLoginResponse) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // On reading, keys are looked up by name, so the order of these puts has no effect on the
        // result.
        putLong(jsonObject, KEY_SESSION_TOKEN_EXPIRY, externalAccountLoginResponse.getSessionTokenExpiry());
        putString(jsonObject, KEY_ACCOUNT_ID, externalAccountLoginResponse.getAccountId());
        putString(jsonObject, KEY_SESSION_TOKEN, externalAccountLoginResponse.getSessionToken());
        putString(jsonObject, KEY_USERNAME, externalAccountLoginResponse.getUsername());
        putString(jsonObject, KEY_EMAIL_ADDRESS, externalAccountLoginResponse.getEmailAddress());
        return jsonObject;
    }

}
