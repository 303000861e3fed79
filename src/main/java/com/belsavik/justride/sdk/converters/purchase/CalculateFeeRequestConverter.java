/*
 * Converts the body of a CalculateFeeRequest, where the products key holds an array of
 * LineItemSummary objects. The BrokerRequestConverter superclass reads and adds the shared header
 * around it.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.converters.network.BrokerRequestConverter;
import com.belsavik.justride.sdk.internal.models.purchase.CalculateFeeRequest;
import com.belsavik.justride.sdk.internal.models.purchase.LineItemSummary;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link JsonConverter} for {@link CalculateFeeRequest}
 */
public class CalculateFeeRequestConverter extends BrokerRequestConverter<CalculateFeeRequest> {

    private static final String PRODUCTS = "products";

    CalculateFeeRequestConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, CalculateFeeRequest.class);
    }

    @Override
    protected CalculateFeeRequest convertBody(final JSONObject jsonObject) throws JSONException {
        return new CalculateFeeRequest(
                getJSONArray(jsonObject, PRODUCTS, LineItemSummary.class)
        );
    }

    @Override
    protected JSONObject convertBody(final CalculateFeeRequest model) throws JSONException {
        // Returns a new object containing products alone. The superclass then puts the header into
        // this same object.
        final JSONObject jsonObject = new JSONObject();
        putJSONArray(jsonObject, PRODUCTS, model.getLineItemSummaries());
        return jsonObject;
    }
}
