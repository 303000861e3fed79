/*
 * Converts the sync data for a ticket activation between JSON and TicketActivationSyncData: the
 * activation start as a long and the geolocation as a nested GeolocationData, written back under
 * the same two keys.
 */
package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.geolocation.GeolocationData;
import com.belsavik.justride.sdk.internal.models.ticket.TicketActivationSyncData;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketActivationSyncDataConverter extends BaseConverter<TicketActivationSyncData> {
    /**
     * The constant's name is plural, but its wire key is activationStart in the singular, and both
     * reading and writing use that key.
     */
    private static final String KEY_ACTIVATION_STARTS = "activationStart";
    private static final String KEY_GEOLOCATION = "geolocation";

    TicketActivationSyncDataConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, TicketActivationSyncData.class);
    }

    @Override
    protected TicketActivationSyncData convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        return new TicketActivationSyncData(
            getLong(jsonObject, KEY_ACTIVATION_STARTS),
            getJSONObject(jsonObject, KEY_GEOLOCATION, GeolocationData.class)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final TicketActivationSyncData model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        putLong(jsonObject, KEY_ACTIVATION_STARTS, model.getActivationStart());
        putJSONObject(jsonObject, KEY_GEOLOCATION, model.getGeolocation());

        return jsonObject;
    }
}
