package com.belsavik.justride.sdk.platform.events;

/**
 * Announced when the broker reports that the user's session has expired.
 */
public class SessionExpiredEvent implements Event {
}
