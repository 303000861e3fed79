package com.belsavik.justride.sdk.converters.storedvalue;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.Payment;
import com.belsavik.justride.sdk.internal.models.storedvalue.TopUpStoredValueRequest;
import com.belsavik.justride.sdk.models.common.Money;
import com.belsavik.justride.sdk.models.purchase.UserIdentity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A top-up request under the keys named like its fields (the payments under "paymentList").
 */
public class TopUpStoredValueRequestConverter extends BaseConverter<TopUpStoredValueRequest> {

    private static final String KEY_TOTAL_PRICE = "totalPrice";
    private static final String KEY_PAYMENT_LIST = "paymentList";
    private static final String KEY_REASON = "reason";
    private static final String KEY_PURCHASE_ID = "purchaseId";
    private static final String KEY_STATE_PROOF = "stateProof";
    private static final String KEY_ACCOUNT_ID = "accountId";
    private static final String KEY_USER_IDENTITY = "userIdentity";

    TopUpStoredValueRequestConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, TopUpStoredValueRequest.class);
    }

    @Override
    protected TopUpStoredValueRequest convertJSONObjectToModel(final JSONObject jsonObject)
            throws JSONException {
        return new TopUpStoredValueRequest(
                getJSONObject(jsonObject, KEY_TOTAL_PRICE, Money.class),
                getJSONArray(jsonObject, KEY_PAYMENT_LIST, Payment.class),
                getString(jsonObject, KEY_REASON),
                getString(jsonObject, KEY_PURCHASE_ID),
                getString(jsonObject, KEY_STATE_PROOF),
                getString(jsonObject, KEY_ACCOUNT_ID),
                getJSONObject(jsonObject, KEY_USER_IDENTITY, UserIdentity.class));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final TopUpStoredValueRequest model)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONObject(jsonObject, KEY_TOTAL_PRICE, model.getTotalPrice());
        putJSONArray(jsonObject, KEY_PAYMENT_LIST, model.getPaymentList());
        putString(jsonObject, KEY_REASON, model.getReason());
        putString(jsonObject, KEY_PURCHASE_ID, model.getPurchaseId());
        putString(jsonObject, KEY_STATE_PROOF, model.getStateProof());
        putString(jsonObject, KEY_ACCOUNT_ID, model.getAccountId());
        putJSONObject(jsonObject, KEY_USER_IDENTITY, model.getUserIdentity());
        return jsonObject;
    }
}
