/*
 * Maps each pending JobObserver to its Disposable. Every method synchronizes on the registry, so
 * registration, completion and listener removal from different threads don't interleave.
 */
package com.belsavik.justride.sdk.jobs;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class JobObserversRegistry {

    private final Map<JobObserver<?>, Disposable> subscriptions = new HashMap<>();

    synchronized boolean isRegistered(final JobObserver<?> jobObserver) {
        return subscriptions.containsKey(jobObserver);
    }

    synchronized void register(final JobObserver<?> jobObserver, final Disposable subscription) {
        subscriptions.put(jobObserver, subscription);
    }

    synchronized void removeJobExecutedListener(final OnJobExecutedListener listener) {
        final Iterator<Map.Entry<JobObserver<?>, Disposable>> iterator = subscriptions.entrySet()
                .iterator();

        while (iterator.hasNext()) {
            final Map.Entry<JobObserver<?>, Disposable> next = iterator.next();
            // Matching uses the listener's equals, so each pending observer with an equal listener
            // is disposed of and dropped. Removal goes through iterator.remove so deleting during
            // the loop doesn't throw ConcurrentModificationException.
            if (next.getKey().getJobExecutedListener().equals(listener)) {
                next.getValue().dispose();
                iterator.remove();
            }
        }
    }

    synchronized void unregister(final JobObserver<?> jobObserver) {
        subscriptions.remove(jobObserver);
    }
}
