package com.belsavik.justride.sdk.converters.account;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.converters.network.BrokerRequestConverter;
import com.belsavik.justride.sdk.internal.models.account.EntitlementRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class EntitlementRequestConverter extends BrokerRequestConverter<EntitlementRequest> {

    private static final String TOKENID = "tokenId";
    private static final String PRODUCTRESTRICTIONID = "productRestrictionId";
    private static final String PROOFID = "proofId";
    private static final String CANCELLED = "cancelled";

    EntitlementRequestConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, EntitlementRequest.class);
    }

    @Override
    protected EntitlementRequest convertBody(final JSONObject jsonObject) throws JSONException {
        return new EntitlementRequest(
                getString(jsonObject, TOKENID),
                getInteger(jsonObject, PRODUCTRESTRICTIONID),
                getString(jsonObject, PROOFID),
                getBoolean(jsonObject, CANCELLED));
    }

    @Override
    protected JSONObject convertBody(final EntitlementRequest model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, TOKENID, model.getTokenId());
        putInteger(jsonObject, PRODUCTRESTRICTIONID, model.getProductRestrictionId());
        putString(jsonObject, PROOFID, model.getProofId());
        putBoolean(jsonObject, CANCELLED, model.isCancelled());
        return jsonObject;
    }
}
