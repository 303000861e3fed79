/*
 * A growable list of primitive floats backed by an array, where count marks how many leading slots
 * hold elements. Values are boxed only at the Object-typed List methods, while addFloat and the
 * fast addAll path work on raw floats. Every mutating method first calls ensureMutable, and
 * structural changes bump modCount. EMPTY is built immutable over a zero-length array.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class FloatArrayList2 extends MutableListBase implements IndexedList, RandomAccess, SizedList {

    public static final FloatArrayList2 EMPTY = new FloatArrayList2(new float[0], 0, /* isMutable = */ false);

    /**
     * The array length may exceed count. Slots at or past count are not part of the list's
     * contents.
     */
    public float[] elements;
    public int count;

    public FloatArrayList2(float[] elements, int count, boolean isMutable) {
        super(isMutable);
        this.elements = elements;
        this.count = count;
    }

    /**
     * Returns a mutable copy whose array has length i. i must be at least count so that no element
     * is dropped.
     */
    @Override
    public final ListCopy copyWithCapacity(int i) {
        if (i < count) {
            BillingCallbackHub.throwIllegalArgument();
            return null;
        }
        return new FloatArrayList2(Arrays.copyOf(elements, i), count, true);
    }

    @Override
    public final void add(int idx, Object value) {
        // The unboxing cast throws before any state changes if value is not a Float.
        float element = (float) value;
        ensureMutable();

        // idx equal to count is allowed and appends at the end.
        if (idx < 0 || idx > count) {
            StringBuilder sb = StringBuilderUtils.buildIndexMessage(idx, "Index:", ", Size:");
            ThrowHelper2.throwIndexOutOfBounds(count, sb);
            return;
        }
        float[] arr;
        if (count < elements.length) {
            // Elements shift to right by one
            arr = elements;

            System.arraycopy(arr, idx, arr, idx + 1, (count - idx));
        } else {
            // Add 50% capacity
            arr = new float[CommonUtils.scaleAndOffset(count, 3, 2, 1)];

            System.arraycopy(elements, 0, arr, 0, idx);
            System.arraycopy(elements, idx, arr, idx + 1, (count - idx));

            this.elements = arr;
        }
        arr[idx] = element;
        count++;
        modCount++;
    }

    @Override
    public final boolean addAll(Collection c) {
        ensureMutable();

        if (c instanceof FloatArrayList2) {
            FloatArrayList2 other = (FloatArrayList2) c;
            int otherSize = other.count;

            if (otherSize != 0) {
                // Checks that count + otherSize cannot overflow int before sizing the array.
                if (Integer.MAX_VALUE - count < otherSize) {
                    DispatchHelper.throwOutOfMemory();
                    return false;
                }
                // When the array must grow, it grows to exactly newSize with no extra headroom.
                int newSize = (count + otherSize);
                float[] result;

                // Expand array as needed
                result = newSize > elements.length
                        ? (elements = Arrays.copyOf(elements, newSize))
                        : elements;

                // Append other list
                System.arraycopy(other.elements, 0, result, count, other.count);
                count = newSize;
                modCount++;
                return true;
            }
            return false;
        }
        // Other collection types go through the inherited element-by-element path.
        return super.addAll(c);
    }

    public final void addFloat(float p) {
        ensureMutable();
        float[] arr;

        // With count 3 and length 3 the array is full. It is replaced by a larger copy before the
        // new value goes into index 3.
        if (count != elements.length) {
            arr = elements;
        } else {
            // Grow 1.5x
            arr = new float[CommonUtils.scaleAndOffset(count, 3, 2, 1)];

            System.arraycopy(elements, 0, arr, 0, count);
            this.elements = arr;
        }
        arr[count++] = p;
        modCount++;
    }

    public final void checkIndex(int idx) {
        if (idx >= 0 && idx < count) {
            return;
        }
        StringBuilder sb = StringBuilderUtils.buildIndexMessage(idx, "Index:", ", Size:");
        ThrowHelper2.throwIndexOutOfBounds(count, sb);
    }

    @Override
    public final boolean contains(Object element) {
        return indexOf(element) != -1;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FloatArrayList2)) {
            return super.equals(other);
        }

        // Faster content comparison
        FloatArrayList2 that = (FloatArrayList2) other;
        if (this.count != that.count) return false;

        float[] otherElements = that.elements;
        for (int i = 0; i < this.count; i++) {
            // Comparing bit patterns makes NaN equal to NaN and 0.0f unequal to -0.0f, consistent
            // with hashCode below.
            if (Float.floatToIntBits(this.elements[i]) != Float.floatToIntBits(otherElements[i]))
                return false;
        }
        return true;
    }

    @Override
    public final Object get(int idx) {
        checkIndex(idx);
        return elements[idx];
    }

    @Override
    public final int hashCode() {
        // Uses the same 31-multiplier fold as List.hashCode, with each float's bit pattern as its
        // element hash (which is Float.hashCode), so equal lists hash alike.
        int hashCode = 1;
        for (int i = 0; i < count; i++) {
            hashCode = (hashCode * 31) + Float.floatToIntBits(elements[i]);
        }
        return hashCode;
    }

    @Override
    public final int indexOf(Object element) {
        // Uses primitive ==, so NaN is never found and 0.0f matches -0.0f. Any argument that is
        // not a Float returns -1.
        if (element instanceof Float) {
            float target = (float) element;

            for (int i = 0, s = count; i < s; i++) {
                if (target == elements[i]) return i;
            }
        }
        return -1;
    }

    @Override
    public final Object remove(int idx) {
        ensureMutable();
        checkIndex(idx);

        float[] arr = elements;
        float removed = arr[idx];

        // Removing the last element needs no shift.
        if (idx < count - 1) {
            System.arraycopy(arr, idx + 1, arr, idx, (count - idx - 1));
        }
        count--;
        modCount++;
        return removed;
    }

    @Override
    public final void removeRange(int fromIdx, int toIdx) {
        ensureMutable();
        // Only the order of the bounds is checked. Example: with count 5, the range 1..3 copies
        // indices 3..4 down to 1..2 and count becomes 3.
        if (toIdx < fromIdx) {
            ThrowHelper.throwIndexOutOfBounds("toIndex < fromIndex");
            return;
        }
        System.arraycopy(elements, toIdx, elements, fromIdx, (count - toIdx));
        count -= (toIdx - fromIdx);
        modCount++;
    }

    @Override
    public final Object set(int idx, Object value) {
        float p = (float) value;
        ensureMutable();
        checkIndex(idx);

        // Replacing a value is not a structural change, so modCount is left as it is.
        float[] arr = elements;
        float ret = arr[idx];

        arr[idx] = p;
        return ret;
    }

    @Override
    public final int size() {
        return count;
    }

    @Override
    public final boolean add(Object value) {
        addFloat((float) value);
        return true;
    }
}
