/*
 * Converts a Criteria to and from a JSON object whose single data key holds an array of
 * CriteriaData objects. The array is read through getJSONArray with the element class and written
 * back through putJSONArray.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.Criteria;
import com.belsavik.justride.sdk.internal.models.purchase.CriteriaData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link JsonConverter} for {@link Criteria}.
 */
public class CriteriaConverter extends BaseConverter<Criteria> {

    /**
     * Package-private rather than private, so other classes in this package can use the same key.
     */
    static final String KEY_DATA = "data";

    CriteriaConverter(final JsonConverter jsonConverter) {
        super(jsonConverter, Criteria.class);
    }

    @Override
    protected Criteria convertJSONObjectToModel(final JSONObject jsonObject) throws JSONException {
        return new Criteria(
                getJSONArray(jsonObject, KEY_DATA, CriteriaData.class)
        );
    }

    @Override
    protected JSONObject convertModelToJSONObject(final Criteria criteria) throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        putJSONArray(jsonObject, KEY_DATA, criteria.getData());
        return jsonObject;
    }
}
