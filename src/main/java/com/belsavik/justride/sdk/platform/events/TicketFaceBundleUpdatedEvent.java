package com.belsavik.justride.sdk.platform.events;

/**
 * Announced when a new bundle of ticket faces has been unpacked.
 */
public class TicketFaceBundleUpdatedEvent implements Event {
}
