/*
 * Converts RequiredIdentityInformation to and from a JSON object holding one string, the identity
 * "type".
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.RequiredIdentityInformation;

import org.json.JSONException;
import org.json.JSONObject;

public class RequiredIdentityInformationConverter extends BaseConverter<RequiredIdentityInformation> {

    /**
     * Package-visible rather than private, so other classes in this package can refer to the same
     * "type" key.
     */
    static final String KEY_TYPE = "type";

    RequiredIdentityInformationConverter(JsonConverter jsonConverter) {
        super(jsonConverter, RequiredIdentityInformation.class);
    }

    @Override
    protected RequiredIdentityInformation convertJSONObjectToModel(final JSONObject jsonObject)
            throws JSONException {
        // The model is built from the single type value; any other keys in the object are not
        // read.
        return new RequiredIdentityInformation(getString(jsonObject, KEY_TYPE));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final RequiredIdentityInformation model)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_TYPE, model.getType());
        return jsonObject;
    }
}
