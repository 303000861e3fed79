/*
 * Wraps a MessageDigest and exposes one DigestState, created with the wrapper, which getConfig
 * returns on every call.
 */
package unnamed;

import java.security.MessageDigest;

public final class DigestWrapper implements SessionProvider {
    public final DigestState hashResult = new DigestState();
    public final MessageDigest digest;

    public DigestWrapper(MessageDigest messageDigest) {
        this.digest = messageDigest;
    }

    @Override
    public final DigestState getConfig() {
        return this.hashResult;
    }
}
