package com.belsavik.justride.sdk.platform.events;

import ed.b_2;

/**
 * Handle for one EventBus subscription, created only within this package. Cancelling delegates to
 * the held disposable.
 */
public class Subscription {

    private final b_2 disposable;

    Subscription(final b_2 disposable) {
        this.disposable = disposable;
    }

    public void cancel() {
        disposable.b();
    }
}
