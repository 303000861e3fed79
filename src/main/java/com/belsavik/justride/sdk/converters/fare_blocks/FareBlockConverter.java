package com.belsavik.justride.sdk.converters.fare_blocks;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.fare_blocks.FareBlock;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fare block rule under the keys named like its fields. Date ranges ("yyyy/MM/dd-yyyy/MM/dd"),
 * days of the week ("MON" … "SUN") and time ranges ("HH:mm-HH:mm") are strings; "fareBlocks" is
 * an array of arrays of fare block ids.
 */
public class FareBlockConverter extends BaseConverter<FareBlock> {

    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_EXTERNAL_ID = "externalId";
    private static final String KEY_INVERT = "invert";
    private static final String KEY_LINES = "lines";
    private static final String KEY_DIRECTIONS = "directions";
    private static final String KEY_STATIONS = "stations";
    private static final String KEY_SUB_BRANDS = "subBrands";
    private static final String KEY_DATE_RANGES = "dateRanges";
    private static final String KEY_DAYS_OF_WEEK = "daysOfWeek";
    private static final String KEY_TIME_RANGES = "timeRanges";
    private static final String KEY_FARE_BLOCKS = "fareBlocks";

    FareBlockConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, FareBlock.class);
    }

    @Override
    protected FareBlock convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        List<List<Integer>> fareBlocks = null;
        final JSONArray outer = jsonObject.optJSONArray(KEY_FARE_BLOCKS);
        if (outer != null) {
            fareBlocks = new ArrayList<>();
            for (int i = 0; i < outer.length(); i++) {
                final JSONArray inner = outer.optJSONArray(i);
                if (inner == null) {
                    fareBlocks.add(null);
                    continue;
                }
                final List<Integer> ids = new ArrayList<>();
                for (int j = 0; j < inner.length(); j++) {
                    ids.add(inner.getInt(j));
                }
                fareBlocks.add(ids);
            }
        }
        return new FareBlock(
                getInteger(jsonObject, KEY_ID),
                getString(jsonObject, KEY_NAME),
                getString(jsonObject, KEY_EXTERNAL_ID),
                Boolean.TRUE.equals(getBoolean(jsonObject, KEY_INVERT)),
                getJSONArray(jsonObject, KEY_LINES, String.class),
                getJSONArray(jsonObject, KEY_DIRECTIONS, String.class),
                getJSONArray(jsonObject, KEY_STATIONS, String.class),
                getJSONArray(jsonObject, KEY_SUB_BRANDS, String.class),
                getJSONArray(jsonObject, KEY_DATE_RANGES, String.class),
                getJSONArray(jsonObject, KEY_DAYS_OF_WEEK, String.class),
                getJSONArray(jsonObject, KEY_TIME_RANGES, String.class),
                fareBlocks);
    }

    @Override
    protected JSONObject convertModelToJSONObject(final FareBlock model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putInteger(jsonObject, KEY_ID, model.getId());
        putString(jsonObject, KEY_NAME, model.getName());
        putString(jsonObject, KEY_EXTERNAL_ID, model.getExternalId());
        putBoolean(jsonObject, KEY_INVERT, model.isInvert());
        putJSONArray(jsonObject, KEY_LINES, model.getLines());
        putJSONArray(jsonObject, KEY_DIRECTIONS, model.getDirections());
        putJSONArray(jsonObject, KEY_STATIONS, model.getStations());
        putJSONArray(jsonObject, KEY_SUB_BRANDS, model.getSubBrands());
        putJSONArray(jsonObject, KEY_DATE_RANGES, model.getDateRanges());
        putJSONArray(jsonObject, KEY_DAYS_OF_WEEK, model.getDaysOfWeek());
        putJSONArray(jsonObject, KEY_TIME_RANGES, model.getTimeRanges());
        if (model.getFareBlocks() != null) {
            final JSONArray outer = new JSONArray();
            for (final List<Integer> ids : model.getFareBlocks()) {
                outer.put(ids == null ? JSONObject.NULL : new JSONArray(ids));
            }
            jsonObject.put(KEY_FARE_BLOCKS, outer);
        }
        return jsonObject;
    }
}
