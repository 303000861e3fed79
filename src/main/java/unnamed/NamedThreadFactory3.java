/*
 * Wraps another thread factory and renames each new thread to the prefix plus a number taken from
 * a shared Signal counter, passed through StringsKt.E with 2.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

import kotlin.text.StringsKt;

public final class NamedThreadFactory3 implements ThreadFactory {
    public final ThreadFactory delegate;
    public final String namePrefix;
    public final Signal counter;

    public NamedThreadFactory3(ThreadFactory delegate, String namePrefix, Signal counter) {
        this.delegate = delegate;
        this.namePrefix = namePrefix;
        this.counter = counter;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread newThread = delegate.newThread(runnable);
        newThread.getClass();
        // incrementAndGet returns the new value, so the first thread gets 1, and factories sharing
        // one Signal share one sequence.
        newThread.setName(new StringBuilder(namePrefix).append(StringsKt.E(2, String.valueOf(Signal.counterUpdater.incrementAndGet(counter)))).toString());
        return newThread;
    }
}
