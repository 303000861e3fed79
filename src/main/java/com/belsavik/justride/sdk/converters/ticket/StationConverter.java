/*
 * Converts a station between JSON and the Station model using ten keys: an integer id, the names,
 * zone and sub-brand as strings, latitude and longitude as BigDecimal, and two boolean flags. The
 * key constants here have no KEY_ prefix, unlike the other converters.
 */
package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.models.brand_data.Station;

import org.json.JSONException;
import org.json.JSONObject;

public class StationConverter extends BaseConverter<Station> {
    private static final String STATION_ID = "stationId";
    private static final String NAME = "name";
    private static final String SHORT_NAME = "shortName";
    private static final String LONG_NAME = "longName";
    private static final String LON = "lon";
    private static final String LAT = "lat";
    private static final String ZONE_ID = "zoneId";
    private static final String SUB_BRAND = "subBrand";
    private static final String HIDDEN = "hidden";
    private static final String IMPORTANT = "important";

    StationConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, Station.class);
    }

    @Override
    protected Station convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        // Lat comes before lon in the constructor, while the constants declare lon first. The two
        // BigDecimal arguments would swap silently if reordered, and so would the six String-typed
        // name, zone and sub-brand arguments above them.
        return new Station(
                getInteger(jsonObject, STATION_ID),
                getString(jsonObject, NAME),
                getString(jsonObject, SHORT_NAME),
                getString(jsonObject, LONG_NAME),
                getString(jsonObject, ZONE_ID),
                getString(jsonObject, SUB_BRAND),
                getBigDecimal(jsonObject, LAT),
                getBigDecimal(jsonObject, LON),
                Boolean.TRUE.equals(getBoolean(jsonObject, HIDDEN)),
                Boolean.TRUE.equals(getBoolean(jsonObject, IMPORTANT))
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final Station model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        putInteger(jsonObject, STATION_ID, model.getStationId());
        putString(jsonObject, NAME, model.getName());
        putString(jsonObject, SHORT_NAME, model.getShortName());
        putString(jsonObject, LONG_NAME, model.getLongName());
        putString(jsonObject, ZONE_ID, model.getZoneId());
        putString(jsonObject, SUB_BRAND, model.getSubBrand());
        putBigDecimal(jsonObject, LAT, model.getLat());
        putBigDecimal(jsonObject, LON, model.getLon());
        // A flag that was null when read was stored as false, so it is written back through
        // putBoolean as false rather than as the original null.
        putBoolean(jsonObject, HIDDEN, model.isHidden());
        putBoolean(jsonObject, IMPORTANT, model.isImportant());

        return jsonObject;
    }
}
