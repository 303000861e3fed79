package com.belsavik.justride.sdk.platform.events;

/**
 * Something the SDK announces through its PlatformEventsNotifier; subscribers pick events by class.
 */
public interface Event {
}
