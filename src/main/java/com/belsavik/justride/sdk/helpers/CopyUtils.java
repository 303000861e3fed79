package com.belsavik.justride.sdk.helpers;

import java.util.Date;

/**
 * Defensive copies of mutable values such as dates.
 */
public final class CopyUtils {

    private CopyUtils() {
    }

    public static Date copyOf(final Date date) {
        return new Date(date.getTime());
    }

    public static Date nullableCopyOf(final Date date) {
        return date == null ? null : copyOf(date);
    }
}
