package com.belsavik.justride.sdk.helpers;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Null-tolerant collection helpers.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static <T> List<T> emptyIfNull(final List<T> list) {
        return list == null ? Collections.<T>emptyList() : list;
    }

    public static boolean isNullOrEmpty(final Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
