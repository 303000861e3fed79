package com.belsavik.justride.sdk.helpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unmodifiable copies of lists, so models never share a list with their callers.
 */
public final class ImmutableLists {

    private ImmutableLists() {
    }

    public static <T> List<T> copyOf(final List<T> list) {
        return Collections.unmodifiableList(new ArrayList<>(list));
    }

    public static <T> List<T> nullableCopyOf(final List<T> list) {
        return list == null ? null : copyOf(list);
    }
}
