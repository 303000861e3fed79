package com.belsavik.justride.sdk.converters.account;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.justride.sdk.internal.models.account.ProductRestrictionsResponse;
import com.belsavik.justride.sdk.internal.models.account.ProductRestrictionInternal;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductRestrictionsResponseConverter extends BrokerResponseConverter<ProductRestrictionsResponse> {

    private static final String PRODUCTRESTRICTIONS = "productRestrictions";

    ProductRestrictionsResponseConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, ProductRestrictionsResponse.class);
    }

    @Override
    protected ProductRestrictionsResponse convertBody(final JSONObject jsonObject) throws JSONException {
        return new ProductRestrictionsResponse(
                getJSONArray(jsonObject, PRODUCTRESTRICTIONS, ProductRestrictionInternal.class));
    }

    @Override
    protected JSONObject convertBody(final ProductRestrictionsResponse model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONArray(jsonObject, PRODUCTRESTRICTIONS, model.getProductRestrictions());
        return jsonObject;
    }
}
