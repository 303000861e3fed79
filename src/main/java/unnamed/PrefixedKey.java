/*
 * Wraps another digestable key together with an int salt, so the same key with different salts
 * gives different digests and compares unequal.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class PrefixedKey implements DigestableValue {
    public final int salt;
    public final DigestableValue key;

    public PrefixedKey(int i, DigestableValue digestableValue) {
        this.salt = i;
        this.key = digestableValue;
    }

    @Override // unnamed.DigestableValue
    public final void updateDigest(MessageDigest messageDigest) {
        // The wrapped key's bytes go in first, then the salt as four big-endian bytes, so salt 1
        // adds 00 00 00 01. Swapping this order would change every digest.
        this.key.updateDigest(messageDigest);
        messageDigest.update(ByteBuffer.allocate(4).putInt(this.salt).array());
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof PrefixedKey)) {
            return false;
        }
        PrefixedKey prefixedKey = (PrefixedKey) obj;
        return this.salt == prefixedKey.salt && this.key.equals(prefixedKey.key);
    }

    @Override
    public final int hashCode() {
        DigestableValue digestableValue = this.key;
        return ComparisonStrings.combineHash(this.salt, digestableValue);
    }
}
