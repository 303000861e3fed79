package com.belsavik.justride.sdk.error.ticket;

import com.belsavik.justride.sdk.error.Error;

/**
 * Errors in the "ticket.validation" domain. Code 200 wraps an underlying network error and 900 an unexpected
 * one; the named codes below run from 100.
 */
public class TicketValidationError extends Error {

    public static final String DOMAIN = "ticket.validation";

    public static final Integer CODE_NO_ENTITLEMENT = 100;

    public TicketValidationError(final Integer code) {
        super(DOMAIN, code, "See the SDK's error handling documentation for this error.");
    }

    public TicketValidationError(final Integer code, final String message) {
        super(DOMAIN, code, message);
    }

    public TicketValidationError(final Integer code, final Error cause) {
        super(DOMAIN, code, null, cause);
    }

    public TicketValidationError(final Integer code, final String message, final Error cause) {
        super(DOMAIN, code, message, cause);
    }
}
