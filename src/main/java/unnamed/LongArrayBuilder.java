/*
 * Growable buffer of longs that produces a boxed ULongArray holding exactly the first size values.
 */
package unnamed;

import java.util.Arrays;

import kotlin.ULongArray;
import kotlin.ranges.RangesKt;

public final class LongArrayBuilder extends ArgChecks {
    public long[] values;

    public int size;


    @Override
    public final Object build() {
        // Copying to size leaves out spare capacity: a capacity of 8 with size 5 yields 5
        // elements.
        long[] trimmed = Arrays.copyOf(values, size);
        return ULongArray.box_impl(ULongArray.constructor_impl_2(trimmed));
    }


    @Override
    public final void ensureCapacity(int capacity) {
        if (ULongArray.getSize_impl(values) < capacity) {
            long[] current = values;
            // Grows to double the current length, or to the requested capacity if larger: length 4
            // asked for 5 grows to 8, asked for 20 grows to 20.
            int newCapacity = RangesKt.coerceAtLeast(capacity, ULongArray.getSize_impl(current) * 2);
            values = ULongArray.constructor_impl_2(
                    Arrays.copyOf(current, newCapacity));
        }
    }


    @Override
    public final int size() {
        return size;
    }
}
