/*
 * Stateless hash function object: all instances compare equal, share the class's hash code and
 * print with seed 0.
 */
package unnamed;

import java.io.Serializable;

public final class Murmur128HashFunction extends AwaitAllKt implements Serializable {
    public static final int seed;

    static {
        seed = 0;
        final int sharedSeed = HashSeeds.DEFAULT_SEED;
    }

    @Override
    public final boolean equals(Object obj) {
        // Any two instances are equal, since none of them carries state.
        return obj instanceof Murmur128HashFunction;
    }

    @Override
    public final int hashCode() {
        return Murmur128HashFunction.class.hashCode();
    }

    @Override
    public final String toString() {
        return "Hashing.murmur3_128(" + 0 + ")";
    }
}
