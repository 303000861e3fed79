package com.belsavik.justride.sdk.crypto;

import com.belsavik.justride.sdk.helpers.Hex;
import com.belsavik.justride.sdk.platform.info.AndroidDeviceIdSupplier;

import java.nio.charset.StandardCharsets;

/**
 * Turns a string into a SHA-256 hex digest of the input followed by the device id, so the same input and device id give the same output.
 */
public class StringObfuscator {
    private final AndroidDeviceIdSupplier androidDeviceIdSupplier;
    private final DataDigesterSHA256.Factory dataDigesterSHA256Factory;
    private final Hex.Encoder hexEncoder;

    /**
     * Not final because getDataDigesterSHA256 fills it in on first use and every later call shares
     * the same instance.
     */
    private DataDigesterSHA256 dataDigesterSHA256;

    StringObfuscator(
        final AndroidDeviceIdSupplier androidDeviceIdSupplier,
        final DataDigesterSHA256.Factory dataDigesterSHA256Factory,
        final Hex.Encoder hexEncoder
    ) {
        this.androidDeviceIdSupplier = androidDeviceIdSupplier;
        this.dataDigesterSHA256Factory = dataDigesterSHA256Factory;
        this.hexEncoder = hexEncoder;
    }

    private DataDigesterSHA256 getDataDigesterSHA256() throws CryptoException {
        // Created lazily on first use, then reused.
        if (dataDigesterSHA256 == null) {
            dataDigesterSHA256 = dataDigesterSHA256Factory.create();
        }
        return dataDigesterSHA256;
    }

    public String obfuscate(final String stringToObfuscate) throws CryptoException {
        // Combines the input with the device id, hashes it with SHA-256 and hex-encodes the digest.
        final String withPrependedString = stringToObfuscate + androidDeviceIdSupplier.get();
        // The charset is fixed to UTF-8 so the bytes, and therefore the digest, do not depend on
        // the platform default charset.
        final byte[] stringToObfuscateAsBytes = withPrependedString.getBytes(StandardCharsets.UTF_8);

        final DataDigesterSHA256 dataDigesterSHA256 = getDataDigesterSHA256();

        final byte[] obfuscatedString = dataDigesterSHA256.hash(stringToObfuscateAsBytes);
        // A SHA-256 digest is 32 bytes, so the hex text is 64 characters long.
        return hexEncoder.encode(obfuscatedString);
    }
}
