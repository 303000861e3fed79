package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.justride.sdk.internal.models.purchase.Product;
import com.belsavik.justride.sdk.internal.models.purchase.ProductLookupResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductLookupResponseConverter extends BrokerResponseConverter<ProductLookupResponse> {

    private static final String LOOKUP_DATA = "lookupData";

    ProductLookupResponseConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, ProductLookupResponse.class);
    }

    @Override
    protected ProductLookupResponse convertBody(final JSONObject jsonObject) throws JSONException {
        return new ProductLookupResponse(getJSONArray(jsonObject, LOOKUP_DATA, Product.class));
    }

    @Override
    protected JSONObject convertBody(final ProductLookupResponse model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONArray(jsonObject, LOOKUP_DATA, model.getLookupData());
        return jsonObject;
    }
}
