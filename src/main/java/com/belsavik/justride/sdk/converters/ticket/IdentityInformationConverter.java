/*
 * Converts IdentityInformation to and from a JSONObject holding two strings, a gender and a proof
 * ID.
 */
package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.ticket.IdentityInformation;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentityInformationConverter extends BaseConverter<IdentityInformation> {

    /**
     * These keys are upper case with underscores, unlike the camelCase keys of most other
     * converters here. JSON keys are case-sensitive, so the exact spelling must be kept.
     */
    private static final String KEY_GENDER = "GENDER";
    private static final String KEY_PROOF_ID = "PROOF_ID";

    IdentityInformationConverter(final JsonConverter jsonConverter) {
        super(
            jsonConverter,
            IdentityInformation.class
        );
    }

    @Override
    protected IdentityInformation convertJSONObjectToModel(final JSONObject jsonObject)
        throws JSONException {

        // Both constructor arguments are strings, with gender first, so swapping them would
        // compile and silently exchange the values.
        return new IdentityInformation(
            getString(jsonObject, KEY_GENDER),
            getString(jsonObject, KEY_PROOF_ID)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final IdentityInformation identityInformation)
        throws JSONException {

        final JSONObject jsonObject = new JSONObject();
        putString(
            jsonObject,
            KEY_GENDER,
            identityInformation.getGender()
        );
        putString(
            jsonObject,
            KEY_PROOF_ID,
            identityInformation.getProofId()
        );
        return jsonObject;
    }

}
