package jp.co.draralor.wnavimodule.libs.comm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The module's encryption of the values it sends to the account server: a key made once per
 * installation, AES with that key, the results as Base64 text.
 */
public class CryptUtils {

    private static final String PREF_FILE_NAME = "wnavi_crypt";
    private static final String PREF_KEY_SHARED_KEY = "shared_key";
    private static final int KEY_LENGTH = 16;

    /**
     * The installation's shared key (hex text of 16 random bytes), made on the first call and kept.
     */
    public static String generateSharedKey(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        String key = pref.getString(PREF_KEY_SHARED_KEY, null);
        if (key == null) {
            byte[] bytes = new byte[KEY_LENGTH];
            new SecureRandom().nextBytes(bytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            key = sb.toString();
            pref.edit().putString(PREF_KEY_SHARED_KEY, key).apply();
        }
        return key;
    }

    /**
     * The data encrypted with AES under the shared key, as Base64 text bytes (URL safe, no wrap).
     */
    public static byte[] encrypt(String sharedKey, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes(sharedKey), "AES"));
            return Base64.encode(cipher.doFinal(data), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The text that tells the server the shared key: the key's bytes as Base64 text.
     */
    public static String generateCipherText(String sharedKey) {
        return Base64.encodeToString(keyBytes(sharedKey), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    // the 16 key bytes from the hex text
    private static byte[] keyBytes(String sharedKey) {
        byte[] hex = sharedKey.getBytes(StandardCharsets.US_ASCII);
        byte[] key = new byte[KEY_LENGTH];
        for (int i = 0; i < KEY_LENGTH && i * 2 + 1 < hex.length; i++) {
            key[i] = (byte) Integer.parseInt(new String(hex, i * 2, 2, StandardCharsets.US_ASCII), 16);
        }
        return key;
    }
}
