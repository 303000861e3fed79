package com.belsavik.justride.sdk.platform.events;

/**
 * Receives the events of one class that a subscription selected.
 */
public interface EventCallback<T extends Event> {

    void onEvent(T event);
}
