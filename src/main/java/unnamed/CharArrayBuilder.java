/*
 * Growable char buffer: size counts the used chars, and snapshot copies exactly those chars.
 */
package unnamed;

import java.util.Arrays;

import kotlin.ranges.RangesKt;

public final class CharArrayBuilder extends ArgChecks {
    public char[] buffer;
    public int size;

    @Override
    public final Object snapshot() {
        return Arrays.copyOf(this.buffer, this.size);
    }

    @Override
    public final void ensureCapacity(int capacity) {
        char[] current = this.buffer;
        if (current.length < capacity) {
            // The buffer grows to at least double its length: length 10 with capacity 12 becomes
            // 20, but capacity 25 becomes 25.
            this.buffer = Arrays.copyOf(current, RangesKt.coerceAtLeast(capacity, current.length * 2));
        }
    }

    @Override
    public final int length() {
        return this.size;
    }
}
