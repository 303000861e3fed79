/*
 * Maps a GeolocationData to and from a flat JSON object with the keys lat, lon, accuracy and
 * timestamp. Latitude, longitude and accuracy are read as doubles and the timestamp as a long. The
 * BaseConverter superclass receives the shared JsonConverter and the model class, and this class
 * supplies only the two per-field mappings.
 */
package com.belsavik.justride.sdk.converters.geolocation;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.geolocation.GeolocationData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link JsonConverter} for {@link GeolocationData}.
 */
public class GeolocationDataConverter extends BaseConverter<GeolocationData> {

    private static final String KEY_LAT = "lat";
    private static final String KEY_LON = "lon";
    private static final String KEY_ACCURACY = "accuracy";
    private static final String KEY_TIMESTAMP = "timestamp";

    /**
     * Package-private, so only code in this package can create the converter. The class token
     * tells the superclass which model this converter handles.
     */
    GeolocationDataConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, GeolocationData.class);
    }

    @Override
    protected GeolocationData convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {

        // Argument order must match the GeolocationData constructor: latitude, longitude,
        // accuracy, then timestamp.
        return new GeolocationData(
                getDouble(jsonObject, KEY_LAT),
                getDouble(jsonObject, KEY_LON),
                getDouble(jsonObject, KEY_ACCURACY),
                getLong(jsonObject, KEY_TIMESTAMP)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final GeolocationData model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putDouble(jsonObject, KEY_LAT, model.getLatitude());
        putDouble(jsonObject, KEY_LON, model.getLongitude());
        putDouble(jsonObject, KEY_ACCURACY, model.getAccuracy());
        putLong(jsonObject, KEY_TIMESTAMP, model.getTimestamp());
        return jsonObject;
    }
}
