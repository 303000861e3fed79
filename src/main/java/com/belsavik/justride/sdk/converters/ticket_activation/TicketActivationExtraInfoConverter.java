/*
 * Maps a TicketActivationExtraInfo to and from a JSON object that holds one nested object under
 * the geolocation key. The nested part is handled by the BaseConverter helpers, which are given
 * the GeolocationData class to read and write it. Both directions use the same key constant, so
 * output from one can be read back by the other.
 */
package com.belsavik.justride.sdk.converters.ticket_activation;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.geolocation.GeolocationData;
import com.belsavik.justride.sdk.internal.models.ticket_activation.TicketActivationExtraInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketActivationExtraInfoConverter
        extends BaseConverter<TicketActivationExtraInfo> {

    /**
     * Shared by both conversion directions, so changing it breaks reading any JSON written with
     * the old key.
     */
    private static final String KEY_GEOLOCATION_DATA = "geolocationData";

    /**
     * Package-private, so only code in this package can create the converter. The model class
     * passed to the superclass is the type this converter produces.
     */
    TicketActivationExtraInfoConverter(
            final JsonConverter jsonConverter
    ) {
        super(jsonConverter, TicketActivationExtraInfo.class);
    }

    @Override
    protected TicketActivationExtraInfo convertJSONObjectToModel(
            final JSONObject jsonObject
    ) throws JSONException {
        // The extra info wraps just the geolocation data, so the object is built from that one
        // nested value.
        return new TicketActivationExtraInfo(
                getJSONObject(
                        jsonObject,
                        KEY_GEOLOCATION_DATA,
                        GeolocationData.class
                )
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(
            final TicketActivationExtraInfo model
    ) throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        putJSONObject(
                jsonObject,
                KEY_GEOLOCATION_DATA,
                model.getGeolocationData()
        );

        return jsonObject;
    }
}
