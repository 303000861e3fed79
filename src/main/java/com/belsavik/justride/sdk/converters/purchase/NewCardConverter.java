/*
 * Converts a new payment card between its model and JSON: six string fields, a nested address
 * object and a shouldSave flag. Reading and writing use the same key constants in the same order.
 * The address is converted by the base class's nested-object helpers, not by this class.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.Address;
import com.belsavik.justride.sdk.internal.models.purchase.NewCard;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCardConverter extends BaseConverter<NewCard> {

    /**
     * The constant is named CARD_HOLDER_NAME, but the key is "cardholderName", the same key
     * NewCardConfirmationConverter uses.
     */
    private static final String CARD_HOLDER_NAME = "cardholderName";
    private static final String FIRST_NAME = "firstName";
    private static final String LAST_NAME = "lastName";
    private static final String CARD_NUMBER = "cardNumber";
    private static final String EXPIRY_DATE = "expiryDate";
    private static final String SECURITY_CODE = "securityCode";
    private static final String ADDRESS = "address";
    private static final String SHOULD_SAVE = "shouldSave";

    NewCardConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, NewCard.class);
    }

    @Override
    protected NewCard convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        // The six string arguments come first, in the order of the NewCard constructor. Any swap
        // among them compiles and silently exchanges values such as first and last name.
        return new NewCard(
                getString(jsonObject, CARD_HOLDER_NAME),
                getString(jsonObject, FIRST_NAME),
                getString(jsonObject, LAST_NAME),
                getString(jsonObject, CARD_NUMBER),
                getString(jsonObject, EXPIRY_DATE),
                getString(jsonObject, SECURITY_CODE),
                getJSONObject(jsonObject, ADDRESS, Address.class),
                getBoolean(jsonObject, SHOULD_SAVE));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final NewCard newCard) throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        putString(jsonObject, CARD_HOLDER_NAME, newCard.getCardholderName());
        putString(jsonObject, FIRST_NAME, newCard.getFirstName());
        putString(jsonObject, LAST_NAME, newCard.getLastName());
        putString(jsonObject, CARD_NUMBER, newCard.getCardNumber());
        putString(jsonObject, EXPIRY_DATE, newCard.getExpiryDate());
        putString(jsonObject, SECURITY_CODE, newCard.getSecurityCode());
        // The address is written as a nested JSON object under "address". This matches the read
        // side, which passes Address.class to getJSONObject.
        putJSONObject(jsonObject, ADDRESS, newCard.getAddress());
        // The value comes from isShouldSave, the boolean accessor, and goes under "shouldSave".
        putBoolean(jsonObject, SHOULD_SAVE, newCard.isShouldSave());

        return jsonObject;
    }

}
