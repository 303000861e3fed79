package com.belsavik.justride.sdk.converters.account;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.justride.sdk.internal.models.account.EntitlementsResponse;
import com.belsavik.justride.sdk.internal.models.account.Entitlement;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitlementsResponseConverter extends BrokerResponseConverter<EntitlementsResponse> {

    private static final String ENTITLEMENTS = "entitlements";

    EntitlementsResponseConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, EntitlementsResponse.class);
    }

    @Override
    protected EntitlementsResponse convertBody(final JSONObject jsonObject) throws JSONException {
        return new EntitlementsResponse(
                getJSONArray(jsonObject, ENTITLEMENTS, Entitlement.class));
    }

    @Override
    protected JSONObject convertBody(final EntitlementsResponse model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONArray(jsonObject, ENTITLEMENTS, model.getEntitlements());
        return jsonObject;
    }
}
