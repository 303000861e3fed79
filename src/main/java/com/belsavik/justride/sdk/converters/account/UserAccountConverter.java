/*
 * Converts a UserAccount to and from JSON with three string fields: username, account ID and email
 * address. Reading passes them to the UserAccount constructor, and writing puts each getter's
 * value under the same keys. Its model comes from the models.account package, not from
 * internal.models.
 */
package com.belsavik.justride.sdk.converters.account;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.models.account.UserAccount;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountConverter extends BaseConverter<UserAccount> {

    private static final String USERNAME = "username";
    private static final String ACCOUNT_ID = "accountId";
    private static final String EMAIL_ADDRESS = "emailAddress";

    UserAccountConverter(JsonConverter jsonConverter) {
        super(jsonConverter, UserAccount.class);
    }

    @Override
    protected UserAccount convertJSONObjectToModel(JSONObject jsonObject) throws JSONException {
        // All three arguments are strings, so the order must match the UserAccount constructor
        // exactly: username, account ID, email. The compiler would accept any swap.
        return new UserAccount(
                getString(jsonObject, USERNAME),
                getString(jsonObject, ACCOUNT_ID),
                getString(jsonObject, EMAIL_ADDRESS)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(UserAccount model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, USERNAME, model.getUsername());
        putString(jsonObject, ACCOUNT_ID, model.getAccountId());
        putString(jsonObject, EMAIL_ADDRESS, model.getEmailAddress());
        return jsonObject;
    }

}
