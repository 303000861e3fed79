/*
 * Converts a route between JSON and the Route model: integer origin and destination ids, plus an
 * integer array of via-station ids, written back under the same keys. Unlike the other converters
 * here, it builds the model with the no-argument constructor and setters.
 */
package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.ticket.Route;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteConverter extends BaseConverter<Route> {
    private static final String KEY_ORIGIN_ID = "originId";
    private static final String KEY_DESTINATION_ID = "destinationId";
    private static final String KEY_AVAILABLE_VIA_STATION_IDS = "availableViaStationIds";

    RouteConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, Route.class);
    }

    @Override
    protected Route convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        // Because the model is built with setters, the order of these steps does not matter,
        // unlike the positional constructors elsewhere.
        final Route route = new Route();

        route.setOriginId(getInteger(jsonObject, KEY_ORIGIN_ID));
        route.setDestinationId(getInteger(jsonObject, KEY_DESTINATION_ID));
        // The via-station ids are read as an array of Integer elements, matching the integer
        // origin and destination ids.
        route.setAvailableViaStationIds(getJSONArray(jsonObject, KEY_AVAILABLE_VIA_STATION_IDS, Integer.class));

        return route;
    }

    @Override
    protected JSONObject convertModelToJSONObject(final Route model) throws JSONException {
        final JSONObject jsonObject = new JSONObject();

        putInteger(jsonObject, KEY_ORIGIN_ID, model.getOriginId());
        putInteger(jsonObject, KEY_DESTINATION_ID, model.getDestinationId());
        putJSONArray(jsonObject, KEY_AVAILABLE_VIA_STATION_IDS, model.getAvailableViaStationIds());

        return jsonObject;
    }
}
