package com.belsavik.justride.sdk.converters;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverter {

    private final JsonConverters jsonConverters;

    public JsonConverter(
            final JsonConverters jsonConverters) {
        this.jsonConverters = jsonConverters;
    }

    /**
     * Converts a JSON string into a model.
     * @param json JSON string to convert.
     * @param type Type of the model.
     * @param <T> JSON model.
     * @return Model.
     * @throws JSONException If the JSON string is invalid.
     */
    public <T> T convert(
            final String json,
            final Class<T> type)
            throws JSONException {
        // A null string returns null without any lookup, so an unregistered type is not reported
        // for null input.
        if (json == null) {
            return null;
        }
        return this.<T>getConverter(type).convert(json);
    }

    /**
     * Converts a JSON object into a model.
     * @param jsonObject JSON object to convert.
     * @param type Type of the model.
     * @param <T> JSON model.
     * @return Model.
     * @throws JSONException If the JSON object is invalid.
     */
    public <T> T convertJSONObjectToModel(
            final JSONObject jsonObject,
            final Class<T> type)
            throws JSONException {
        // There is no null check here; the JSON object goes to the converter as given.
        return this.<T>getConverter(type).convertJSONObjectToModel(jsonObject);
    }

    /**
     * Converts a model into a JSONObject.
     * @param model Model to convert.
     * @param <T> JSON model.
     * @return JSONObject.
     * @throws JSONException If the JSON object cannot be created correctly.
     */
    public <T> JSONObject convertModelToJSONObject(
            final T model)
            throws JSONException {
        // The lookup uses the runtime class, so a null model throws NullPointerException. A
        // subclass of a registered model is found only if it is registered itself.
        return getConverter(model.getClass()).convertModelToJSONObject(model);
    }

    /**
     * Gets a converter from the list of registered converters.
     * @param type The class of the model which will be converted.
     * @param <T> JSON model.
     * @return JSON converter.
     */
    <T> BaseConverter<T> getConverter(Class<?> type) {
        // Throws the unchecked JustRideSdkException when the exact class has no registered
        // converter.
        return jsonConverters.getConverter(type);
    }

    /**
     * Converts a model into a JSON string.
     * @param model Model to convert.
     * @param <T> JSON model.
     * @return JSON string.
     * @throws JSONException If the json object cannot be created correctly.
     */
    public <T> String convert(T model) throws JSONException {
        // Unlike convertModelToJSONObject, a null model returns null here.
        if (model == null) {
            return null;
        }
        return getConverter(model.getClass()).convert(model);
    }
}
