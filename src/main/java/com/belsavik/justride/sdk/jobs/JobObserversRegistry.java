package com.belsavik.justride.sdk.jobs;

import ed.b_2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Pending subscriptions keyed by observer identity, since JobObserver does not override equals.
 * All access is synchronized on the registry.
 */
class JobObserversRegistry {

    private final Map<JobObserver<?>, b_2> subscriptions = new HashMap<>();

    synchronized boolean isRegistered(final JobObserver<?> jobObserver) {
        return subscriptions.containsKey(jobObserver);
    }

    synchronized void register(final JobObserver<?> jobObserver, final b_2 subscription) {
        subscriptions.put(jobObserver, subscription);
    }

    synchronized void removeJobExecutedListener(final OnJobExecutedListener listener) {
        final Iterator<Map.Entry<JobObserver<?>, b_2>> iterator = subscriptions.entrySet()
                .iterator();

        while (iterator.hasNext()) {
            final Map.Entry<JobObserver<?>, b_2> next = iterator.next();
            // Matches by listener equality, so one listener shared by several jobs detaches from
            // all of them.
            if (next.getKey().getJobExecutedListener().equals(listener)) {
                next.getValue().b();
                // Removing through the iterator avoids ConcurrentModificationException during the
                // loop.
                iterator.remove();
            }
        }
    }

    synchronized void unregister(final JobObserver<?> jobObserver) {
        subscriptions.remove(jobObserver);
    }
}
