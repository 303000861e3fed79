package com.belsavik.justride.sdk.converters.token;

import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.converters.network.BrokerResponseConverter;
import com.belsavik.justride.sdk.internal.models.token.TokensResponse;
import com.belsavik.justride.sdk.internal.models.token.TokensResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The token response carries its TokensResponseBody under "body"; the broker fields are handled by the
 * base converter.
 */
public class TokensResponseConverter extends BrokerResponseConverter<TokensResponse> {

    private static final String BODY = "body";

    TokensResponseConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, TokensResponse.class);
    }

    @Override
    protected TokensResponse convertBody(final JSONObject jsonObject) throws JSONException {
        return new TokensResponse(getJSONObject(jsonObject, BODY, TokensResponseBody.class));
    }

    @Override
    protected JSONObject convertBody(final TokensResponse model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONObject(jsonObject, BODY, model.getBody());
        return jsonObject;
    }
}
