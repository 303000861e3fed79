/*
 * Wraps the Disposable returned by EventBus.subscribe; cancel disposes it, ending further delivery
 * to that callback.
 */
package com.belsavik.justride.sdk.platform.events;

import io.reactivex.disposables.Disposable;

public class Subscription {

    private final Disposable disposable;

    Subscription(final Disposable disposable) {
        this.disposable = disposable;
    }

    public void cancel() {
        disposable.dispose();
    }
}
