package com.belsavik.justride.sdk.converters.authentication;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.converters.network.BrokerRequestConverter;
import com.belsavik.justride.sdk.internal.models.authentication.DeviceCredentials;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App id and password under "appId" and "password", beside the request header.
 */
public class DeviceCredentialsConverter extends BrokerRequestConverter<DeviceCredentials> {

    private static final String APP_ID = "appId";
    private static final String PASSWORD = "password";

    DeviceCredentialsConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, DeviceCredentials.class);
    }

    @Override
    protected DeviceCredentials convertBody(final JSONObject jsonObject) throws JSONException {
        return new DeviceCredentials(getString(jsonObject, APP_ID), getString(jsonObject, PASSWORD));
    }

    @Override
    protected JSONObject convertBody(final DeviceCredentials model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, APP_ID, model.getAppId());
        putString(jsonObject, PASSWORD, model.getPassword());
        return jsonObject;
    }
}
