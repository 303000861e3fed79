/*
 * Maps a purchase criteria entry to and from a JSON object with a "stepId" string and a "value"
 * array of strings. It does this through the BaseConverter read and write hooks.
 */
package com.belsavik.justride.sdk.converters.purchase;

import com.belsavik.justride.sdk.converters.BaseConverter;
import com.belsavik.justride.sdk.converters.JsonConverter;
import com.belsavik.justride.sdk.internal.models.purchase.CriteriaData;

import org.json.JSONException;
import org.json.JSONObject;

public class CriteriaDataConverter extends BaseConverter<CriteriaData> {

    /**
     * These keys are package-visible rather than private, so other classes in this package can use
     * the same names. Reading and writing both use them, so renaming one changes the JSON format
     * in both directions.
     */
    static final String KEY_STEP_ID = "stepId";
    static final String KEY_VALUE = "value";

    CriteriaDataConverter(JsonConverter jsonConverter) {
        super(jsonConverter, CriteriaData.class);
    }

    @Override
    protected CriteriaData convertJSONObjectToModel(JSONObject jsonObject) throws JSONException {
        // The "value" array is read with String.class, so each element is taken as a plain string
        // and not as a nested model.
        return new CriteriaData(
                getString(jsonObject, KEY_STEP_ID),
                getJSONArray(jsonObject, KEY_VALUE, String.class));
    }

    @Override
    protected JSONObject convertModelToJSONObject(CriteriaData criteriaData) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        putString(jsonObject, KEY_STEP_ID, criteriaData.getStepId());
        putJSONArray(jsonObject, KEY_VALUE, criteriaData.getValue());

        return jsonObject;
    }
}
