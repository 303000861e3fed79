package com.belsavik.justride.sdk.converters;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base of every model converter. Subclasses map one model class to and from a JSONObject; the
 * getters here return null for a key that is absent or holds JSON null, and the putters leave out
 * a null value. Nested models and lists of models go through the shared JsonConverter.
 *
 * @param <T> the model class this converter handles.
 */
public abstract class BaseConverter<T> {

    private final JsonConverter jsonConverter;
    private final Class<T> modelClass;

    protected BaseConverter(final JsonConverter jsonConverter, final Class<T> modelClass) {
        this.jsonConverter = jsonConverter;
        this.modelClass = modelClass;
    }

    public Class<T> getModelClass() {
        return modelClass;
    }

    protected abstract T convertJSONObjectToModel(JSONObject object) throws JSONException;

    protected abstract JSONObject convertModelToJSONObject(T model) throws JSONException;

    public T convert(final String json) throws JSONException {
        return convertJSONObjectToModel(new JSONObject(json));
    }

    public String convert(final T model) throws JSONException {
        return convertModelToJSONObject(model).toString();
    }

    protected String getString(final JSONObject object, final String key) throws JSONException {
        return object.isNull(key) ? null : object.getString(key);
    }

    protected Integer getInteger(final JSONObject object, final String key) throws JSONException {
        return object.isNull(key) ? null : object.getInt(key);
    }

    protected Integer getInteger(final JSONObject object, final String key, final Integer fallback)
            throws JSONException {
        final Integer value = getInteger(object, key);
        return value == null ? fallback : value;
    }

    protected Long getLong(final JSONObject object, final String key) throws JSONException {
        return object.isNull(key) ? null : object.getLong(key);
    }

    protected Long getLong(final JSONObject object, final String key, final Long fallback)
            throws JSONException {
        final Long value = getLong(object, key);
        return value == null ? fallback : value;
    }

    protected Boolean getBoolean(final JSONObject object, final String key) throws JSONException {
        return object.isNull(key) ? null : object.getBoolean(key);
    }

    protected Double getDouble(final JSONObject object, final String key) throws JSONException {
        return object.isNull(key) ? null : object.getDouble(key);
    }

    protected BigDecimal getBigDecimal(final JSONObject object, final String key)
            throws JSONException {
        return object.isNull(key) ? null : new BigDecimal(object.get(key).toString());
    }

    /**
     * Dates travel as milliseconds since the epoch.
     */
    protected Date getDate(final JSONObject object, final String key) throws JSONException {
        final Long millis = getLong(object, key);
        return millis == null ? null : new Date(millis);
    }

    protected <M> M getJSONObject(final JSONObject object, final String key, final Class<M> type)
            throws JSONException {
        return object.isNull(key)
                ? null : jsonConverter.convertJSONObjectToModel(object.getJSONObject(key), type);
    }

    /**
     * Strings, numbers and booleans are read as they stand; any other element type is converted
     * as a model.
     */
    @SuppressWarnings("unchecked")
    protected <M> List<M> getJSONArray(final JSONObject object, final String key, final Class<M> type)
            throws JSONException {
        if (object.isNull(key)) {
            return null;
        }
        final JSONArray array = object.getJSONArray(key);
        final List<M> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            if (type == String.class) {
                list.add((M) array.getString(i));
            } else if (type == Integer.class) {
                list.add((M) Integer.valueOf(array.getInt(i)));
            } else if (type == Long.class) {
                list.add((M) Long.valueOf(array.getLong(i)));
            } else if (type == Boolean.class) {
                list.add((M) Boolean.valueOf(array.getBoolean(i)));
            } else if (type == Double.class) {
                list.add((M) Double.valueOf(array.getDouble(i)));
            } else if (type == BigDecimal.class) {
                list.add((M) new BigDecimal(array.get(i).toString()));
            } else {
                list.add(jsonConverter.convertJSONObjectToModel(array.getJSONObject(i), type));
            }
        }
        return list;
    }

    protected void putString(final JSONObject object, final String key, final String value)
            throws JSONException {
        object.put(key, value);
    }

    protected void putInteger(final JSONObject object, final String key, final Integer value)
            throws JSONException {
        object.put(key, value);
    }

    protected void putLong(final JSONObject object, final String key, final Long value)
            throws JSONException {
        object.put(key, value);
    }

    protected void putBoolean(final JSONObject object, final String key, final Boolean value)
            throws JSONException {
        object.put(key, value);
    }

    protected void putDouble(final JSONObject object, final String key, final Double value)
            throws JSONException {
        object.put(key, value);
    }

    protected void putBigDecimal(final JSONObject object, final String key, final BigDecimal value)
            throws JSONException {
        object.put(key, value);
    }

    protected void putDate(final JSONObject object, final String key, final Date value)
            throws JSONException {
        object.put(key, value == null ? null : (Object) value.getTime());
    }

    protected <M> void putJSONObject(final JSONObject object, final String key, final M model)
            throws JSONException {
        if (model != null) {
            object.put(key, jsonConverter.convertModelToJSONObject(model));
        }
    }

    protected void putJSONArray(final JSONObject object, final String key, final List<?> list)
            throws JSONException {
        if (list == null) {
            return;
        }
        final JSONArray array = new JSONArray();
        for (final Object element : list) {
            if (element instanceof String || element instanceof Number
                    || element instanceof Boolean) {
                array.put(element);
            } else {
                array.put(jsonConverter.convertModelToJSONObject(element));
            }
        }
        object.put(key, array);
    }
}
