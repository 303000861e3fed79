package com.belsavik.justride.sdk.error.ticket;

import com.belsavik.justride.sdk.error.Error;

/**
 * Errors in the "ticket.refund" domain. Code 200 wraps an underlying network error and 900 an unexpected
 * one; the named codes below run from 100.
 */
public class RefundError extends Error {

    public static final String DOMAIN = "ticket.refund";

    public static final Integer CODE_GROUP_IDS_BELONG_TO_MULTIPLE_PURCHASES = 100;
    public static final Integer CODE_GROUP_NOT_FOUND = 101;
    public static final Integer CODE_PURCHASE_NOT_FOUND = 102;
    public static final Integer CODE_REFUND_AMOUNT_IS_ZERO_OR_LESS = 103;
    public static final Integer CODE_REFUND_LOCK_CONFLICT = 104;

    public RefundError(final Integer code) {
        super(DOMAIN, code, "See the SDK's error handling documentation for this error.");
    }

    public RefundError(final Integer code, final String message) {
        super(DOMAIN, code, message);
    }

    public RefundError(final Integer code, final Error cause) {
        super(DOMAIN, code, null, cause);
    }

    public RefundError(final Integer code, final String message, final Error cause) {
        super(DOMAIN, code, message, cause);
    }
}
