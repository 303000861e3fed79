package com.belsavik.justride.sdk.converters.abt;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.abt.BarcodeTokenInternal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for a barcode token; the keys are those of the account token.
 */
public class BarcodeTokenInternalConverter extends BaseConverter<BarcodeTokenInternal> {

    private static final String KEY_TOKEN_ID = "tokenId";
    private static final String KEY_TRAVEL_ELIGIBILITY = "travelEligibility";
    private static final String KEY_LABEL = "label";

    BarcodeTokenInternalConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, BarcodeTokenInternal.class);
    }

    @Override
    protected BarcodeTokenInternal convertJSONObjectToModel(final JSONObject jsonObject)
            throws JSONException {
        return new BarcodeTokenInternal(
                getString(jsonObject, KEY_TOKEN_ID),
                getString(jsonObject, KEY_TRAVEL_ELIGIBILITY),
                getString(jsonObject, KEY_LABEL));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final BarcodeTokenInternal model)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_TOKEN_ID, model.getTokenId());
        putString(jsonObject, KEY_TRAVEL_ELIGIBILITY, model.getTravelEligibility());
        putString(jsonObject, KEY_LABEL, model.getLabel());
        return jsonObject;
    }
}
