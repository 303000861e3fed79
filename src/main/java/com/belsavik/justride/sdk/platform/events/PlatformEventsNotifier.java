package com.belsavik.justride.sdk.platform.events;

/**
 * Announces an event to every current subscriber.
 */
public interface PlatformEventsNotifier {

    void notify(Event event);
}
