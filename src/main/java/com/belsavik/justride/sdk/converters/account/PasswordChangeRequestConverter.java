package com.belsavik.justride.sdk.converters.account;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.converters.network.BrokerRequestConverter;
import com.belsavik.justride.sdk.internal.models.account.PasswordChangeRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordChangeRequestConverter extends BrokerRequestConverter<PasswordChangeRequest> {

    private static final String CURRENTPASSWORD = "currentPassword";
    private static final String NEWPASSWORD = "newPassword";

    PasswordChangeRequestConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, PasswordChangeRequest.class);
    }

    @Override
    protected PasswordChangeRequest convertBody(final JSONObject jsonObject) throws JSONException {
        return new PasswordChangeRequest(
                getString(jsonObject, CURRENTPASSWORD),
                getString(jsonObject, NEWPASSWORD));
    }

    @Override
    protected JSONObject convertBody(final PasswordChangeRequest model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, CURRENTPASSWORD, model.getCurrentPassword());
        putString(jsonObject, NEWPASSWORD, model.getNewPassword());
        return jsonObject;
    }
}
