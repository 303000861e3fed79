package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.PurchaseResponseV1;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseResponseV1Converter extends BaseConverter<PurchaseResponseV1> {

    private static final String KEY_ERROR = "error";
    private static final String KEY_PURCHASE_ID = "purchaseId";
    private static final String KEY_REQUEST_REFERENCE = "requestReference";

    PurchaseResponseV1Converter(final JsonConverter jsonConverter) {
        super(jsonConverter, PurchaseResponseV1.class);
    }

    @Override
    protected PurchaseResponseV1 convertJSONObjectToModel(final JSONObject jsonObject)
            throws JSONException {
        return new PurchaseResponseV1(getString(jsonObject, KEY_ERROR),
                getString(jsonObject, KEY_PURCHASE_ID),
                getString(jsonObject, KEY_REQUEST_REFERENCE));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final PurchaseResponseV1 model)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_ERROR, model.getError());
        putString(jsonObject, KEY_PURCHASE_ID, model.getPurchaseId());
        putString(jsonObject, KEY_REQUEST_REFERENCE, model.getRequestReference());
        return jsonObject;
    }
}
