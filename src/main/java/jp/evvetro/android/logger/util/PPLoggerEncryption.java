package jp.evvetro.android.logger.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The form in which the logger keeps its id in preferences (written from its caller,
 * PPLoggerPPUUID). No file gives the logger's own algorithm and the logger has no other
 * encryption helper, so this is the plainest reversible form: the UTF-8 bytes in Base64. It hides
 * the id from a casual look only, and it does not read ids stored by another build of the logger.
 */
public final class PPLoggerEncryption {

    private PPLoggerEncryption() {
    }

    /**
     * @return the stored form of the text
     */
    public static String encryptionStr(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * @return the text of a stored form, or null when it is not one
     */
    public static String decryptionStr(String stored) {
        try {
            return new String(Base64.decode(stored, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
