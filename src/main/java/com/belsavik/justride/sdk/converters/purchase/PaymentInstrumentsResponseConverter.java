/*
 * Converts the payment instruments response to and from a model holding a list of PaymentOption
 * entries. On the JSON side it is an object whose only key is "items". The list is read with
 * getJSONArray given PaymentOption.class and written back with putJSONArray, so each element's
 * conversion is left to the base class.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentInstrumentsResponse;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentOption;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentInstrumentsResponseConverter
        extends BaseConverter<PaymentInstrumentsResponse> {

    private static final String KEY_ITEMS = "items";

    PaymentInstrumentsResponseConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, PaymentInstrumentsResponse.class);
    }

    @Override
    protected PaymentInstrumentsResponse convertJSONObjectToModel(final JSONObject jsonObject)
            throws JSONException {
        // Unlike PaymentProductsConverter, this converter does no empty-list substitution.
        // Whatever getJSONArray returns for a missing "items" key reaches the model unchanged.
        return new PaymentInstrumentsResponse(
                getJSONArray(jsonObject, KEY_ITEMS, PaymentOption.class));
    }

    @Override
    protected JSONObject convertModelToJSONObject(
            final PaymentInstrumentsResponse paymentInstrumentsResponse) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONArray(jsonObject, KEY_ITEMS, paymentInstrumentsResponse.getItems());
        return jsonObject;
    }

}
