/*
 * Appends elements to a growable Object array, with size counting the used slots. Every add path
 * calls ensureCapacity before writing, and forceCopy makes the next ensureCapacity copy the array
 * even when no growth is needed.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;

public abstract class ArrayBuilder {
    public Object[] contents;
    public boolean forceCopy;
    public int size;

    public ArrayBuilder(int i) {
        LocationPermissionUtil.checkNonnegative(i, "initialCapacity");
        this.contents = new Object[i];
        this.size = 0;
    }

    /**
     * Grows by about half plus one. Example: for capacity 10 and need 20, 5+10+1=16 is too small,
     * so the result is highestOneBit(19)<<1 = 32. A negative need, from size plus count
     * overflowing, is rejected, and a result that overflows to negative is clamped to MAX_VALUE.
     */
    public static int expandedCapacity(int i, int i2) {
        if (i2 >= 0) {
            if (i2 <= i) {
                return i;
            }
            int i3 = (i >> 1) + i + 1;
            if (i3 < i2) {
                i3 = Integer.highestOneBit(i2 - 1) << 1;
            }
            return i3 < 0 ? Integer.MAX_VALUE : i3;
        }
        MultiHandler.throwIllegalArgument("cannot store more than MAX_VALUE elements");
        return 0;
    }

    public ArrayBuilder add(Object obj) {
        addUnchecked(obj);
        return this;
    }

    public final void addAll(Iterable iterable) {
        if (iterable instanceof Collection) {
            Collection collection = (Collection) iterable;
            ensureCapacity(collection.size());
            // An ArrayCopyable collection copies itself into contents starting at size and returns
            // the new size, skipping the per-element add loop.
            if (collection instanceof ArrayCopyable) {
                this.size = ((ArrayCopyable) collection).copyIntoArray(this.size, this.contents);
                return;
            }
        }
        for (Object obj : iterable) {
            add(obj);
        }
    }

    public final void addAllArray(Object... objArr) {
        int length = objArr.length;
        TransitUtils.checkNonNullArgs(length, objArr);
        ensureCapacity(length);
        System.arraycopy(objArr, 0, this.contents, this.size, length);
        this.size += length;
    }

    public final void addUnchecked(Object obj) {
        // The getClass call throws NullPointerException on null, so a null never reaches contents.
        obj.getClass();
        ensureCapacity(1);
        Object[] objArr = this.contents;
        int i = this.size;
        this.size = i + 1;
        objArr[i] = obj;
    }

    public final void ensureCapacity(int i) {
        Object[] objArr = this.contents;
        int expandedCapacity = expandedCapacity(objArr.length, this.size + i);
        // With forceCopy set, the array is copied at the computed size even when it does not grow,
        // and the flag is cleared afterwards.
        if (expandedCapacity > objArr.length || this.forceCopy) {
            this.contents = Arrays.copyOf(this.contents, expandedCapacity);
            this.forceCopy = false;
        }
    }
}
