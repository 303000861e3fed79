package com.belsavik.justride.sdk.converters.storedvalue;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentReference;
import com.belsavik.justride.sdk.internal.models.storedvalue.TopUpStoredValueResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A top-up answer under the keys named like its fields (the payments under "paymentReferences").
 */
public class TopUpStoredValueResponseConverter extends BaseConverter<TopUpStoredValueResponse> {

    private static final String KEY_OUTCOME = "outcome";
    private static final String KEY_PURCHASE_ID = "purchaseId";
    private static final String KEY_PAYMENT_REFERENCES = "paymentReferences";
    private static final String KEY_BALANCE = "balance";
    private static final String KEY_CURRENCY_CODE = "currencyCode";
    private static final String KEY_ERROR = "error";

    TopUpStoredValueResponseConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, TopUpStoredValueResponse.class);
    }

    @Override
    protected TopUpStoredValueResponse convertJSONObjectToModel(final JSONObject jsonObject)
            throws JSONException {
        return new TopUpStoredValueResponse(
                getString(jsonObject, KEY_OUTCOME),
                getString(jsonObject, KEY_PURCHASE_ID),
                getJSONArray(jsonObject, KEY_PAYMENT_REFERENCES, PaymentReference.class),
                getLong(jsonObject, KEY_BALANCE),
                getString(jsonObject, KEY_CURRENCY_CODE),
                getString(jsonObject, KEY_ERROR));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final TopUpStoredValueResponse model)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_OUTCOME, model.getOutcome());
        putString(jsonObject, KEY_PURCHASE_ID, model.getPurchaseId());
        putJSONArray(jsonObject, KEY_PAYMENT_REFERENCES, model.getPaymentReferences());
        putLong(jsonObject, KEY_BALANCE, model.getBalance());
        putString(jsonObject, KEY_CURRENCY_CODE, model.getCurrencyCode());
        putString(jsonObject, KEY_ERROR, model.getError());
        return jsonObject;
    }
}
