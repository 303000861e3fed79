package payloadkeys;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * The keys that sign the dynamic part of barcode payloads: an HMAC-SHA256 key made when the SDK
 * starts.
 */
public final class PayloadKeys {

    private final SecretKey signingKey;

    private PayloadKeys(final SecretKey signingKey) {
        this.signingKey = signingKey;
    }

    public static PayloadKeys createKeys() {
        try {
            return new PayloadKeys(KeyGenerator.getInstance("HmacSHA256").generateKey());
        } catch (final NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public SecretKey getSigningKey() {
        return signingKey;
    }
}
