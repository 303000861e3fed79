package com.belsavik.justride.sdk.helpers;

/**
 * Lower-case hexadecimal text of bytes.
 */
public final class Hex {

    private Hex() {
    }

    /**
     * Writes two hex digits for each byte.
     */
    public static class Encoder {

        private static final char[] DIGITS = "0123456789abcdef".toCharArray();

        public final String encode(final byte[] bytes) {
            final char[] text = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                text[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0f];
                text[i * 2 + 1] = DIGITS[bytes[i] & 0x0f];
            }
            return new String(text);
        }
    }
}
