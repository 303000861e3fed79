package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.Pay3DSChallengeResponse;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentTransaction;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentTransactionConverter extends BaseConverter<PaymentTransaction> {

    private static final String KEY_PAY_3DS_CHALLENGE_RESPONSE = "pay3dsChallengeResponse";
    private static final String KEY_MERCHANT_REFERENCE = "merchantReference";

    PaymentTransactionConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, PaymentTransaction.class);
    }

    @Override
    protected PaymentTransaction convertJSONObjectToModel(final JSONObject jsonObject)
            throws JSONException {
        return new PaymentTransaction(
                getJSONObject(jsonObject, KEY_PAY_3DS_CHALLENGE_RESPONSE,
                        Pay3DSChallengeResponse.class),
                getString(jsonObject, KEY_MERCHANT_REFERENCE));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final PaymentTransaction model)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONObject(jsonObject, KEY_PAY_3DS_CHALLENGE_RESPONSE,
                model.getPay3DSChallengeResponse());
        putString(jsonObject, KEY_MERCHANT_REFERENCE, model.getMerchantReference());
        return jsonObject;
    }
}
