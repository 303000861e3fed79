package com.belsavik.justride.sdk.helpers;

/**
 * Standard Base64 (RFC 4648) as services of the locator.
 */
public final class Base64 {

    private Base64() {
    }

    public static class Decoder {

        public final byte[] decode(final String encoded) {
            return java.util.Base64.getDecoder().decode(encoded);
        }
    }

    public static class Encoder {

        public final String encode(final byte[] bytes) {
            return java.util.Base64.getEncoder().encodeToString(bytes);
        }
    }
}
