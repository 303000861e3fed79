/*
 * Converts a TopUpInstrumentsResponse to and from JSON with two parts: items, a JSON array whose
 * elements are read as PaymentOption, and topupInfo, a nested object read as
 * StoredValueBalanceResponse. The list goes through getJSONArray and putJSONArray, and the single
 * balance goes through getJSONObject and putJSONObject.
 */
package com.belsavik.justride.sdk.converters.storedvalue;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentOption;
import com.belsavik.justride.sdk.internal.models.storedvalue.StoredValueBalanceResponse;
import com.belsavik.justride.sdk.internal.models.storedvalue.TopUpInstrumentsResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TopUpInstrumentsResponseConverter extends BaseConverter<TopUpInstrumentsResponse> {

    private static final String KEY_ITEMS = "items";
    /**
     * Like topupRestrictions in PotConverter, this key uses a lowercase u (topupInfo), even though
     * the model getter is getTopUpInfo.
     */
    private static final String KEY_TOP_UP_INFO = "topupInfo";

    TopUpInstrumentsResponseConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, TopUpInstrumentsResponse.class);
    }

    @Override
    protected TopUpInstrumentsResponse convertJSONObjectToModel(final JSONObject json) throws JSONException {
        return new TopUpInstrumentsResponse(
                getJSONArray(json, KEY_ITEMS, PaymentOption.class),
                getJSONObject(json, KEY_TOP_UP_INFO, StoredValueBalanceResponse.class));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final TopUpInstrumentsResponse model) throws JSONException {

        final JSONObject json = new JSONObject();
        putJSONArray(json, KEY_ITEMS, model.getItems());
        putJSONObject(json, KEY_TOP_UP_INFO, model.getTopUpInfo());

        return json;
    }
}
