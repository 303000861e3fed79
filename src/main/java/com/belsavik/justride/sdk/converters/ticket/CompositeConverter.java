/*
 * Converts a Composite model to and from a JSONObject with four keys: one integer size and three
 * strings. Reading creates an empty Composite and fills it field by field through setters. Writing
 * reads the same fields back through getters under the same keys.
 */
package com.belsavik.justride.sdk.converters.ticket;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.ticket.Composite;

import org.json.JSONException;
import org.json.JSONObject;

public class CompositeConverter extends BaseConverter<Composite> {

    /**
     * These keys are package-private rather than private, so other classes in this package can use
     * the same names.
     */
    static final String KEY_SIZE = "size";
    static final String KEY_FARE_TYPE = "fareType";
    static final String KEY_NAME = "name";
    static final String KEY_STRAPLINE = "strapline";

    CompositeConverter(final JsonConverter jsonConverter) {
        super(
            jsonConverter,
            Composite.class
        );
    }

    @Override
    protected Composite convertJSONObjectToModel(final JSONObject jsonObject)
        throws JSONException {

        // The model is built empty and filled with setters. Adding a field therefore needs a
        // setter call here and a put call in convertModelToJSONObject, or the two directions fall
        // out of step.
        final Composite composite = new Composite();
        composite.setSize(
            getInteger(jsonObject, KEY_SIZE)
        );
        composite.setFareType(
            getString(jsonObject, KEY_FARE_TYPE)
        );
        composite.setName(
            getString(jsonObject, KEY_NAME)
        );
        composite.setStrapline(
            getString(jsonObject, KEY_STRAPLINE)
        );
        return composite;
    }

    @Override
    protected JSONObject convertModelToJSONObject(final Composite composite)
        throws JSONException {

        final JSONObject jsonObject = new JSONObject();
        putInteger(jsonObject, KEY_SIZE, composite.getSize());
        putString(jsonObject, KEY_FARE_TYPE, composite.getFareType());
        putString(jsonObject, KEY_NAME, composite.getName());
        putString(jsonObject, KEY_STRAPLINE, composite.getStrapline());
        return jsonObject;
    }

}
