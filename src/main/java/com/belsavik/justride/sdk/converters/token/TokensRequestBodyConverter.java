/*
 * Converts a token request body to and from a JSON object that carries one string, the service,
 * under a single key.
 */
package com.belsavik.justride.sdk.converters.token;

import androidx.annotation.NonNull;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.token.TokensRequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class TokensRequestBodyConverter extends BaseConverter<TokensRequestBody> {

    /**
     * Package-private, so other classes in this package can refer to the same key.
     */
    static final String SERVICE = "service";

    TokensRequestBodyConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, TokensRequestBody.class);
    }

    @Override
    protected @NonNull TokensRequestBody convertJSONObjectToModel(final @NonNull JSONObject jsonObject) throws JSONException {
        // Reads the service string and wraps it in the request body model.
        return new TokensRequestBody(getString(jsonObject, SERVICE));
    }

    @Override
    protected @NonNull JSONObject convertModelToJSONObject(final @NonNull TokensRequestBody model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        // Writes under the same key that the reader uses, so the conversion round-trips.
        putString(jsonObject, SERVICE, model.getService());

        return jsonObject;
    }
}
