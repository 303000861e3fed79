/*
 * Converts a Pot, one stored-value balance, to and from JSON: amount as a long, currencyCode as a
 * string, and topupRestrictions as a nested object of type TopUpRestrictions. A Pot is itself a
 * nested value, since StoredValuePotsConverter reads its primary field as Pot.class.
 */
package com.belsavik.justride.sdk.converters.storedvalue;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.storedvalue.Pot;
import com.belsavik.justride.sdk.internal.models.storedvalue.TopUpRestrictions;

import org.json.JSONException;
import org.json.JSONObject;

public class PotConverter extends BaseConverter<Pot> {

    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_CURRENCY_CODE = "currencyCode";
    /**
     * The wire key is topupRestrictions, with a lowercase u, unlike the Java names around it. Any
     * JSON read by this converter must use that spelling.
     */
    private static final String KEY_TOP_UP_RESTRICTIONS = "topupRestrictions";

    PotConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, Pot.class);
    }

    @Override
    protected Pot convertJSONObjectToModel(final JSONObject json) throws JSONException {
        return new Pot(getLong(json, KEY_AMOUNT),
                getString(json, KEY_CURRENCY_CODE),
                getJSONObject(json, KEY_TOP_UP_RESTRICTIONS, TopUpRestrictions.class));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final Pot model) throws JSONException {

        final JSONObject json = new JSONObject();
        putLong(json, KEY_AMOUNT, model.getAmount());
        putString(json, KEY_CURRENCY_CODE, model.getCurrencyCode());
        putJSONObject(json, KEY_TOP_UP_RESTRICTIONS, model.getTopUpRestrictions());

        return json;
    }
}
