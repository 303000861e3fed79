/*
 * Groups one reentrant lock with equal-length timestamp and flag arrays, plus a mutable dirty
 * marker.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public final class ArrayLockBucket {
    public final long[] timestamps;
    public final ReentrantLock lock;
    public boolean dirty;
    public final boolean[] flags;

    public ArrayLockBucket(int size) {
        this.lock = new ReentrantLock();
        this.timestamps = new long[size];
        this.flags = new boolean[size];
    }
}
