/*
 * Converts SavedCardConfirmation to and from JSON with three string fields: approval code,
 * cardholder name and last four. PaymentReferenceConverter reads its "savedCard" value by this
 * model class, so that nested object inside a payment reference depends on this conversion.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.SavedCardConfirmation;

import org.json.JSONException;
import org.json.JSONObject;

public class SavedCardConfirmationConverter extends BaseConverter<SavedCardConfirmation> {

    private static final String KEY_APPROVAL_CODE = "approvalCode";
    private static final String KEY_CARDHOLDER_NAME = "cardholderName";
    private static final String KEY_LAST_FOUR = "lastFour";

    SavedCardConfirmationConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, SavedCardConfirmation.class);
    }

    @Override
    protected SavedCardConfirmation convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        // All three arguments are strings, so the order approval code, cardholder name, last four
        // must match the SavedCardConfirmation constructor; a swap would compile and misplace
        // values.
        return new SavedCardConfirmation(
                getString(jsonObject, KEY_APPROVAL_CODE),
                getString(jsonObject, KEY_CARDHOLDER_NAME),
                getString(jsonObject, KEY_LAST_FOUR));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final SavedCardConfirmation model) throws JSONException {
        final JSONObject savedCardConfirmationObject = new JSONObject();
        putString(savedCardConfirmationObject, KEY_APPROVAL_CODE, model.getApprovalCode());
        putString(savedCardConfirmationObject, KEY_CARDHOLDER_NAME, model.getCardholderName());
        putString(savedCardConfirmationObject, KEY_LAST_FOUR, model.getLastFour());
        return savedCardConfirmationObject;
    }

}
