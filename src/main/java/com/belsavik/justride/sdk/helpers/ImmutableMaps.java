package com.belsavik.justride.sdk.helpers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Unmodifiable copies of maps.
 */
public final class ImmutableMaps {

    private ImmutableMaps() {
    }

    public static <K, V> Map<K, V> copyOf(final Map<K, V> map) {
        return Collections.unmodifiableMap(new HashMap<>(map));
    }
}
