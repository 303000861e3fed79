/*
 * Maps an EnvironmentDetails model to and from a flat JSON object of eleven string fields, one per
 * key constant below. Reading passes each looked-up value straight into the model's constructor,
 * and writing copies each getter into a new object under the same key. The two directions stay
 * symmetric only while both keep using the same constants.
 */
package com.belsavik.justride.sdk.converters.error_logging;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.error_logging.EnvironmentDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class EnvironmentDetailsConverter extends BaseConverter<EnvironmentDetails> {

    /**
     * Each key is used both when reading and when writing, so changing one renames that field in
     * both directions.
     */
    private static final String KEY_APP_ID = "appId";

    private static final String KEY_APP_VERSION = "appVersion";

    private static final String KEY_BRAND_ID = "brandId";

    private static final String KEY_CLIENT_ID = "clientId";

    private static final String KEY_DEVICE_MODEL = "deviceModel";

    private static final String KEY_DEVICE_ID = "deviceId";

    private static final String KEY_PLATFORM_NAME = "platformName";

    private static final String KEY_REPORTING_CHANNEL = "reportingChannel";

    private static final String KEY_SDK_VERSION = "sdkVersion";

    private static final String KEY_TIME_ZONE = "timeZone";

    private static final String KEY_TRAFFIC_SOURCE = "trafficSource";

    /**
     * Package-private, so only code in this package can build it, as ErrorLoggerConvertersProvider
     * does; it hands the shared JsonConverter and the model class up to BaseConverter.
     */
    EnvironmentDetailsConverter(JsonConverter jsonConverter) {
        super(jsonConverter, EnvironmentDetails.class);
    }

    @Override
    protected EnvironmentDetails convertJSONObjectToModel(JSONObject jsonObject)
            throws JSONException {
        // Arguments are positional and each comes from getString, so their order must match the
        // constructor's parameters; a swap would still compile but would store values in the wrong
        // fields.
        EnvironmentDetails environmentDetails =
                new EnvironmentDetails(
                        getString(jsonObject, KEY_APP_ID),
                        getString(jsonObject, KEY_APP_VERSION),
                        getString(jsonObject, KEY_BRAND_ID),
                        getString(jsonObject, KEY_CLIENT_ID),
                        getString(jsonObject, KEY_DEVICE_MODEL),
                        getString(jsonObject, KEY_DEVICE_ID),
                        getString(jsonObject, KEY_PLATFORM_NAME),
                        getString(jsonObject, KEY_REPORTING_CHANNEL),
                        getString(jsonObject, KEY_SDK_VERSION),
                        getString(jsonObject, KEY_TIME_ZONE),
                        getString(jsonObject, KEY_TRAFFIC_SOURCE));

        return environmentDetails;
    }

    @Override
    protected JSONObject convertModelToJSONObject(EnvironmentDetails environmentDetails)
            throws JSONException {
        // A fresh object is built on each call, and keys are written in the same order they are
        // read above.
        JSONObject result = new JSONObject();

        putString(result, KEY_APP_ID, environmentDetails.getAppId());
        putString(result, KEY_APP_VERSION, environmentDetails.getAppVersion());
        putString(result, KEY_BRAND_ID, environmentDetails.getBrandId());
        putString(result, KEY_CLIENT_ID, environmentDetails.getClientId());
        putString(result, KEY_DEVICE_MODEL, environmentDetails.getDeviceModel());
        putString(result, KEY_DEVICE_ID, environmentDetails.getDeviceId());
        putString(result, KEY_PLATFORM_NAME, environmentDetails.getPlatformName());
        putString(result, KEY_REPORTING_CHANNEL, environmentDetails.getReportingChannel());
        putString(result, KEY_SDK_VERSION, environmentDetails.getSdkVersion());
        putString(result, KEY_TIME_ZONE, environmentDetails.getTimeZone());
        putString(result, KEY_TRAFFIC_SOURCE, environmentDetails.getTrafficSource());

        return result;
    }
}
