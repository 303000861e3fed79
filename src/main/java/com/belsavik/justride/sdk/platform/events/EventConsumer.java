/*
 * Adapts an EventCallback to an RxJava Consumer for EventBus, passing each event straight to
 * onEvent on the delivering thread.
 */
package com.belsavik.justride.sdk.platform.events;

import io.reactivex.functions.Consumer;

class EventConsumer<T extends Event> implements Consumer<T> {

    private final EventCallback<T> eventCallback;

    EventConsumer(final EventCallback<T> eventCallback) {
        this.eventCallback = eventCallback;
    }

    @Override
    public void accept(final T o) {
        eventCallback.onEvent(o);
    }
}
