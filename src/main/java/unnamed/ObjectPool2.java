/*
 * A fixed-capacity stack of reusable objects. createInstance pops the most recently added object,
 * while accepts and releaseUnchecked push onto the top; count marks the first free slot.
 */
package unnamed;

import java.util.Objects;

public class ObjectPool2 implements ValueMatcher {
    public int count;
    public final Object[] items;

    public ObjectPool2() {
        this.items = new Object[256];
    }

    /**
     * A size of 0 or less never yields a pool: if the helper call returns, throw null raises a
     * NullPointerException.
     */
    public ObjectPool2(int maxSize) {
        if (maxSize > 0) {
            this.items = new Object[maxSize];
        } else {
            MultiHandler.throwIllegalArgument("The max pool size must be > 0");
            throw null;
        }
    }

    @Override
    public Object createInstance() {
        int i = this.count;
        if (i <= 0) {
            return null;
        }
        int i2 = i - 1;
        Object[] objArr = this.items;
        Object obj = objArr[i2];
        Objects.requireNonNull(obj);
        // The slot is cleared so the array no longer holds the object that was handed out.
        objArr[i2] = null;
        this.count--;
        return obj;
    }

    /**
     * Skips the duplicate check that accepts makes, and silently drops the object when all slots
     * are full.
     */
    public void releaseUnchecked(Object obj) {
        int i = this.count;
        Object[] objArr = this.items;
        if (i < objArr.length) {
            objArr[i] = obj;
            this.count = i + 1;
        }
    }

    @Override
    public boolean accepts(Object obj) {
        Objects.requireNonNull(obj);
        for (int i = 0; i < this.count; i++) {
            if (this.items[i] == obj) {
                MultiHandler.throwIllegalState("Already in the pool!");
                return false;
            }
        }
        int i2 = this.count;
        Object[] objArr = this.items;
        if (i2 >= objArr.length) {
            return false;
        }
        objArr[i2] = obj;
        this.count = i2 + 1;
        return true;
    }
}
