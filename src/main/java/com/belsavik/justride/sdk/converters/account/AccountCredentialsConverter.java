package com.belsavik.justride.sdk.converters.account;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.converters.network.BrokerRequestConverter;
import com.belsavik.justride.sdk.internal.models.account.AccountCredentials;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Username and password under "username" and "password", beside the request header.
 */
public class AccountCredentialsConverter extends BrokerRequestConverter<AccountCredentials> {

    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";

    AccountCredentialsConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, AccountCredentials.class);
    }

    @Override
    protected AccountCredentials convertBody(final JSONObject jsonObject) throws JSONException {
        return new AccountCredentials(getString(jsonObject, USERNAME), getString(jsonObject, PASSWORD));
    }

    @Override
    protected JSONObject convertBody(final AccountCredentials model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, USERNAME, model.getUsername());
        putString(jsonObject, PASSWORD, model.getPassword());
        return jsonObject;
    }
}
