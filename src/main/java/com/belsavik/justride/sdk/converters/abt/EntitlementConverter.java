package com.belsavik.justride.sdk.converters.abt;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.account.Entitlement;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An entitlement of an account token.
 */
public class EntitlementConverter extends BaseConverter<Entitlement> {

    private static final String KEY_TOKEN_ID = "tokenId";

    EntitlementConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, Entitlement.class);
    }

    @Override
    protected Entitlement convertJSONObjectToModel(final JSONObject jsonObject)
            throws JSONException {
        return new Entitlement(getString(jsonObject, KEY_TOKEN_ID));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final Entitlement model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_TOKEN_ID, model.getTokenId());
        return jsonObject;
    }
}
