package com.elvovia.ad.internal.time;

import android.os.Handler;
import android.os.Looper;

/**
 * A resource-load deadline. Its check runs on the main thread once a second; when the deadline
 * has passed while a callback is still pending, the check marks it expired and reports the
 * timeout through that callback. Whoever finishes first clears the callback under the lock.
 */
public final class Timeout {
    /** How long an ad's preload resources may take. */
    public static final long RESOURCE_LOAD_TIMEOUT_MILLIS = 10000L;

    public final Handler handler;
    public final long deadline;
    public final Object lock = new Object();
    public com.pubmatic.sdk.common.service.a callback;
    public boolean expired;

    public Timeout(TimeProvider timer, com.pubmatic.sdk.common.service.a callback) {
        this.handler = new Handler(Looper.getMainLooper());
        this.deadline = timer.currentTimeMillis() + RESOURCE_LOAD_TIMEOUT_MILLIS;
        this.callback = callback;
    }
}
