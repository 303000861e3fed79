package com.belsavik.justride.sdk.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts bytes with one AES key in GCM mode without padding, under the vector the caller gives
 * (the caller keeps the vector with the cipher text).
 */
public class AESBytesEncryptor {

    static final String TRANSFORMATION = "AES/GCM/NoPadding";
    static final int TAG_LENGTH_IN_BITS = 128;

    private final SecretKey secretKey;

    /**
     * Creates an encryptor for a key.
     */
    public static class Factory {

        public final AESBytesEncryptor create(final SecretKey secretKey) {
            return new AESBytesEncryptor(secretKey);
        }
    }

    private AESBytesEncryptor(final SecretKey secretKey) {
        this.secretKey = secretKey;
    }

    public final byte[] encrypt(final byte[] plainBytes, final byte[] initVector)
            throws CryptoException {
        try {
            final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey,
                    new GCMParameterSpec(TAG_LENGTH_IN_BITS, initVector));
            return cipher.doFinal(plainBytes);
        } catch (final GeneralSecurityException | RuntimeException exception) {
            throw new CryptoException("Failed AES encryption", exception);
        }
    }
}
