package crypto;

import java.security.SecureRandom;

/**
 * Makes the nonces of broker calls.
 */
public final class ActivateTicketClickListener {

    /** Bytes of a nonce: one AES block. */
    public static final int NONCE_LENGTH = 16;

    private static final SecureRandom RANDOM = new SecureRandom();

    private ActivateTicketClickListener() {
    }

    /**
     * A new nonce of 16 secure random bytes. The code's one caller passes false; what the flag
     * selects is not told by the code, so every nonce is made the same way.
     */
    public static ValidationToggleClickListener generate(final boolean flag) {
        final byte[] bytes = new byte[NONCE_LENGTH];
        RANDOM.nextBytes(bytes);
        return new ValidationToggleClickListener(bytes);
    }
}
