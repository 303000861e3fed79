/*
 * Converts the body of a CalculateFeeResponse, which is a transactionFee held as a nested Price
 * object. The BrokerResponseConverter superclass handles the header, errorList and status keys of
 * the same JSON object.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.justride.sdk.internal.models.purchase.CalculateFeeResponse;
import com.belsavik.justride.sdk.models.ticket.Price;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link JsonConverter} for {@link CalculateFeeResponse}
 */
public class CalculateFeeResponseConverter extends BrokerResponseConverter<CalculateFeeResponse> {

    private static final String TRANSACTION_FEE = "transactionFee";

    CalculateFeeResponseConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, CalculateFeeResponse.class);
    }

    @Override
    protected CalculateFeeResponse convertBody(final JSONObject jsonObject) throws JSONException {

        // Only the fee comes from the body. The superclass sets the header, error list and status
        // on the returned model afterwards.
        return new CalculateFeeResponse(
                getJSONObject(jsonObject, TRANSACTION_FEE, Price.class)
        );
    }

    @Override
    protected JSONObject convertBody(final CalculateFeeResponse model) throws JSONException {

        final JSONObject json = new JSONObject();
        putJSONObject(json, TRANSACTION_FEE, model.getTransactionFee());
        return json;
    }
}
