/*
 * Converts a payment provider between its model and a JSON object of two strings, "label" and
 * "type". The same two keys are used in both directions.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentProviderConverter extends BaseConverter<PaymentProvider> {

    private static final String LABEL = "label";
    private static final String TYPE = "type";

    PaymentProviderConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, PaymentProvider.class);
    }

    @Override
    protected PaymentProvider convertJSONObjectToModel(final JSONObject jsonObject)
            throws JSONException {
        // Both values are positional strings, so the read order must match the PaymentProvider
        // constructor: label first, then type.
        return new PaymentProvider(
                getString(jsonObject, LABEL),
                getString(jsonObject, TYPE));
    }

    /**
     * Unlike the parameters of the other methods in this file, this one is not final. The method
     * only reads from it.
     */
    @Override
    protected JSONObject convertModelToJSONObject(PaymentProvider paymentProvider)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, LABEL, paymentProvider.getLabel());
        putString(jsonObject, TYPE, paymentProvider.getType());
        return jsonObject;
    }

}
