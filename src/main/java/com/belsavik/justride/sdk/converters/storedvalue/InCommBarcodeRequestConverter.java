/*
 * Converts an InCommBarcodeRequest to and from JSON. Five string fields are copied directly, while
 * userIdentity and restrictions are nested objects passed to the base's typed helpers with
 * UserIdentity.class and Restrictions.class. Reading and writing share the KEY_ constants, so the
 * JSON shape produced by convertModelToJSONObject is the shape convertJSONObjectToModel expects.
 */
package com.belsavik.justride.sdk.converters.storedvalue;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.storedvalue.InCommBarcodeRequest;
import com.belsavik.justride.sdk.internal.models.storedvalue.Restrictions;
import com.belsavik.justride.sdk.models.purchase.UserIdentity;

import org.json.JSONException;
import org.json.JSONObject;

public class InCommBarcodeRequestConverter extends BaseConverter<InCommBarcodeRequest> {

    private static final String KEY_BRAND = "brand";
    private static final String KEY_REQUEST_REFERENCE = "requestReference";
    private static final String KEY_USER_IDENTITY = "userIdentity";
    private static final String KEY_UPC = "upc";
    private static final String KEY_BILLER_ID = "billerId";
    private static final String KEY_RESTRICTIONS = "restrictions";
    private static final String KEY_USER_EMAIL = "userEmail";

    InCommBarcodeRequestConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, InCommBarcodeRequest.class);
    }

    @Override
    protected InCommBarcodeRequest convertJSONObjectToModel(final JSONObject json) throws JSONException {
        // Arguments follow the model constructor's parameter order, not the JSON key order. Most
        // of them are strings, so swapping two getters here would still compile but would mix up
        // fields such as upc and billerId.
        return new InCommBarcodeRequest(
                getString(json, KEY_BRAND),
                getString(json, KEY_REQUEST_REFERENCE),
                getJSONObject(json, KEY_USER_IDENTITY, UserIdentity.class),
                getString(json, KEY_UPC),
                getString(json, KEY_BILLER_ID),
                getJSONObject(json, KEY_RESTRICTIONS, Restrictions.class),
                getString(json, KEY_USER_EMAIL));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final InCommBarcodeRequest model) throws JSONException {

        final JSONObject json = new JSONObject();
        putString(json, KEY_BRAND, model.getBrand());
        putString(json, KEY_REQUEST_REFERENCE, model.getRequestReference());
        // The user identity is written as its own nested JSON object under userIdentity, not
        // flattened into this one, which matches how the read side fetches it.
        putJSONObject(json, KEY_USER_IDENTITY, model.getUserIdentity());
        putString(json, KEY_UPC, model.getUpc());
        putString(json, KEY_BILLER_ID, model.getBillerId());
        putJSONObject(json, KEY_RESTRICTIONS, model.getRestrictions());
        putString(json, KEY_USER_EMAIL, model.getUserEmail());

        return json;
    }
}
