/*
 * Converts a Price between its model and a JSONObject holding an integer amount and a currency
 * code string.
 */
package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.models.ticket.Price;

import org.json.JSONException;
import org.json.JSONObject;

public class PriceConverter extends BaseConverter<Price> {

    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_CURRENCY_CODE = "currencyCode";

    PriceConverter(final JsonConverter jsonConverter) {
        super(
            jsonConverter,
            Price.class
        );
    }

    @Override
    protected Price convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        // The constructor takes the currency code first and the amount second, the reverse of the
        // order in which the keys are declared and written.
        return new Price(
            getString(jsonObject, KEY_CURRENCY_CODE),
            getInteger(jsonObject, KEY_AMOUNT)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final Price price) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // putInteger stores the amount, so it stays a whole number in the JSON.
        putInteger(jsonObject, KEY_AMOUNT, price.getAmount());
        putString(jsonObject, KEY_CURRENCY_CODE, price.getCurrencyCode());
        return jsonObject;
    }

}
