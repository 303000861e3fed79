/*
 * Serialises and parses the smart-card association request, a flat JSON object with four string
 * fields: inventory control number, verification code, hierarchy and label. Both directions read
 * and write the same four key constants, so the JSON field names are defined only here.
 */
package com.belsavik.justride.sdk.converters.abt;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.abt.AssociateSmartCardRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for deserializing JSON to an {@link AssociateSmartCardRequest} and serialization vice versa.
 */
public class AssociateSmartCardRequestConverter extends BaseConverter<AssociateSmartCardRequest> {

    private static final String KEY_INVENTORY_CONTROL_NUMBER = "inventoryControlNumber";
    private static final String KEY_VERIFICATION_CODE = "verificationCode";
    private static final String KEY_HIERARCHY = "hierarchy";
    private static final String KEY_LABEL = "label";

    /* package */ AssociateSmartCardRequestConverter(JsonConverter jsonConverter) {
        super(jsonConverter, AssociateSmartCardRequest.class);
    }

    @Override
    protected AssociateSmartCardRequest convertJSONObjectToModel(JSONObject jsonObject) throws JSONException {
        // All four arguments are Strings, so the compiler cannot catch a reordering; they must
        // stay in the constructor's order of inventory control number, verification code,
        // hierarchy and label.
        return new AssociateSmartCardRequest(
                getString(jsonObject, KEY_INVENTORY_CONTROL_NUMBER),
                getString(jsonObject, KEY_VERIFICATION_CODE),
                getString(jsonObject, KEY_HIERARCHY),
                getString(jsonObject, KEY_LABEL)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(AssociateSmartCardRequest model) throws JSONException {
        // Builds a fresh object on each call with the same four keys the reader expects.
        JSONObject body = new JSONObject();
        putString(body, KEY_INVENTORY_CONTROL_NUMBER, model.getInventoryControlNumber());
        putString(body, KEY_VERIFICATION_CODE, model.getVerificationCode());
        putString(body, KEY_HIERARCHY, model.getHierarchy());
        putString(body, KEY_LABEL, model.getLabel());
        return body;
    }
}
