/*
 * Converts a stored-value purchase response between JSON and StoredValuePurchaseResponse, whose
 * only field is the purchase id string under "svaPurchaseId". The reader and writer use the same
 * key, so the id written by convertModelToJSONObject is the one convertJSONObjectToModel reads
 * back.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.StoredValuePurchaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class StoredValuePurchaseResponseConverter
        extends BaseConverter<StoredValuePurchaseResponse> {

    private static final String KEY_SVA_PURCHASE_ID = "svaPurchaseId";

    /**
     * Package-private; StoredValuePurchaseResponse.class tells the base converter which model type
     * this instance serves.
     */
    StoredValuePurchaseResponseConverter(JsonConverter jsonConverter) {
        super(jsonConverter, StoredValuePurchaseResponse.class);
    }

    @Override
    protected StoredValuePurchaseResponse convertJSONObjectToModel(JSONObject storedValuePurchaseResponseObject) throws JSONException {

        // Any keys other than "svaPurchaseId" in the response object are not read.
        return new StoredValuePurchaseResponse(
                getString(storedValuePurchaseResponseObject, KEY_SVA_PURCHASE_ID));
    }

    @Override
    protected JSONObject convertModelToJSONObject(StoredValuePurchaseResponse storedValuePurchaseResponse) throws JSONException {

        final JSONObject svaPurchaseResponse = new JSONObject();
        putString(svaPurchaseResponse, KEY_SVA_PURCHASE_ID, storedValuePurchaseResponse.getSvaPurchaseId());
        return svaPurchaseResponse;
    }
}
