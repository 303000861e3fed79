package com.belsavik.justride.sdk.platform.events;

/**
 * Lets the app subscribe to the SDK's events by class; callbacks arrive on the main thread until
 * the returned subscription is cancelled.
 */
public class NotificationService {

    private final EventBus eventBus;

    public NotificationService(final EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public <T extends Event> Subscription subscribe(
            final Class<T> eventClass, final EventCallback<T> eventCallback) {
        return eventBus.subscribe(eventClass, eventCallback);
    }
}
