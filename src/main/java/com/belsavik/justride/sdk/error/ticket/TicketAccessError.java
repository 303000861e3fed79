package com.belsavik.justride.sdk.error.ticket;

import com.belsavik.justride.sdk.error.Error;

/**
 * Errors in the "ticket.access" domain. Code 200 wraps an underlying network error and 900 an unexpected
 * one; the named codes below run from 100.
 */
public class TicketAccessError extends Error {

    public static final String DOMAIN = "ticket.access";

    public static final Integer CODE_FAILED_READING_METADATA = 100;
    public static final Integer CODE_NOT_FOUND = 101;
    public static final Integer CODE_UNABLE_TO_READ = 102;

    public TicketAccessError(final Integer code) {
        super(DOMAIN, code, "See the SDK's error handling documentation for this error.");
    }

    public TicketAccessError(final Integer code, final String message) {
        super(DOMAIN, code, message);
    }

    public TicketAccessError(final Integer code, final Error cause) {
        super(DOMAIN, code, null, cause);
    }

    public TicketAccessError(final Integer code, final String message, final Error cause) {
        super(DOMAIN, code, message, cause);
    }
}
