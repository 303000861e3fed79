package com.belsavik.justride.sdk.converters.brand_data;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.brand_data.Line;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A line of the stations data: its station ids under "stationIds".
 */
public class LineConverter extends BaseConverter<Line> {

    private static final String KEY_STATION_IDS = "stationIds";

    LineConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, Line.class);
    }

    @Override
    protected Line convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        return new Line(getJSONArray(jsonObject, KEY_STATION_IDS, Integer.class));
    }

    @Override
    protected JSONObject convertModelToJSONObject(final Line model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONArray(jsonObject, KEY_STATION_IDS, model.getStationIds());
        return jsonObject;
    }
}
