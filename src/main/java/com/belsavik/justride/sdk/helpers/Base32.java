package com.belsavik.justride.sdk.helpers;

/**
 * RFC 4648 Base32 text of bytes (upper-case alphabet, no padding), for payloads that must be
 * typed or read out.
 */
public class Base32 {

    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".toCharArray();

    public final String encode(final byte[] bytes) {
        final StringBuilder text = new StringBuilder((bytes.length * 8 + 4) / 5);
        int buffer = 0;
        int bitsLeft = 0;
        for (final byte b : bytes) {
            buffer = (buffer << 8) | (b & 0xff);
            bitsLeft += 8;
            while (bitsLeft >= 5) {
                text.append(ALPHABET[(buffer >> (bitsLeft - 5)) & 0x1f]);
                bitsLeft -= 5;
            }
        }
        if (bitsLeft > 0) {
            text.append(ALPHABET[(buffer << (5 - bitsLeft)) & 0x1f]);
        }
        return text.toString();
    }
}
