/*
 * Builds a fixed array of count WorkerThread objects, each created from the same ThreadFactory.
 * The counter starts at zero. A count of 0 gives an empty array, and a negative count fails when
 * the array is created.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class ThreadPool {
    public long counter;
    public final int size;
    public final WorkerThread[] threads;

    public ThreadPool(int count, ThreadFactory factory) {
        this.size = count;
        this.threads = new WorkerThread[count];
        for (int i = 0; i < count; i++) {
            this.threads[i] = new WorkerThread(factory);
        }
    }
}
