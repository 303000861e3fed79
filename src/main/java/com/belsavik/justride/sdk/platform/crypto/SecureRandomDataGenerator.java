package com.belsavik.justride.sdk.platform.crypto;

import java.security.SecureRandom;

/**
 * Secure random bytes from java.security.SecureRandom.
 */
public class SecureRandomDataGenerator implements PlatformSecureRandomDataGenerator {

    private final SecureRandom secureRandom = new SecureRandom();

    @Override
    public final byte[] generateSecureRandomData(final int length) {
        final byte[] bytes = new byte[length];
        secureRandom.nextBytes(bytes);
        return bytes;
    }
}
