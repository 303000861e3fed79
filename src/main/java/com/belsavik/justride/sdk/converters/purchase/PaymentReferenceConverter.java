/*
 * Maps a payment reference between its JSON form and the PaymentReference model, in both
 * directions, through the read and write hooks that BaseConverter calls. Plain text fields go
 * through getString and putString. The amount, new-card and saved-card parts are nested objects
 * handed back to the shared JsonConverter by model class, so Price, NewCardConfirmation and
 * SavedCardConfirmation each rely on a conversion for their own class. Both directions use the
 * same seven key constants, so a model written by this class is read back through the same keys.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.NewCardConfirmation;
import com.belsavik.justride.sdk.internal.models.purchase.PaymentReference;
import com.belsavik.justride.sdk.internal.models.purchase.SavedCardConfirmation;
import com.belsavik.justride.sdk.models.ticket.Price;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentReferenceConverter extends BaseConverter<PaymentReference> {

    /**
     * JSON key names shared by reading and writing; changing one changes the wire format in both
     * directions at once.
     */
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_MERCHANT_REFERENCE = "merchantReference";
    private static final String KEY_NEW_CARD = "newCard";
    private static final String KEY_PSP_REFERENCE = "pspReference";
    private static final String KEY_PSP_TYPE = "pspType";
    private static final String KEY_SAVED_CARD = "savedCard";
    private static final String KEY_STATUS = "status";

    /**
     * Package-private, so only code in this package can create the converter; the model class
     * passed up tells the base which type this converter serves.
     */
    PaymentReferenceConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, PaymentReference.class);
    }

    @Override
    protected PaymentReference convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        // Arguments are positional and must stay in the order of the PaymentReference constructor
        // parameters; swapping two string keys would still compile but put values in the wrong
        // fields.
        return new PaymentReference(
                getJSONObject(jsonObject, KEY_AMOUNT, Price.class),
                getString(jsonObject, KEY_MERCHANT_REFERENCE),
                getJSONObject(jsonObject, KEY_NEW_CARD, NewCardConfirmation.class),
                getString(jsonObject, KEY_PSP_REFERENCE),
                getString(jsonObject, KEY_PSP_TYPE),
                getJSONObject(jsonObject, KEY_SAVED_CARD, SavedCardConfirmation.class),
                getString(jsonObject, KEY_STATUS));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final PaymentReference model) throws JSONException {
        // Write order is free here because every value is stored under its own key.
        final JSONObject paymentReferenceObject = new JSONObject();
        putJSONObject(paymentReferenceObject, KEY_AMOUNT, model.getAmount());
        putString(paymentReferenceObject, KEY_MERCHANT_REFERENCE, model.getMerchantReference());
        putJSONObject(paymentReferenceObject, KEY_NEW_CARD, model.getNewCard());
        putString(paymentReferenceObject, KEY_PSP_REFERENCE, model.getPspReference());
        putString(paymentReferenceObject, KEY_PSP_TYPE, model.getPspType());
        putJSONObject(paymentReferenceObject, KEY_SAVED_CARD, model.getSavedCard());
        putString(paymentReferenceObject, KEY_STATUS, model.getStatus());
        return paymentReferenceObject;
    }
}
