/*
 * Parses and builds the token-list response, which nests an account status object, a primary
 * tap-and-ride token object and an array of tokens. Nested values are read and written by model
 * class, AccountStatus and AccountTokenInternal, and both classes also have converters in the same
 * provider list, so this converter only arranges the three top-level keys.
 */
package com.belsavik.justride.sdk.converters.abt;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.abt.AccountTokenInternal;
import com.belsavik.justride.sdk.internal.models.abt.GetTokensResponse;
import com.belsavik.justride.sdk.models.abt.AccountStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converter for deserializing JSON to an {@link GetTokensResponse} and serialization vice versa.
 */
public class GetTokensResponseConverter extends BaseConverter<GetTokensResponse> {

    private static final String KEY_ACCOUNT_STATUS = "accountStatus";
    private static final String KEY_PRIMARY_TAP_AND_RIDE_TOKEN = "primaryTapAndRideToken";
    private static final String KEY_TOKENS = "tokens";

    /* package */ GetTokensResponseConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, GetTokensResponse.class);
    }

    @Override
    protected GetTokensResponse convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        // The primary token and the array elements are requested with the same
        // AccountTokenInternal class. Unlike the entitlements in AccountTokenInternalConverter,
        // the tokens list gets no null check, so the response keeps whatever the helper returns.
        return new GetTokensResponse(
                getJSONObject(jsonObject, KEY_ACCOUNT_STATUS, AccountStatus.class),
                getJSONObject(jsonObject, KEY_PRIMARY_TAP_AND_RIDE_TOKEN, AccountTokenInternal.class),
                getJSONArray(jsonObject, KEY_TOKENS, AccountTokenInternal.class)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final GetTokensResponse model) throws JSONException {
        JSONObject body = new JSONObject();
        putJSONObject(body, KEY_ACCOUNT_STATUS, model.getAccountStatus());
        putJSONObject(body, KEY_PRIMARY_TAP_AND_RIDE_TOKEN, model.getPrimaryTapAndRideToken());
        putJSONArray(body, KEY_TOKENS, model.getTokens());
        return body;
    }
}
