package com.belsavik.justride.sdk.converters.account;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.converters.network.BrokerRequestConverter;
import com.belsavik.justride.sdk.internal.models.account.PasswordResetRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordResetRequestConverter extends BrokerRequestConverter<PasswordResetRequest> {

    private static final String USERNAME = "username";

    PasswordResetRequestConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, PasswordResetRequest.class);
    }

    @Override
    protected PasswordResetRequest convertBody(final JSONObject jsonObject) throws JSONException {
        return new PasswordResetRequest(
                getString(jsonObject, USERNAME));
    }

    @Override
    protected JSONObject convertBody(final PasswordResetRequest model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, USERNAME, model.getUsername());
        return jsonObject;
    }
}
