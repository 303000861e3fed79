package com.belsavik.justride.sdk.converters.authentication;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.justride.sdk.internal.models.authentication.DeviceInstallResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app id under "appId"; the broker fields are handled by the base converter.
 */
public class DeviceInstallResponseConverter extends BrokerResponseConverter<DeviceInstallResponse> {

    private static final String APP_ID = "appId";

    DeviceInstallResponseConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, DeviceInstallResponse.class);
    }

    @Override
    protected DeviceInstallResponse convertBody(final JSONObject jsonObject) throws JSONException {
        return new DeviceInstallResponse(getString(jsonObject, APP_ID));
    }

    @Override
    protected JSONObject convertBody(final DeviceInstallResponse model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, APP_ID, model.getAppId());
        return jsonObject;
    }
}
