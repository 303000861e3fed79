/*
 * toArray returns a copy trimmed to size, so slots past size are never exposed.
 */
package unnamed;

import java.util.Arrays;

import kotlin.ranges.RangesKt;

/**
 * Growable buffer of double values.
 */
public final class DoubleList extends ArgChecks {

    public double[] values;
    public int size;

    @Override
    public final Object toArray() {
        return Arrays.copyOf(values, size);
    }

    @Override
    public final void ensureCapacity(int minCapacity) {
        if (values.length < minCapacity) {
            // Grows to the larger of the request and double the length: length 8 with minCapacity
            // 10 gives 16, and minCapacity 20 gives 20.
            int newCapacity = RangesKt.coerceAtLeast(minCapacity, values.length * 2);
            values = Arrays.copyOf(values, newCapacity);
        }
    }

    @Override
    public final int getSize() {
        return size;
    }

}
