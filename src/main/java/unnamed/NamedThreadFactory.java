/*
 * Creates threads that all carry the same fixed name. Kind 0 also raises each thread to priority
 * 10, the maximum. Every other kind keeps the priority inherited from the creating thread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory { public final byte kind; public final String threadName;

    public NamedThreadFactory(final String threadName, final byte kind) {
        this.kind = kind;
        this.threadName = threadName;
    }

    @Override
    public final Thread newThread(final Runnable target) {
        Thread thread = null;
        switch (kind) {
            default: {
                return new Thread(target, threadName);
            }
            case 0:
                thread = new Thread(target, threadName);
                thread.setPriority(10);
                break;
        }
        return thread;
    }
}
