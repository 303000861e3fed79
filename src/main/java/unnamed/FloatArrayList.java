/*
 * Growable float storage in which only the first size slots of data are in use.
 */
package unnamed;

import java.util.Arrays;

import kotlin.ranges.RangesKt;

public final class FloatArrayList extends ArgChecks {
    public float[] data;
    public int size;

    @Override
    public final Object toArray() {
        // Copies just the used slots into a new array.
        return Arrays.copyOf(this.data, this.size);
    }

    @Override
    public final void ensureCapacity(int minCapacity) {
        float[] current = data;
        // Growth takes the larger of minCapacity and double the length. Length 10 with minCapacity
        // 12 gives 20, and with minCapacity 25 gives 25.
        if (current.length < minCapacity) {
            data = Arrays.copyOf(current, RangesKt.coerceAtLeast(minCapacity, current.length * 2));
        }
    }

    @Override
    public final int getSize() {
        return size;
    }
}
