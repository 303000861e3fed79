/*
 * Converts a BarcodeSummary to and from a JSONObject that holds its name, symbology and dynamic
 * flag, each read back under the key it was written with.
 */
package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.models.ticket.BarcodeSummary;

import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeSummaryConverter extends BaseConverter<BarcodeSummary> {

    private static final String DYNAMIC = "dynamic";
    private static final String NAME = "name";
    private static final String SYMBOLOGY = "symbology";

    BarcodeSummaryConverter(final JsonConverter jsonConverter) {
        super(
            jsonConverter,
            BarcodeSummary.class
        );
    }

    @Override
    protected BarcodeSummary convertJSONObjectToModel(final JSONObject jsonObject)
        throws JSONException {

        // The constructor takes name, symbology, then the flag. Boolean.TRUE.equals gives false
        // both when getBoolean returns null and when it returns false.
        return new BarcodeSummary(
            getString(jsonObject, NAME),
            getString(jsonObject, SYMBOLOGY),
            Boolean.TRUE.equals(
                getBoolean(jsonObject, DYNAMIC)
            )
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final BarcodeSummary barcodeSummary)
        throws JSONException {

        // The output starts empty and gets only these three keys, so no other key in the JSON that
        // was read is carried over.
        final JSONObject jsonObject = new JSONObject();
        putString(jsonObject, NAME, barcodeSummary.getName());
        putString(jsonObject, SYMBOLOGY, barcodeSummary.getSymbology());
        putBoolean(
            jsonObject,
            DYNAMIC,
            barcodeSummary.isDynamic()
        );
        return jsonObject;
    }

}
