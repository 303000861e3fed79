package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.converters.network.BrokerRequestConverter;
import com.belsavik.justride.sdk.internal.models.purchase.ProductLookupRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductLookupRequestConverter extends BrokerRequestConverter<ProductLookupRequest> {

    private static final String SELECTION_KEYS = "selectionKeys";

    ProductLookupRequestConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, ProductLookupRequest.class);
    }

    @Override
    protected ProductLookupRequest convertBody(final JSONObject jsonObject) throws JSONException {
        return new ProductLookupRequest(getJSONArray(jsonObject, SELECTION_KEYS, String.class));
    }

    @Override
    protected JSONObject convertBody(final ProductLookupRequest model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONArray(jsonObject, SELECTION_KEYS, model.getSelectionKeys());
        return jsonObject;
    }
}
