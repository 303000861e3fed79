/*
 * Converts a token response body to and from a JSON object holding one JWT string under a fixed
 * key.
 */
package com.belsavik.justride.sdk.converters.token;

import androidx.annotation.NonNull;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.token.TokensResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class TokensResponseBodyConverter extends BaseConverter<TokensResponseBody> {

    /**
     * Package-private, so other classes in this package can use the same field name.
     */
    static final String JWT_TOKEN = "jwtToken";

    TokensResponseBodyConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, TokensResponseBody.class);
    }

    @Override
    protected @NonNull TokensResponseBody convertJSONObjectToModel(final @NonNull JSONObject jsonObject) throws JSONException {
        // The model holds only the token string read from this key.
        return new TokensResponseBody(
                getString(jsonObject, JWT_TOKEN)
        );
    }

    @Override
    protected @NonNull JSONObject convertModelToJSONObject(final @NonNull TokensResponseBody model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        // The model's token is written back under the jwtToken key, so the output matches what the
        // reader expects.
        putString(
                jsonObject,
                JWT_TOKEN,
                model.getToken()
        );

        return jsonObject;
    }
}
