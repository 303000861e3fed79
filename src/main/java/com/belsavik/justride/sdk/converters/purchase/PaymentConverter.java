/*
 * Converts a payment between its model and JSON: an integer amount plus three nested objects for a
 * new card, a saved card and 3DS options. The nested objects are read and written by the base
 * helpers using their model classes.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.Auth3DSOptions;
import com.belsavik.justride.sdk.internal.models.purchase.NewCard;
import com.belsavik.justride.sdk.internal.models.purchase.Payment;
import com.belsavik.justride.sdk.internal.models.purchase.SavedCard;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentConverter extends BaseConverter<Payment> {

    private static final String KEY_AMOUNT = "amount";
    /**
     * The new card sits under the key "card", not "newCard", even though the getter is getNewCard.
     * JSON coming from elsewhere must use "card".
     */
    private static final String KEY_NEW_CARD = "card";
    private static final String KEY_SAVED_CARD = "savedCard";
    private static final String KEY_AUTH_3DS_OPTIONS = "auth3dsOptions";

    PaymentConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, Payment.class);
    }

    @Override
    protected Payment convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        // The new card and the saved card are read side by side. If both keys are present, both
        // are set, and this converter does not choose between them.
        return new Payment(
                getInteger(jsonObject, KEY_AMOUNT),
                getJSONObject(jsonObject, KEY_NEW_CARD, NewCard.class),
                getJSONObject(jsonObject, KEY_SAVED_CARD, SavedCard.class),
                getJSONObject(jsonObject, KEY_AUTH_3DS_OPTIONS, Auth3DSOptions.class));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final Payment payment) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Fields are written in the same order and under the same keys as they are read, so a
        // converted Payment produces the same four keys.
        putInteger(jsonObject, KEY_AMOUNT, payment.getAmount());
        putJSONObject(jsonObject, KEY_NEW_CARD, payment.getNewCard());
        putJSONObject(jsonObject, KEY_SAVED_CARD, payment.getSavedCard());
        putJSONObject(jsonObject, KEY_AUTH_3DS_OPTIONS, payment.getAuth3DSOptions());
        return jsonObject;
    }
}
