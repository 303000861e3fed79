package com.belsavik.justride.sdk.platform.crypto;

/**
 * Source of cryptographically secure random bytes.
 */
public interface PlatformSecureRandomDataGenerator {

    byte[] generateSecureRandomData(int length);
}
