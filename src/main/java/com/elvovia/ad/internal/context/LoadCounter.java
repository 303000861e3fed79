/*
 * Counts completion events from a set of cache entries and settles a load as either success or
 * error. onComplete decrements pendingCount under lock, and the call that reaches zero dispatches
 * success. onError sets finished, so later events are ignored. Both paths first cancel the shared
 * Timeout by clearing its callback under the Timeout's lock, and they return silently if the
 * Timeout has already expired.
 */
package com.elvovia.ad.internal.context;

import unnamed.LoadSuccessDispatcher;

public final class LoadCounter implements com.elvovia.ad.internal.cache.CacheListener {
    public final Object lock = new Object();
    public final LoadSuccessDispatcher callback;
    public final com.pubmatic.sdk.common.service.a errorCallback;

    public int pendingCount;
    public boolean finished = false;
    public final com.elvovia.ad.internal.time.Timeout timer;

    public LoadCounter(
            int n,
            LoadSuccessDispatcher callback,
            com.pubmatic.sdk.common.service.a errorCallback,
            com.elvovia.ad.internal.time.Timeout timer) {
        this.pendingCount = n;
        this.callback = callback;
        this.errorCallback = errorCallback;
        this.timer = timer;
    }

    @Override
    public final void onComplete(String url) {
        synchronized (lock) {
            pendingCount -= 1;
            // Only onError sets finished, so after an error no completion can dispatch success.
            // While other entries are still loading (count above zero), the call just returns.
            if (finished || pendingCount > 0) {
                return;
            }
        }

        // cancel the timeout; give up if it has already fired
        com.elvovia.ad.internal.time.Timeout timeout = timer;
        synchronized (timeout.lock) {
            if (timeout.expired) {
                return;
            }
            timeout.callback = null;
        }

        callback.dispatch();
    }

    @Override
    public final void onError(com.elvovia.ad.internal.ErrorInfo errorInfo) {
        synchronized (lock) {
            // an error was already reported, or every load has already completed
            if (finished || pendingCount == 0) {
                return;
            }
            finished = true;
        }

        // cancel the timeout; give up if it has already fired
        com.elvovia.ad.internal.time.Timeout timeout = timer;
        synchronized (timeout.lock) {
            if (timeout.expired) {
                return;
            }
            timeout.callback = null;
        }

        errorCallback.onError(errorInfo);
    }
}
