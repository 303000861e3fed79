/*
 * Converts a SavedCard between JSON and the model, carrying two strings: the card token under
 * "token" and the security code under "securityCode".
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.SavedCard;

import org.json.JSONException;
import org.json.JSONObject;

public class SavedCardConverter extends BaseConverter<SavedCard> {

    private static final String KEY_SECURITY_CODE = "securityCode";
    private static final String KEY_TOKEN = "token";

    SavedCardConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, SavedCard.class);
    }

    @Override
    protected SavedCard convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        // Token comes first, then security code, matching the SavedCard constructor; both are
        // strings, so the compiler cannot catch a swapped pair.
        return new SavedCard(
                getString(jsonObject, KEY_TOKEN),
                getString(jsonObject, KEY_SECURITY_CODE));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final SavedCard savedCard) throws JSONException {
        final JSONObject savedCardObject = new JSONObject();
        // Keys mirror the reader, so a card written here reads back with the same token and
        // security code.
        putString(savedCardObject, KEY_TOKEN, savedCard.getToken());
        putString(savedCardObject, KEY_SECURITY_CODE, savedCard.getSecurityCode());
        return savedCardObject;
    }

}
