/*
 * Growable list of floats built on the values and size fields of FloatProgressMapping: the
 * constructor sizes the backing array, and append writes at index size, growing the array when it
 * is full.
 */
package unnamed;

import java.util.Arrays;

public final class FloatArrayList3 extends FloatProgressMapping {
    public FloatArrayList3(int initialCapacity) {
        this.values = initialCapacity == 0 ? EmptyFloats.EMPTY : new float[initialCapacity];
    }

    public final void append(float value) {
        int required = this.size + 1;
        float[] array = this.values;
        // grow by half, or to the required size if that is larger
        if (array.length < required) {
            // Example: a full 4-slot array grows to max(5, 6) = 6, and a zero-length array grows
            // to max(1, 0) = 1, so EmptyFloats.EMPTY is replaced before any write.
            array = Arrays.copyOf(array, Math.max(required, (array.length * 3) / 2));
            this.values = array;
        }
        int index = this.size;
        array[index] = value;
        this.size = index + 1;
    }
}
