/*
 * Translates an AccountTokenInternal to and from a JSON object holding seven scalar fields and a
 * nested array of Entitlement objects. On reading, a null entitlements result is replaced by an
 * empty list, so the built token always carries a non-null list. On writing, every field is put
 * back under the same keys, and the entitlement list is passed to putJSONArray along with the
 * rest.
 */
package com.belsavik.justride.sdk.converters.abt;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.abt.AccountTokenInternal;
import com.belsavik.justride.sdk.internal.models.account.Entitlement;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for deserializing JSON to an {@link AccountTokenInternal} and serialization vice versa.
 */
public class AccountTokenInternalConverter extends BaseConverter<AccountTokenInternal> {

    private static final String KEY_TOKEN_ID = "tokenId";
    private static final String KEY_HIERARCHY = "hierarchy";
    private static final String KEY_LABEL = "label";
    private static final String KEY_TRAVEL_ELIGIBILITY = "travelEligibility";
    private static final String KEY_MEDIA_TYPE = "mediaType";
    private static final String KEY_INVENTORY_CONTROL_NUMBER = "inventoryControlNumber";
    private static final String KEY_SVA_LINKED = "svaLinked";
    private static final String KEY_ENTITLEMENTS = "entitlements";

    /* package */ AccountTokenInternalConverter(JsonConverter jsonConverter) {
        super(jsonConverter, AccountTokenInternal.class);
    }

    @Override
    protected AccountTokenInternal convertJSONObjectToModel(JSONObject jsonObject) throws JSONException {
        // The element class fixes the result as a List of Entitlement models.
        List<Entitlement> entitlements = getJSONArray(jsonObject, KEY_ENTITLEMENTS, Entitlement.class);
        // Normalises a null result to an empty mutable list, so code reading the token's
        // entitlements need not check for null.
        if (entitlements == null) {
            entitlements = new ArrayList<>();
        }
        // Argument order follows the AccountTokenInternal constructor, not the key declaration
        // order: svaLinked comes fifth, with hierarchy and label after it. The first four
        // arguments are all Strings, so swapping any two of them would still compile.
        return new AccountTokenInternal(
                getString(jsonObject, KEY_TOKEN_ID),
                getString(jsonObject, KEY_TRAVEL_ELIGIBILITY),
                getString(jsonObject, KEY_MEDIA_TYPE),
                getString(jsonObject, KEY_INVENTORY_CONTROL_NUMBER),
                getBoolean(jsonObject, KEY_SVA_LINKED),
                getString(jsonObject, KEY_HIERARCHY),
                getString(jsonObject, KEY_LABEL),
                entitlements
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(AccountTokenInternal model) throws JSONException {
        JSONObject body = new JSONObject();
        putString(body, KEY_TOKEN_ID, model.getTokenId());
        putString(body, KEY_TRAVEL_ELIGIBILITY, model.getTravelEligibility());
        putString(body, KEY_MEDIA_TYPE, model.getMediaType());
        putString(body, KEY_INVENTORY_CONTROL_NUMBER, model.getInventoryControlNumber());
        // The svaLinked key is filled from isLinkedToStoredValue, so the JSON name and the
        // accessor name differ.
        putBoolean(body, KEY_SVA_LINKED, model.isLinkedToStoredValue());
        putString(body, KEY_HIERARCHY, model.getHierarchy());
        putString(body, KEY_LABEL, model.getLabel());
        putJSONArray(body, KEY_ENTITLEMENTS, model.getEntitlements());
        return body;
    }
}
