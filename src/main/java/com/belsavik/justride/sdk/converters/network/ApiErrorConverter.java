/*
 * Converts an ApiError to and from a JSON object holding three string fields: errorCode, message
 * and moreInfo. Each field is read with getString and written back with putString under the same
 * key, so both directions use one set of names.
 */
package com.belsavik.justride.sdk.converters.network;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.network.ApiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link JsonConverter} for {@link ApiError}.
 */
public class ApiErrorConverter extends BaseConverter<ApiError> {

    private static final String KEY_ERROR_CODE = "errorCode";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_MORE_INFO = "moreInfo";

    ApiErrorConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, ApiError.class);
    }

    @Override
    protected ApiError convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        // Constructor arguments follow the order errorCode, message, moreInfo. All three are
        // Strings, so swapping two would still compile and would quietly mix up the values.
        return new ApiError(
                getString(jsonObject, KEY_ERROR_CODE),
                getString(jsonObject, KEY_MESSAGE),
                getString(jsonObject, KEY_MORE_INFO)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final ApiError apiError) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_ERROR_CODE, apiError.getErrorCode());
        putString(jsonObject, KEY_MESSAGE, apiError.getMessage());
        putString(jsonObject, KEY_MORE_INFO, apiError.getMoreInfo());

        return jsonObject;
    }
}
