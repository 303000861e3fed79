/*
 * Converts a station record to and from JSON. Scalar fields go through the inherited typed getters
 * and putters, while the nested externalIds object is handled by the two map helpers defined here.
 * Reading builds the model through its Builder, starting from the integer station id. Writing
 * emits the same eleven keys, so an object this class writes can be read back by it.
 */
package com.belsavik.justride.sdk.converters.brand_data;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.brand_data.StationInternal;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StationInternalConverter extends BaseConverter<StationInternal> {

    /**
     * The key constants are package-visible, so other classes in this package can refer to the
     * same field names.
     */
    static final String KEY_STATION_ID = "id";
    static final String KEY_NAME = "name";
    static final String KEY_SHORT_NAME = "shortName";
    static final String KEY_LONG_NAME = "longName";
    static final String KEY_ZONE_ID = "zoneId";
    static final String KEY_SUB_BRAND = "subBrand";
    static final String KEY_LAT = "lat";
    static final String KEY_LON = "lon";
    static final String KEY_EXTERNAL_IDS = "externalIds";
    static final String KEY_HIDDEN = "hidden";
    static final String KEY_IMPORTANT = "important";

    StationInternalConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, StationInternal.class);
    }

    /**
     * Returns null when the key is absent or holds JSON null, since isNull is true in both cases.
     * Otherwise it returns a new map of only the string-valued entries. For example,
     * {"a":"X1","b":7} yields {a=X1}, and the numeric entry is dropped without error. If the value
     * is present but is not an object, getJSONObject throws JSONException.
     */
    Map<String, String> getMapOfExternalStationId(JSONObject object,
            String key) throws JSONException {
        if (object.isNull(key)) {
            return null;
        }
        JSONObject jsonObject = object.getJSONObject(key);
        Map<String, String> map = new HashMap<>();
        Iterator<String> jsonObjectKeys = jsonObject.keys();
        while (jsonObjectKeys.hasNext()) {
            String jsonObjectKey = jsonObjectKeys.next();
            Object jsonObjectValue = jsonObject.get(jsonObjectKey);
            if (jsonObjectValue instanceof String) {
                map.put(jsonObjectKey, (String) jsonObjectValue);
            }
        }
        return map;
    }

    /**
     * This mirrors the reader. A null map is written as an explicit JSONObject.NULL, which the
     * reader's isNull check turns back into null. A non-null map becomes a nested JSON object of
     * its entries.
     */
    void putMapOfExternalStationId(JSONObject object,
            String key,
            Map<String, String> map)
            throws JSONException {
        if (map == null) {
            object.put(key, JSONObject.NULL);
        } else {
            object.put(key, new JSONObject(map));
        }
    }

    @Override
    protected StationInternal convertJSONObjectToModel(JSONObject object) throws JSONException {
        // The station id goes to the Builder's constructor rather than a setter. The other fields
        // are set one by one, and build() produces the model.
        return new StationInternal.Builder(getInteger(object, KEY_STATION_ID))
                .setName(getString(object, KEY_NAME))
                .setShortName(getString(object, KEY_SHORT_NAME))
                .setLongName(getString(object, KEY_LONG_NAME))
                .setZoneId(getString(object, KEY_ZONE_ID))
                .setSubBrand(getString(object, KEY_SUB_BRAND))
                .setLat(getBigDecimal(object, KEY_LAT))
                .setLon(getBigDecimal(object, KEY_LON))
                .setHidden(getBoolean(object, KEY_HIDDEN))
                .setImportant(getBoolean(object, KEY_IMPORTANT))
                .setExternalIds(getMapOfExternalStationId(object, KEY_EXTERNAL_IDS))
                .build();
    }

    @Override
    protected JSONObject convertModelToJSONObject(StationInternal model) throws JSONException {
        JSONObject object = new JSONObject();
        putInteger(object, KEY_STATION_ID, model.getStationId());
        putString(object, KEY_NAME, model.getName());
        putString(object, KEY_SHORT_NAME, model.getShortName());
        putString(object, KEY_LONG_NAME, model.getLongName());
        putString(object, KEY_ZONE_ID, model.getZoneId());
        putString(object, KEY_SUB_BRAND, model.getSubBrand());
        putBigDecimal(object, KEY_LAT, model.getLat());
        putBigDecimal(object, KEY_LON, model.getLon());
        putBoolean(object, KEY_HIDDEN, model.isHidden());
        putBoolean(object, KEY_IMPORTANT, model.isImportant());
        putMapOfExternalStationId(object, KEY_EXTERNAL_IDS, model.getExternalIds());
        return object;
    }
}
