/*
 * Maps a UserIdentity model to and from a flat JSON object with two string fields, appId and
 * accountId. Reading and writing use the same key constants, so a model written out and read back
 * keeps each value under the same key.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.models.purchase.UserIdentity;

import org.json.JSONException;
import org.json.JSONObject;

public class UserIdentityConverter extends BaseConverter<UserIdentity> {

    private static final String APP_ID = "appId";
    private static final String ACCOUNT_ID = "accountId";

    /**
     * The constructor is package-private, so only code in this package can create the converter;
     * the class token tells the base which model type it handles.
     */
    UserIdentityConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, UserIdentity.class);
    }

    @Override
    protected UserIdentity convertJSONObjectToModel(final JSONObject json) throws JSONException {
        return new UserIdentity(
                getString(json, APP_ID),
                getString(json, ACCOUNT_ID));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final UserIdentity model) throws JSONException {

        final JSONObject json = new JSONObject();
        putString(json, APP_ID, model.getAppId());
        putString(json, ACCOUNT_ID, model.getAccountId());

        return json;
    }
}
