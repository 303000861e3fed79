package crypto;

/**
 * A nonce for one broker call: random bytes used as the AES initialisation vector of the request
 * and of its response.
 */
public final class ValidationToggleClickListener {

    private final byte[] bytes;

    ValidationToggleClickListener(final byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes.clone();
    }
}
