/*
 * Growable list of unsigned shorts, stored in a short array with a separate count of used slots.
 */
package unnamed;

import java.util.Arrays;

import kotlin.UShortArray;
import kotlin.ranges.RangesKt;

public final class UShortList extends ArgChecks {
    public short[] data;
    public int count;
    @Override
    public final Object toArray() {
        // Copies only the first count entries, so unused capacity never reaches the boxed result.
        short[] copyOf_impl = Arrays.copyOf(data, count);
        return UShortArray.box_impl(UShortArray.constructor_impl_2(copyOf_impl));
    }

    @Override
    public final int size() {
        return count;
    }

    @Override
    public final void ensureCapacity(int minCapacity) {
        // Growth at least doubles the array: 4 slots with minCapacity 5 grow to max(5, 8) = 8, and
        // existing entries are kept.
        if (UShortArray.getSize_impl(data) < minCapacity) {
            short[] array = data;
            short[] copyOf_impl = Arrays.copyOf(array, RangesKt.coerceAtLeast(minCapacity, UShortArray.getSize_impl(array) * 2));
            data = UShortArray.constructor_impl_2(copyOf_impl);
        }
    }
}
