/*
 * Growable int buffer in which size counts the used slots; build returns a copy of just those
 * slots.
 */
package unnamed;

import java.util.Arrays;

import kotlin.ranges.RangesKt;

public final class IntList extends ArgChecks {
    public int[] array;
    public int size;

    @Override
    public final Object build() {
        return Arrays.copyOf(this.array, this.size);
    }

    @Override
    public final void ensureCapacity(final int newLength) {
        final int[] array = this.array;
        final int n = array.length;
        // Grows to at least double the current length. An array of length 4 that needs 5 slots
        // becomes 8 long, and one that needs 10 becomes 10 long.
        if (n < newLength) {
            this.array = Arrays.copyOf(array, RangesKt.coerceAtLeast(newLength, n * 2));
        }
    }

    @Override
    public final int getPosition() {
        return this.size;
    }
}
