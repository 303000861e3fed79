package com.belsavik.justride.sdk.crypto;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * Generates new 256-bit AES keys.
 */
public class AESKeyGenerator {

    private static final int KEY_SIZE_IN_BITS = 256;

    private final KeyGenerator keyGenerator;

    /**
     * Creates a generator for each caller; a generator may make any number of keys.
     */
    public static class Factory {

        public final AESKeyGenerator createSecretKeyGenerator() throws CryptoException {
            return new AESKeyGenerator();
        }
    }

    private AESKeyGenerator() throws CryptoException {
        try {
            keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(KEY_SIZE_IN_BITS);
        } catch (final NoSuchAlgorithmException exception) {
            throw new CryptoException("Failed creating AES key generator", exception);
        }
    }

    public final SecretKey generateSecretKey() {
        return keyGenerator.generateKey();
    }
}
