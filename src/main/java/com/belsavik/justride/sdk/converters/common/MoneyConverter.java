/*
 * Converts a money value to and from a JSON object that holds a long amount under "amount" and a
 * currency code string under "currencyCode".
 */
package com.belsavik.justride.sdk.converters.common;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.models.common.Money;

import org.json.JSONException;
import org.json.JSONObject;

public class MoneyConverter extends BaseConverter<Money> {

    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_CURRENCY_CODE = "currencyCode";

    MoneyConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, Money.class);
    }

    @Override
    protected Money convertJSONObjectToModel(JSONObject object) throws JSONException {
        // The amount is read as a whole long number, so this format carries no decimal part for
        // it. Only the currency code tells how the amount should be interpreted.
        return new Money(getLong(object, KEY_AMOUNT), getString(object, KEY_CURRENCY_CODE));
    }

    @Override
    protected JSONObject convertModelToJSONObject(Money model) throws JSONException {
        JSONObject object = new JSONObject();

        putLong(object, KEY_AMOUNT, model.getAmount());
        putString(object, KEY_CURRENCY_CODE, model.getCurrencyCode());

        return object;
    }
}
