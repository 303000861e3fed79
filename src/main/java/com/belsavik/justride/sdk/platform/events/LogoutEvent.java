package com.belsavik.justride.sdk.platform.events;

/**
 * Announced when the user has logged out.
 */
public class LogoutEvent implements Event {
}
