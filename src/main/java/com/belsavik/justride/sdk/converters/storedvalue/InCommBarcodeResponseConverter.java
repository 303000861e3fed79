/*
 * Converts an InCommBarcodeResponse to and from a two-field JSON object: the barcode as a string
 * and expirationDate as a long. Both directions use the same key constants.
 */
package com.belsavik.justride.sdk.converters.storedvalue;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.storedvalue.InCommBarcodeResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class InCommBarcodeResponseConverter extends BaseConverter<InCommBarcodeResponse> {

    private static final String KEY_BARCODE = "barcode";
    private static final String KEY_EXPIRATION_DATE = "expirationDate";

    InCommBarcodeResponseConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, InCommBarcodeResponse.class);
    }

    @Override
    protected InCommBarcodeResponse convertJSONObjectToModel(final JSONObject json) throws JSONException {
        // expirationDate is read with getLong and written back with putLong, so it stays numeric
        // in both directions rather than becoming a string.
        return new InCommBarcodeResponse(
                getString(json, KEY_BARCODE),
                getLong(json, KEY_EXPIRATION_DATE));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final InCommBarcodeResponse model) throws JSONException {

        final JSONObject json = new JSONObject();
        putString(json, KEY_BARCODE, model.getBarcode());
        putLong(json, KEY_EXPIRATION_DATE, model.getExpirationDate());

        return json;
    }
}
