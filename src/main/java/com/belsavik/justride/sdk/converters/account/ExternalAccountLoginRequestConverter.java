/*
 * Converts an external account login request to and from JSON with four keys: app ID, auth token,
 * session token and a rider-accepts-device-switch flag. Reading builds the request in one
 * constructor call, and writing fills a new JSONObject through BaseConverter's put helpers. Both
 * directions use the same key constants, so an object written here carries the keys the reader
 * looks for.
 */
package com.belsavik.justride.sdk.converters.account;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.authentication.ExternalAccountLoginRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalAccountLoginRequestConverter extends BaseConverter<ExternalAccountLoginRequest> {

    private static final String KEY_APP_ID = "appId";
    private static final String KEY_AUTH_TOKEN = "authToken";
    private static final String KEY_SESSION_TOKEN = "sessionToken";
    private static final String KEY_RIDER_ACCEPTS_DEVICE_SWITCH = "riderAcceptsDeviceSwitch";

    /**
     * Package-private, so only code in this package can create the converter; it passes
     * ExternalAccountLoginRequest as the model class to the base.
     */
    ExternalAccountLoginRequestConverter(JsonConverter jsonConverter) {
        super(jsonConverter, ExternalAccountLoginRequest.class);
    }

    @Override
    protected ExternalAccountLoginRequest convertJSONObjectToModel(JSONObject jsonObject) throws JSONException {
        // The argument order must match the ExternalAccountLoginRequest constructor: app ID, auth
        // token, session token, then the flag. Swapping any of the three strings would still
        // compile but would mix up the values.
        return new ExternalAccountLoginRequest(
                getString(jsonObject, KEY_APP_ID),
                getString(jsonObject, KEY_AUTH_TOKEN),
                getString(jsonObject, KEY_SESSION_TOKEN),
                getBoolean(jsonObject, KEY_RIDER_ACCEPTS_DEVICE_SWITCH)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(ExternalAccountLoginRequest externalAccountLoginRequest) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Writing order differs from reading order; keys are looked up by name, so only the
        // constant values need to match.
        putBoolean(jsonObject, KEY_RIDER_ACCEPTS_DEVICE_SWITCH, externalAccountLoginRequest.getRiderAcceptsDeviceSwitch());
        putString(jsonObject, KEY_APP_ID, externalAccountLoginRequest.getAppId());
        putString(jsonObject, KEY_AUTH_TOKEN, externalAccountLoginRequest.getAuthToken());
        putString(jsonObject, KEY_SESSION_TOKEN, externalAccountLoginRequest.getSessionToken());
        return jsonObject;
    }

}
