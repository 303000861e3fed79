/*
 * Maps each model class to its converter: setConverters rebuilds the map and getConverter looks up
 * the exact class, throwing JustRideSdkException if none was registered.
 */
package com.belsavik.justride.sdk.converters;

import com.belsavik.justride.sdk.exception.JustRideSdkException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonConverters {

    private final Map<Class<?>, BaseConverter<?>> convertersMap = new HashMap<Class<?>, BaseConverter<?>>();

    private void checkConverterExists(Class<?> type) throws JustRideSdkException {
        if (!convertersMap.containsKey(type)) {
            throw new JustRideSdkException("There is no registered JSON converter for " + type);
        }
    }

    @SuppressWarnings("unchecked")
    <T> BaseConverter<T> getConverter(Class<?> type) {
        checkConverterExists(type);
        return (BaseConverter<T>) convertersMap.get(type);
    }

    void setConverters(final List<BaseConverter<?>> converters) {
        // Clearing drops converters from any earlier call.
        this.convertersMap.clear();
        for (BaseConverter<?> converter : converters) {
            // Duplicate model classes keep the last converter in the list.
            convertersMap.put(converter.getModelClass(), converter);
        }
    }
}
