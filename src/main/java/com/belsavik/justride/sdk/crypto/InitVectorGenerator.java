package com.belsavik.justride.sdk.crypto;

import java.security.SecureRandom;

/**
 * Makes the random initialisation vectors of the SDK's AES-GCM encryption. Each encrypted value
 * keeps its vector in front of its cipher text, so readers take this many bytes off its start.
 */
public class InitVectorGenerator {

    /**
     * The 96-bit vector that GCM is designed for.
     */
    private static final int INIT_VECTOR_LENGTH_IN_BYTES = 12;

    private final SecureRandom secureRandom = new SecureRandom();

    public final byte[] generateInitVector() {
        final byte[] initVector = new byte[INIT_VECTOR_LENGTH_IN_BYTES];
        secureRandom.nextBytes(initVector);
        return initVector;
    }

    public final int getInitVectorLengthInBytes() {
        return INIT_VECTOR_LENGTH_IN_BYTES;
    }
}
