/*
 * Converts a stations response, which holds a list of stations and a list of lines, to and from
 * JSON under the keys "stations" and "lines". When reading, each array's element class
 * (StationInternal or Line) is passed to the inherited array getter alongside the key.
 */
package com.belsavik.justride.sdk.converters.brand_data;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.brand_data.Line;
import com.belsavik.justride.sdk.internal.models.brand_data.StationInternal;
import com.belsavik.justride.sdk.internal.models.brand_data.StationsResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class StationsResponseConverter extends BaseConverter<StationsResponse> {

    private static final String STATIONS = "stations";
    private static final String LINES = "lines";

    StationsResponseConverter(JsonConverter jsonConverter) {
        super(jsonConverter, StationsResponse.class);
    }

    @Override
    protected StationsResponse convertJSONObjectToModel(JSONObject jsonObject) throws JSONException {
        // Stations come first and lines second, matching the order of the StationsResponse
        // constructor's arguments.
        return new StationsResponse(
                getJSONArray(jsonObject, STATIONS, StationInternal.class),
                getJSONArray(jsonObject, LINES, Line.class));
    }

    @Override
    protected JSONObject convertModelToJSONObject(StationsResponse model)
            throws JSONException {
        JSONObject object = new JSONObject();
        // Both lists are written under the same keys the reader uses, so this output can be parsed
        // back by convertJSONObjectToModel.
        putJSONArray(object, STATIONS, model.getStations());
        putJSONArray(object, LINES, model.getLines());
        return object;
    }
}
