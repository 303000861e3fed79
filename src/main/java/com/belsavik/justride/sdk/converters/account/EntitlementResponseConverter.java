package com.belsavik.justride.sdk.converters.account;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.justride.sdk.internal.models.account.EntitlementResponse;
import com.belsavik.justride.sdk.internal.models.account.Entitlement;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitlementResponseConverter extends BrokerResponseConverter<EntitlementResponse> {

    private static final String ENTITLEMENT = "entitlement";

    EntitlementResponseConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, EntitlementResponse.class);
    }

    @Override
    protected EntitlementResponse convertBody(final JSONObject jsonObject) throws JSONException {
        return new EntitlementResponse(
                getJSONObject(jsonObject, ENTITLEMENT, Entitlement.class));
    }

    @Override
    protected JSONObject convertBody(final EntitlementResponse model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONObject(jsonObject, ENTITLEMENT, model.getEntitlement());
        return jsonObject;
    }
}
