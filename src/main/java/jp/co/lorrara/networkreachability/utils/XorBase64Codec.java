/*
 * Transforms strings by XORing their UTF-8 bytes with a repeating key and Base64-encoding the
 * result without line breaks. Decoding runs Base64 decoding and then the same XOR, which restores
 * the bytes because XOR with the same key byte is its own inverse. xorDecode always uses the class
 * constant as its key, so it reverses xorEncode only for strings encoded with that same key.
 */
package jp.co.lorrara.networkreachability.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;


public abstract class XorBase64Codec {

    private static final String MY_XOR_KEY = "0123456789012345";

    public static String xorEncode(String key, String value) {

        // A null or empty value passes through unchanged; with a non-empty value, a null or empty
        // key throws IllegalArgumentException.
        if (TextUtils.isEmpty(value)) {
            return value;
        }

        if (!TextUtils.isEmpty(key)) {
            byte[] data = value.getBytes(StandardCharsets.UTF_8);
            byte[] yekBytes = key.getBytes(StandardCharsets.UTF_8);

            byte[] encrypt = new byte[data.length];

            for (int i = 0; i < data.length; i++) {
                // Key bytes repeat: with a 16-byte key, data byte 17 is XORed with key byte 1.
                encrypt[i] = (byte) (data[i] ^ yekBytes[i % yekBytes.length]);
            }

            return new String(Base64.encode(encrypt, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } else {
            throw new IllegalArgumentException();
        }
    }

    public static String xorDecode(String value) {

        if (TextUtils.isEmpty(value)) {
            return value;
        }

        if (!TextUtils.isEmpty(MY_XOR_KEY)) {
            // Malformed Base64 input makes Base64.decode throw IllegalArgumentException.
            byte[] data = android.util.Base64.decode(value, android.util.Base64.NO_WRAP);
            byte[] yekBytes = MY_XOR_KEY.getBytes(StandardCharsets.UTF_8);

            byte[] decrypt = new byte[data.length];

            for (int i = 0; i < data.length; i++) {
                decrypt[i] = (byte) (data[i] ^ yekBytes[i % yekBytes.length]);
            }

            return new String(decrypt, StandardCharsets.UTF_8);
        } else {
            throw new IllegalArgumentException();
        }
    }
}
