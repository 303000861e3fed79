package com.belsavik.justride.sdk.platform.events;

/**
 * Announced when a new ticket faces bundle has been unzipped, so that shown tickets redraw.
 */
public class TicketFaceBundleUpdatedEvent implements Event {
}
