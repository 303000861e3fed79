package com.belsavik.justride.sdk.platform.events;

/**
 * Announced when the broker reports the account or its token blocked.
 */
public class BlockedEvent implements Event {
}
