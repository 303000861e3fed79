package com.belsavik.justride.sdk.converters.error_logging;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.error_logging.EnvironmentDetails;
import com.belsavik.justride.sdk.internal.models.error_logging.ErrorForLogging;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One logged error; the environment details are nested under their own key.
 */
public class ErrorForLoggingConverter extends BaseConverter<ErrorForLogging> {

    private static final String KEY_INDEX = "index";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_DOMAIN = "domain";
    private static final String KEY_CODE = "code";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_ERROR_REPORTER = "errorReporter";
    private static final String KEY_ID = "id";
    private static final String KEY_ENVIRONMENT_DETAILS = "environmentDetails";

    ErrorForLoggingConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, ErrorForLogging.class);
    }

    @Override
    protected ErrorForLogging convertJSONObjectToModel(final JSONObject jsonObject)
            throws JSONException {
        return new ErrorForLogging(
                getString(jsonObject, KEY_INDEX),
                getString(jsonObject, KEY_DESCRIPTION),
                getString(jsonObject, KEY_DOMAIN),
                getInteger(jsonObject, KEY_CODE),
                getLong(jsonObject, KEY_TIMESTAMP, 0L),
                getString(jsonObject, KEY_ERROR_REPORTER),
                getString(jsonObject, KEY_ID),
                getJSONObject(jsonObject, KEY_ENVIRONMENT_DETAILS, EnvironmentDetails.class));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final ErrorForLogging model)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, KEY_INDEX, model.getIndex());
        putString(jsonObject, KEY_DESCRIPTION, model.getDescription());
        putString(jsonObject, KEY_DOMAIN, model.getDomain());
        putInteger(jsonObject, KEY_CODE, model.getCode());
        putLong(jsonObject, KEY_TIMESTAMP, model.getTimestamp());
        putString(jsonObject, KEY_ERROR_REPORTER, model.getErrorReporter());
        putString(jsonObject, KEY_ID, model.getId());
        putJSONObject(jsonObject, KEY_ENVIRONMENT_DETAILS, model.getEnvironmentDetails());
        return jsonObject;
    }
}
