package com.belsavik.justride.sdk.helpers;

import java.nio.charset.StandardCharsets;

/**
 * String helpers used across the SDK.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(final String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(final String value) {
        return !isEmpty(value);
    }

    /**
     * Null becomes the empty string.
     */
    public static String getNonNullString(final String value) {
        return value == null ? "" : value;
    }

    /**
     * True for a non-empty string made only of the digits 0 to 9.
     */
    public static boolean isDigits(final String value) {
        return value != null && value.matches("[0-9]+");
    }

    /**
     * Reads the bytes as UTF-8 text.
     */
    public static String convertBytesToString(final byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
