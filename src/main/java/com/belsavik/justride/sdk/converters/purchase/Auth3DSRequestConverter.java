/*
 * Converts an Auth3DSRequest to and from a JSON object with five top-level keys. The amount is a
 * nested Price object, transactions is an array of Payment objects, userIdentity is a nested
 * UserIdentity object, and description and requestReference are strings. Nested values are read
 * through getJSONObject and getJSONArray with their model class, and written back out through
 * putJSONObject and putJSONArray.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.Auth3DSRequest;
import com.belsavik.justride.sdk.internal.models.purchase.Payment;
import com.belsavik.justride.sdk.models.purchase.UserIdentity;
import com.belsavik.justride.sdk.models.ticket.Price;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link JsonConverter} for {@link Auth3DSRequest}.
 */
public class Auth3DSRequestConverter extends BaseConverter<Auth3DSRequest> {

    private static final String KEY_TRANSACTIONS = "transactions";
    private static final String KEY_AMOUNT = "amount";
    private static final String KEY_USER_IDENTITY = "userIdentity";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_REQUEST_REFERENCE = "requestReference";
    private static final String KEY_AUTH_3DS = "auth3dsOptions";

    Auth3DSRequestConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, Auth3DSRequest.class);
    }

    @Override
    protected Auth3DSRequest convertJSONObjectToModel(final JSONObject json) throws JSONException {

        // Argument order follows the Auth3DSRequest constructor: amount, description,
        // transactions, requestReference, userIdentity. This differs from the write order below.
        // Because description and requestReference are both Strings, exchanging them would still
        // compile.
        return new Auth3DSRequest(
                getJSONObject(json, KEY_AMOUNT, Price.class),
                getString(json, KEY_DESCRIPTION),
                getJSONArray(json, KEY_TRANSACTIONS, Payment.class),
                getString(json, KEY_REQUEST_REFERENCE),
                getJSONObject(json, KEY_USER_IDENTITY, UserIdentity.class)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final Auth3DSRequest request) throws JSONException {

        // Key order here has no bearing on reading, which looks each key up by name.
        final JSONObject json = new JSONObject();
        putJSONArray(json, KEY_TRANSACTIONS, request.getTransactions());
        putJSONObject(json, KEY_AMOUNT, request.getAmount());
        putJSONObject(json, KEY_USER_IDENTITY, request.getUserIdentity());
        putString(json, KEY_DESCRIPTION, request.getDescription());
        putString(json, KEY_REQUEST_REFERENCE, request.getRequestReference());

        return json;
    }

}
