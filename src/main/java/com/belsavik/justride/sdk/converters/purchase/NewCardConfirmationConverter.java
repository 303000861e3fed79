/*
 * Converts a new-card confirmation between its model and a flat JSON object of four strings:
 * "cardholderName", "firstSix", "lastFour" and "approvalCode". Reading builds the model from those
 * four keys, and writing puts the same four keys back. Both directions share one set of names.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.NewCardConfirmation;

import org.json.JSONException;
import org.json.JSONObject;

public class NewCardConfirmationConverter extends BaseConverter<NewCardConfirmation> {

    private static final String CARDHOLDER_NAME = "cardholderName";
    private static final String FIRST_SIX = "firstSix";
    private static final String LAST_FOUR = "lastFour";
    private static final String APPROVAL_CODE = "approvalCode";

    NewCardConfirmationConverter(JsonConverter jsonConverter) {
        super(jsonConverter, NewCardConfirmation.class);
    }

    @Override
    protected NewCardConfirmation convertJSONObjectToModel(JSONObject jsonObject)
            throws JSONException {
        // The four reads must follow the parameter order of the NewCardConfirmation constructor.
        // All four are strings, so a wrong order compiles and mixes up fields.
        return new NewCardConfirmation(
                getString(jsonObject, CARDHOLDER_NAME),
                getString(jsonObject, FIRST_SIX),
                getString(jsonObject, LAST_FOUR),
                getString(jsonObject, APPROVAL_CODE));
    }

    @Override
    protected JSONObject convertModelToJSONObject(NewCardConfirmation newCardConfirmation)
            throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Every field is written as a string, including firstSix and lastFour, so any leading
        // zeros in those values are kept.
        putString(jsonObject, CARDHOLDER_NAME, newCardConfirmation.getCardholderName());
        putString(jsonObject, FIRST_SIX, newCardConfirmation.getFirstSix());
        putString(jsonObject, LAST_FOUR, newCardConfirmation.getLastFour());
        putString(jsonObject, APPROVAL_CODE, newCardConfirmation.getApprovalCode());
        return jsonObject;
    }

}
