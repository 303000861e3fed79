/*
 * Hashes a string's UTF-8 bytes with one shared MessageDigest and returns the result as uppercase
 * hex. The digest is created once in the static block; if that fails, DIGEST stays null and every
 * call returns "".
 */
package unnamed;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class DigestHexHelper {
    public static final MessageDigest DIGEST;
    public static final char[] HEX_DIGITS;

    static {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException e) {
            // The exception is passed to kgy and the field is left null, which turns off hashing.
            com.bytedance.sdk.openadsdk.fpz.rz.kgy(e, "", "", "", 17);
            messageDigest = null;
        }
        DIGEST = messageDigest;
        HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    }

    public static String digestToHex(String str) {
        if (DIGEST == null || TextUtils.isEmpty(str)) {
            // Both a missing digest and null or empty input give "", not null.
            return "";
        }
        byte[] bytes = str.getBytes(Charset.forName("UTF-8"));
        // The single MessageDigest keeps internal state, so calls are serialized on the class lock
        // to keep concurrent inputs from mixing.
        synchronized (DigestHexHelper.class) {
            bytes = DIGEST.digest(bytes);
        }
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        char[] cArr = new char[(bytes.length << 1)];
        int i = 0;
        for (byte b : bytes) {
            int i2 = i + 1;
            // Each byte becomes two characters, high nibble first. For example, 0x3C gives "3C",
            // and -1 gives "FF" because the masks remove sign extension.
            cArr[i] = HEX_DIGITS[(b & 240) >> 4];
            i = i2 + 1;
            cArr[i2] = HEX_DIGITS[b & 15];
        }
        return new String(cArr);
    }
}
