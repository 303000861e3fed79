package com.belsavik.justride.sdk.converters.token;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.converters.network.BrokerRequestConverter;
import com.belsavik.justride.sdk.internal.models.token.TokensRequest;
import com.belsavik.justride.sdk.internal.models.token.TokensRequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The token request carries its TokensRequestBody under "body"; the broker fields are handled by the
 * base converter.
 */
public class TokensRequestConverter extends BrokerRequestConverter<TokensRequest> {

    private static final String BODY = "body";

    TokensRequestConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, TokensRequest.class);
    }

    @Override
    protected TokensRequest convertBody(final JSONObject jsonObject) throws JSONException {
        return new TokensRequest(getJSONObject(jsonObject, BODY, TokensRequestBody.class));
    }

    @Override
    protected JSONObject convertBody(final TokensRequest model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONObject(jsonObject, BODY, model.getBody());
        return jsonObject;
    }
}
