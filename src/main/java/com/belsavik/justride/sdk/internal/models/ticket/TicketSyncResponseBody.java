package com.belsavik.justride.sdk.internal.models.ticket;

/**
 * Body of a ticket sync response.
 */
public class TicketSyncResponseBody {
}
