/*
 * Wraps one SHA-256 MessageDigest, created through a factory that turns a missing algorithm into a
 * CryptoException. hash returns the 32-byte digest of its input.
 */
package com.belsavik.justride.sdk.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

class DataDigesterSHA256 {

    private final MessageDigest messageDigest;

    static class Factory {

        DataDigesterSHA256 create() throws CryptoException {
            return new DataDigesterSHA256();
        }
    }

    /**
     * Private, so instances can only come from the Factory.
     */
    private DataDigesterSHA256() throws CryptoException {
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (final NoSuchAlgorithmException exception) {
            throw new CryptoException("Failed creating SHA-256 instance", exception);
        }
    }

    byte [] hash(final byte [] dataToHash) {
        // MessageDigest is not thread-safe, so the lock serializes calls on the shared instance.
        // digest() resets the digest after it finishes, so each call is independent of the one
        // before.
        synchronized (messageDigest) {
            return messageDigest.digest(dataToHash);
        }
    }
}
