/*
 * Limits actions with an atomic counter scaled by 1000. It starts full at capacity, and each
 * tryAcquire removes one whole token, which is 1000 units. equals and hashCode compare only
 * capacity and rate, so two buckets holding different remaining counts are equal.
 */
package unnamed;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public final class TokenBucket {
    public final int capacity;
    public final int rate;
    public final int threshold;
    public final AtomicInteger tokens = new AtomicInteger();

    public TokenBucket(float capacity, float rate) {
        this.rate = (int) (rate * 1000.0f);
        this.capacity = (int) (capacity * 1000.0f);
        this.threshold = (int) ((capacity * 1000.0f) / 2.0f);
        this.tokens.set(this.capacity);
    }

    /**
     * Example: capacity 10 gives 10000 units and a threshold of 5000; calls leave 9000, 8000, 7000
     * and 6000 and return true, then 5000 returns false because it is not above the threshold. The
     * count is clamped at 0, and once at 0 the method returns false without changing it.
     */
    public final boolean tryAcquire() {
        int prevTokens;
        int nextTokens;
        AtomicInteger atomicInteger;
        do {
            atomicInteger = this.tokens;
            prevTokens = atomicInteger.get();
            if (prevTokens == 0) {
                return false;
            }
            nextTokens = prevTokens - 1000;
        } while (!atomicInteger.compareAndSet(prevTokens, Math.max(nextTokens, 0)));
        if (nextTokens > this.threshold) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TokenBucket)) {
            return false;
        }
        TokenBucket other = (TokenBucket) obj;
        if (this.capacity == other.capacity && this.rate == other.rate) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.capacity), Integer.valueOf(this.rate)});
    }
}
