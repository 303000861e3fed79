/*
 * Converts a version-two purchase response between JSON and PurchaseResponseV2. The error,
 * outcome, purchase id and request reference are plain strings. Transactions is a JSON array whose
 * elements the shared JsonConverter turns into PaymentTransaction objects. Reading and writing
 * share the five key constants, so the same fields come back under the same keys on a round trip.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentTransaction;
import com.belsavik.justride.sdk.internal.models.purchase.PurchaseResponseV2;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseResponseV2Converter extends BaseConverter<PurchaseResponseV2> {

    private static final String KEY_ERROR = "error";
    private static final String KEY_OUTCOME = "outcome";
    private static final String KEY_PURCHASE_ID = "purchaseId";
    private static final String KEY_REQUEST_REFERENCE = "requestReference";
    private static final String KEY_TRANSACTIONS = "transactions";

    PurchaseResponseV2Converter(final JsonConverter jsonConverter) {
        super(jsonConverter, PurchaseResponseV2.class);
    }

    @Override
    protected PurchaseResponseV2 convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        // Transactions are the third constructor argument even though their key is listed last
        // among the constants; the order here follows the PurchaseResponseV2 constructor, not the
        // key list.
        return new PurchaseResponseV2(
                getString(jsonObject, KEY_ERROR),
                getString(jsonObject, KEY_OUTCOME),
                getJSONArray(jsonObject, KEY_TRANSACTIONS, PaymentTransaction.class),
                getString(jsonObject, KEY_PURCHASE_ID),
                getString(jsonObject, KEY_REQUEST_REFERENCE));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final PurchaseResponseV2 model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Writing transactions first and the strings after has no effect on the result, since each
        // value is looked up by its key.
        putJSONArray(jsonObject, KEY_TRANSACTIONS, model.getTransactions());
        putString(jsonObject, KEY_ERROR, model.getError());
        putString(jsonObject, KEY_OUTCOME, model.getOutcome());
        putString(jsonObject, KEY_PURCHASE_ID, model.getPurchaseId());
        putString(jsonObject, KEY_REQUEST_REFERENCE, model.getRequestReference());
        return jsonObject;
    }

}
