package payload;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Mac;

import payloadkeys.PayloadKeys;

/**
 * Dynamic barcode payloads: the ticket's static payload followed by an extra field (its schema
 * version, the time it was made and the ticket's state) and the first 8 bytes of an HMAC-SHA256
 * over all of it, so that a copied barcode shows its age.
 */
public final class DynamicPayloads {

    private static final int SIGNATURE_LENGTH = 8;

    private DynamicPayloads() {
    }

    /**
     * Builds signed dynamic payloads.
     */
    public static final class PayloadFactory {

        public byte[] create(final byte[] staticPayload, final int schemaVersion,
                             final long timestamp, final int ticketState, final PayloadKeys keys)
                throws GeneralSecurityException {
            final ByteBuffer unsigned = ByteBuffer.allocate(staticPayload.length + 1 + 8 + 1);
            unsigned.put(staticPayload).put((byte) schemaVersion).putLong(timestamp)
                    .put((byte) ticketState);
            final Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(keys.getSigningKey());
            final byte[] signature = mac.doFinal(unsigned.array());
            return ByteBuffer.allocate(unsigned.capacity() + SIGNATURE_LENGTH)
                    .put(unsigned.array()).put(Arrays.copyOf(signature, SIGNATURE_LENGTH)).array();
        }
    }
}
