/*
 * Maps an account login result to and from a JSON object with two keys: a nested additional-info
 * object and a reason string. BaseConverter supplies the typed get and put helpers, and the
 * constructor hands it the JsonConverter together with the model class.
 */
package com.belsavik.justride.sdk.converters.account;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.account.AccountLoginResult;
import com.belsavik.justride.sdk.internal.models.account.AdditionalInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountLoginResultConverter extends BaseConverter<AccountLoginResult> {

    /**
     * Both directions use this key, so renaming it changes the JSON that is read as well as the
     * JSON that is written.
     */
    private static final String ADDITIONAL_INFO = "additionalInfo";
    private static final String REASON = "reason";

    AccountLoginResultConverter(JsonConverter jsonConverter) {
        super(jsonConverter, AccountLoginResult.class);
    }

    @Override
    protected AccountLoginResult convertJSONObjectToModel(JSONObject jsonObject) throws JSONException {
        final AccountLoginResult result = new AccountLoginResult();
        // The nested object is decoded through the base helper, which is given
        // AdditionalInfo.class as the target type.
        result.setAdditionalInfo(getJSONObject(jsonObject, ADDITIONAL_INFO, AdditionalInfo.class));
        result.setReason(getString(jsonObject, REASON));
        return result;
    }

    @Override
    protected JSONObject convertModelToJSONObject(AccountLoginResult accountLoginResult) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Writes the same two keys that convertJSONObjectToModel reads, so its output can be read
        // back by this converter.
        putJSONObject(jsonObject, ADDITIONAL_INFO, accountLoginResult.getAdditionalInfo());
        putString(jsonObject, REASON, accountLoginResult.getReason());
        return jsonObject;
    }

}
