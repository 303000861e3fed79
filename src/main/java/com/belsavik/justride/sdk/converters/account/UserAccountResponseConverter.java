package com.belsavik.justride.sdk.converters.account;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.justride.sdk.internal.models.account.UserAccountResponse;
import com.belsavik.justride.sdk.models.account.UserAccount;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account under "userAccount"; the broker fields are handled by the base converter.
 */
public class UserAccountResponseConverter extends BrokerResponseConverter<UserAccountResponse> {

    private static final String USER_ACCOUNT = "userAccount";

    UserAccountResponseConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, UserAccountResponse.class);
    }

    @Override
    protected UserAccountResponse convertBody(final JSONObject jsonObject) throws JSONException {
        return new UserAccountResponse(getJSONObject(jsonObject, USER_ACCOUNT, UserAccount.class));
    }

    @Override
    protected JSONObject convertBody(final UserAccountResponse model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONObject(jsonObject, USER_ACCOUNT, model.getUserAccount());
        return jsonObject;
    }
}
