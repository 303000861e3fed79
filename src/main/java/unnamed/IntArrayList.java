/*
 * Implements a growable list of primitive ints, backed by an array and a separate logical size,
 * and boxes values only at the List interface. Mutating methods first call ensureIsMutable from
 * the base class, then change the array and increase modCount. set leaves modCount alone because
 * it does not change the structure. Index checks go through ensureIndex, and the fast paths in
 * addAll and equals read another IntArrayList's array directly instead of iterating boxed values.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.RandomAccess;

public final class IntArrayList extends MutableListBase implements PrimitiveIntList, RandomAccess, SizedList {
    /**
     * Shared empty instance created with isMutable false and a zero-length array.
     */
    public static final IntArrayList EMPTY = new IntArrayList(new int[0], 0, false);

    public int[] array;
    /**
     * Only the first size entries of array hold elements; the array may be longer to leave room
     * for growth.
     */
    public int size;

    public IntArrayList(int[] ints, int length, boolean isMutable) {
        super(isMutable);
        this.array = ints;
        this.size = length;
    }

    @Override
    public final ListCopy mutableCopyWithCapacity(int capacity) {
        // The copy keeps the current size and pads the array to the requested capacity; a capacity
        // below size is rejected.
        if (capacity >= this.size) {
            return new IntArrayList(Arrays.copyOf(this.array, capacity), this.size, true);
        }
        BillingCallbackHub.throwIllegalArgument();
        return null;
    }

    @Override // unnamed.MutableListBase
    public final void add(int i, Object object) {
        int obj1 = (Integer) object;
        ensureIsMutable();
        if (i >= 0) {
            int size = this.size;
            // i may equal size, which appends at the end; anything outside 0..size falls through
            // to the out-of-bounds error.
            if (i <= size) {
                int[] iArr3 = this.array;
                // With spare room the tail shifts right by one in place; for example, inserting 9
                // at index 1 of [1, 2, 3] gives [1, 9, 2, 3].
                if (size < iArr3.length) {
                    System.arraycopy(iArr3, i, iArr3, i + 1, size - i);
                } else {
                    // When the array is full, a new one is allocated and the two halves are copied
                    // around a gap at i in a single pass.
                    int[] grown = new int[CommonUtils.scaleAndOffset(size, 3, 2, 1)];
                    System.arraycopy(iArr3, 0, grown, 0, i);
                    System.arraycopy(this.array, i, grown, i + 1, this.size - i);
                    this.array = grown;
                }
                this.array[i] = obj1;
                this.size += 1;
                this.modCount++;
                return;
            }
        }
        StringBuilder builder = StringBuilderUtils.build(i, "Index:", ", Size:");
        IndexErrors.throwOutOfBounds(this.size, builder);
    }

    @Override
    public final boolean addAll(Collection collection) {
        ensureIsMutable();
        Charset charset = Charsets2.CHARSET;
        Objects.requireNonNull(collection);
        // Other collections take the generic base-class path; only another IntArrayList gets the
        // bulk array copy.
        if (!(collection instanceof IntArrayList)) {
            return super.addAll(collection);
        }
        IntArrayList other = (IntArrayList) collection;
        int length = other.size;
        if (length == 0) {
            return false;
        }
        int thisSize = this.size;
        // Written as a subtraction so the size check cannot itself overflow int; a total that
        // would overflow goes to DispatchHelper.overflow.
        if (Integer.MAX_VALUE - thisSize >= length) {
            int newSize = thisSize + length;
            int[] objArr = this.array;
            if (newSize > objArr.length) {
                // The array grows to exactly the combined size, with no spare capacity.
                objArr = Arrays.copyOf(objArr, newSize);
                this.array = objArr;
            }
            // The copy happens after growing, and this.size is updated only afterwards, so adding
            // the list to itself appends its original elements once.
            System.arraycopy(other.array, 0, objArr, this.size, other.size);
            this.size = newSize;
            this.modCount++;
            return true;
        }
        DispatchHelper.overflow();
        return false;
    }

    public final void addInt(int i) {
        ensureIsMutable();
        int length = this.array.length;
        // Growth happens only when the array is exactly full; the new length comes from
        // CommonUtils.scaleAndOffset applied to the current size.
        if (this.size == length) {
            int[] iArr2 = new int[CommonUtils.scaleAndOffset(this.size, 3, 2, 1)];
            System.arraycopy(this.array, 0, iArr2, 0, this.size);
            this.array = iArr2;
        }
        int[] iArr = this.array;
        int size = this.size;
        this.size = size + 1;
        iArr[size] = i;
        this.modCount++;
    }

    public final void ensureIndex(int i) {
        if (i >= 0 && i < this.size) {
            return;
        }
        StringBuilder builder = StringBuilderUtils.build(i, "Index:", ", Size:");
        IndexErrors.throwOutOfBounds(this.size, builder);
    }

    @Override // unnamed.MutableListBase
    public final boolean contains(Object object) {
        return indexOf(object) != -1;
    }

    @Override // unnamed.MutableListBase
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof IntArrayList)) {
            return super.equals(object);
        }
        if (this.size != ((IntArrayList) object).size) {
            return false;
        }
        int[] other = ((IntArrayList) object).array;
        int i = 0;
        while (i < this.size) {
            if (this.array[i] != other[i]) {
                return false;
            } else {
                i++;
            }
        }
        return true;
    }

    @Override // unnamed.MutableListBase
    public final Object get(int i) {
        ensureIndex(i);
        return this.array[i];
    }

    @Override // unnamed.MutableListBase
    public final int hashCode() {
        // Uses the same 31-based formula as List.hashCode with Integer hashes, so equal lists of
        // other kinds hash alike; for [1, 2] it gives (1 * 31 + 1) * 31 + 2 = 994.
        int result = 1;
        int i2 = 0;
        while (i2 < this.size) {
            result = (result * 31) + this.array[i2];
            i2++;
        }
        return result;
    }

    @Override // unnamed.MutableListBase
    public final int indexOf(Object object) {
        // Non-Integer arguments, including null or a Long of the same value, are never found, so
        // contains returns false for them.
        if (!(object instanceof Integer)) {
            return -1;
        }
        int value = (Integer) object;
        int size = this.size;
        int i2 = 0;
        while (i2 < size) {
            if (this.array[i2] == value) {
                return i2;
            }
            i2++;
        }
        return -1;
    }

    @Override // unnamed.MutableListBase
    public final Object remove(int i) {
        ensureIsMutable();
        ensureIndex(i);
        int[] iArr = this.array;
        int result = iArr[i];
        // Removing the last element needs no shift; otherwise the tail moves left by one.
        if (i < this.size - 1) {
            System.arraycopy(iArr, i + 1, iArr, i, this.size - i - 1);
        }
        this.size -= 1;
        this.modCount++;
        return Integer.valueOf(result);
    }

    @Override
    public final void removeRange(int i, int i2) {
        ensureIsMutable();
        // The range is half-open: with size 5, removing [1, 3) moves elements 3 and 4 to positions
        // 1 and 2 and leaves size 3.
        if (i2 >= i) {
            int[] iArr = this.array;
            System.arraycopy(iArr, i2, iArr, i, this.size - i2);
            this.size -= i2 - i;
            this.modCount++;
            return;
        }
        ThrowHelper.fail("toIndex < fromIndex");
    }

    @Override // unnamed.MutableListBase
    public final Object set(int i, Object object) {
        // Unboxing happens before the mutability and index checks, so a null value throws
        // NullPointerException first.
        int obj1 = (Integer) object;
        ensureIsMutable();
        ensureIndex(i);
        int[] iArr = this.array;
        int result = iArr[i];
        iArr[i] = obj1;
        return Integer.valueOf(result);
    }

    @Override // unnamed.SizedList
    public final int size() {
        return this.size;
    }

    @Override // unnamed.MutableListBase
    public final boolean add(Object object) {
        // Delegates to addInt, which always appends, so the result is always true.
        addInt(((Integer) object));
        return true;
    }
}
