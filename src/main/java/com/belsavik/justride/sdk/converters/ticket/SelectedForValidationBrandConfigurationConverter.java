/*
 * Converts a SelectedForValidationBrandConfiguration between JSON and the model using three keys:
 * a colour string, an unsynced-activation flag and a duration in seconds held as a long. The same
 * keys are used for reading and writing.
 */
package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.ticket.SelectedForValidationBrandConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectedForValidationBrandConfigurationConverter
        extends BaseConverter<SelectedForValidationBrandConfiguration> {

    /**
     * The JSON key is spelled colour, while the model getter used below is getColor; the wire name
     * follows this constant, not the getter.
     */
    private static final String KEY_COLOUR = "colour";
    private static final String KEY_UNSYNCED_ACTIVATION_ENABLED = "unsyncedActivationEnabled";
    /**
     * Read with getLong and written with putLong, so the seconds value keeps the long range on
     * both sides.
     */
    private static final String KEY_RECENT_ACTIVATION_DURATION_IN_SECONDS = "recentActivationDurationInSeconds";

    SelectedForValidationBrandConfigurationConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, SelectedForValidationBrandConfiguration.class);
    }

    @Override
    protected SelectedForValidationBrandConfiguration convertJSONObjectToModel(final JSONObject jsonObject)
            throws JSONException {
        // The argument order is colour, unsynced flag, duration, matching the three getters used
        // when writing.
        return new SelectedForValidationBrandConfiguration(
                getString(jsonObject, KEY_COLOUR),
                getBoolean(jsonObject, KEY_UNSYNCED_ACTIVATION_ENABLED),
                getLong(jsonObject, KEY_RECENT_ACTIVATION_DURATION_IN_SECONDS)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final SelectedForValidationBrandConfiguration model)
            throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        putString(jsonObject, KEY_COLOUR, model.getColor());
        putBoolean(jsonObject, KEY_UNSYNCED_ACTIVATION_ENABLED, model.getUnsyncedActivationEnabled());
        putLong(jsonObject, KEY_RECENT_ACTIVATION_DURATION_IN_SECONDS, model.getRecentActivationDurationInSeconds());

        return jsonObject;
    }
}
