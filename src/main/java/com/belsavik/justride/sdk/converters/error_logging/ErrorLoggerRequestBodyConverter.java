/*
 * Converts an error-logging request body to and from a JSON object whose only field, errors, holds
 * an array of ErrorForLogging entries.
 */
package com.belsavik.justride.sdk.converters.error_logging;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.error_logging.ErrorForLogging;
import com.belsavik.justride.sdk.internal.models.error_logging.ErrorLoggerRequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorLoggerRequestBodyConverter extends BaseConverter<ErrorLoggerRequestBody> {

    private static final String KEY_ERRORS = "errors";

    ErrorLoggerRequestBodyConverter(JsonConverter jsonConverter) {
        super(jsonConverter, ErrorLoggerRequestBody.class);
    }

    @Override
    protected ErrorLoggerRequestBody convertJSONObjectToModel(JSONObject jsonObject)
            throws JSONException {
        // The element class is passed so the array is read as ErrorForLogging items; a converter
        // for that type is created by the same ErrorLoggerConvertersProvider.
        ErrorLoggerRequestBody errorLoggerRequestBody =
                new ErrorLoggerRequestBody(
                        getJSONArray(jsonObject, KEY_ERRORS, ErrorForLogging.class));

        return errorLoggerRequestBody;
    }

    @Override
    protected JSONObject convertModelToJSONObject(ErrorLoggerRequestBody errorLoggerRequestBody)
            throws JSONException {
        JSONObject result = new JSONObject();

        // Writes the model's error list under the same key the reader uses.
        putJSONArray(result, KEY_ERRORS, errorLoggerRequestBody.getErrors());

        return result;
    }
}
