/*
 * Cache key built from two DigestableValue parts, a source key and a signature. It feeds both into
 * a MessageDigest, and compares and hashes by both.
 */
package unnamed;

import java.security.MessageDigest;

public final class DataCacheKey implements DigestableValue {
    public final DigestableValue sourceKey;
    public final DigestableValue signature;

    public DataCacheKey(DigestableValue sourceKey, DigestableValue signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    @Override
    public final void b(MessageDigest messageDigest) {
        // The source key is digested before the signature, and swapping the order changes the
        // digest for the same pair.
        this.sourceKey.b(messageDigest);
        this.signature.b(messageDigest);
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof DataCacheKey)) {
            return false;
        }
        DataCacheKey dataCacheKey = (DataCacheKey) o;
        return this.sourceKey.equals(dataCacheKey.sourceKey) && this.signature.equals(dataCacheKey.signature);
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes as 31·a + b, consistent with equals, which needs both parts
        // equal.
        return (this.sourceKey.hashCode() * 31) + this.signature.hashCode();
    }

    @Override
    public final String toString() {
        return "DataCacheKey{sourceKey=" + this.sourceKey + ", signature=" + this.signature + '}';
    }
}
