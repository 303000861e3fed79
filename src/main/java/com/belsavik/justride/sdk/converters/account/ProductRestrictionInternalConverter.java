/*
 * Converts a product restriction to and from JSON with seven fields. These are an integer ID,
 * name, display name, description, entitlement duration in days, and two flags: proof required and
 * self-service sign-up permitted. Reading hands all seven values to the ProductRestrictionInternal
 * constructor in one call, and writing puts each getter result under the same key constants. The
 * constructor is protected rather than package-private, so subclasses outside this package can
 * also create the converter.
 */
package com.belsavik.justride.sdk.converters.account;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.account.ProductRestrictionInternal;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductRestrictionInternalConverter extends BaseConverter<ProductRestrictionInternal> {

    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_DISPLAY_NAME = "displayName";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_PROOF_REQUIRED = "proofRequired";
    private static final String KEY_SELF_SERVICE_SIGN_UP_PERMITTED = "selfServiceSignUpPermitted";
    private static final String KEY_ENTITLEMENT_DURATION_DAYS = "entitlementDurationDays";

    protected ProductRestrictionInternalConverter(JsonConverter jsonConverter) {
        super(jsonConverter, ProductRestrictionInternal.class);
    }

    @Override
    protected ProductRestrictionInternal convertJSONObjectToModel(JSONObject jsonObject) throws JSONException {
        // The constructor takes the duration before the two flags, which is not the order the key
        // constants are declared in. The three strings are adjacent, and so are the two booleans,
        // so a swap within either group would compile but mix the fields.
        return new ProductRestrictionInternal(
                getInteger(jsonObject, KEY_ID),
                getString(jsonObject, KEY_NAME),
                getString(jsonObject, KEY_DISPLAY_NAME),
                getString(jsonObject, KEY_DESCRIPTION),
                getInteger(jsonObject, KEY_ENTITLEMENT_DURATION_DAYS),
                getBoolean(jsonObject, KEY_PROOF_REQUIRED),
                getBoolean(jsonObject, KEY_SELF_SERVICE_SIGN_UP_PERMITTED)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(ProductRestrictionInternal productRestrictionInternal) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Each put mirrors one get in convertJSONObjectToModel. Adding a field means adding a key
        // constant, a constructor argument and a put here.
        putInteger(jsonObject, KEY_ID, productRestrictionInternal.getId());
        putString(jsonObject, KEY_NAME, productRestrictionInternal.getName());
        putString(jsonObject, KEY_DISPLAY_NAME, productRestrictionInternal.getDisplayName());
        putString(jsonObject, KEY_DESCRIPTION, productRestrictionInternal.getDescription());
        putInteger(jsonObject, KEY_ENTITLEMENT_DURATION_DAYS, productRestrictionInternal.getEntitlementDurationDays());
        putBoolean(jsonObject, KEY_PROOF_REQUIRED, productRestrictionInternal.isProofRequired());
        putBoolean(jsonObject, KEY_SELF_SERVICE_SIGN_UP_PERMITTED, productRestrictionInternal.isSelfServiceSignUpPermitted());
        return jsonObject;
    }

}
