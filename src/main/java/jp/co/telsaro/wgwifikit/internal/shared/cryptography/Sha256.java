package jp.co.telsaro.wgwifikit.internal.shared.cryptography;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 applied a number of times over its own output.
 */
public final class Sha256 {

    public static byte[] computeHash(byte[] data, int times) throws IOException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = data;
            for (int i = 0; i < times; i++) {
                hash = digest.digest(hash);
            }
            return hash;
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
