package com.belsavik.justride.sdk.jobs.network.broker;

import com.belsavik.justride.sdk.helpers.Base64;
import com.belsavik.justride.sdk.platform.crypto.PlatformSecureRandomDataGenerator;

/**
 * Makes the password a device installs itself with: 32 secure random bytes in Base64.
 */
public class PasswordGenerator {

    private static final int PASSWORD_BYTES = 32;

    private final Base64.Encoder encoder;
    private final PlatformSecureRandomDataGenerator secureRandomDataGenerator;

    PasswordGenerator(final Base64.Encoder encoder,
                      final PlatformSecureRandomDataGenerator secureRandomDataGenerator) {
        this.encoder = encoder;
        this.secureRandomDataGenerator = secureRandomDataGenerator;
    }

    public final String generate() {
        return encoder.encode(secureRandomDataGenerator.generateSecureRandomData(PASSWORD_BYTES));
    }
}
