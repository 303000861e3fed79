package com.belsavik.justride.sdk.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Decrypts what AESBytesEncryptor wrote with the same key and vector; a changed cipher text or a
 * wrong key fails GCM's tag check.
 */
public class AESBytesDecryptor {

    private final SecretKey secretKey;

    /**
     * Creates a decryptor for a key.
     */
    public static class Factory {

        public final AESBytesDecryptor create(final SecretKey secretKey) {
            return new AESBytesDecryptor(secretKey);
        }
    }

    private AESBytesDecryptor(final SecretKey secretKey) {
        this.secretKey = secretKey;
    }

    public final byte[] decrypt(final byte[] encryptedBytes, final byte[] initVector)
            throws CryptoException {
        try {
            final Cipher cipher = Cipher.getInstance(AESBytesEncryptor.TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey,
                    new GCMParameterSpec(AESBytesEncryptor.TAG_LENGTH_IN_BITS, initVector));
            return cipher.doFinal(encryptedBytes);
        } catch (final GeneralSecurityException | RuntimeException exception) {
            throw new CryptoException("Failed AES decryption", exception);
        }
    }
}
