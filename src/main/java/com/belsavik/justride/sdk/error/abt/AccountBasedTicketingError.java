/*
 * Defines the errors of the account-based ticketing domain. Every instance carries the domain
 * string "abt" and a numeric code, passed with an optional message and cause to the Error
 * superclass. The declared codes run consecutively from 100 to 122. They cover smart-card storage
 * and association, login state, barcode tokens and schemes, token hierarchy and labels, and
 * verification codes.
 */
package com.belsavik.justride.sdk.error.abt;

import com.belsavik.justride.sdk.error.Error;

public class AccountBasedTicketingError extends Error {

    /**
     * Passed as the domain in every constructor below, so each code here is read together with
     * this domain.
     */
    public static final String DOMAIN = "abt";

    /**
     * Codes are boxed Integer constants, matching the Integer code parameter that every
     * constructor takes.
     */
    public static final Integer CODE_UNABLE_TO_READ = 100;

    public static final Integer CODE_UNABLE_TO_SAVE = 101;

    public static final Integer CODE_UNABLE_TO_DELETE = 102;

    public static final Integer CODE_SMART_CARD_DOES_NOT_EXIST = 103;

    public static final Integer CODE_INVENTORY_CONTROL_NUMBER_IS_EMPTY = 104;

    public static final Integer CODE_USER_NOT_LOGGED_IN = 105;

    public static final Integer CODE_USER_ALREADY_ENROLLED_IN_BARCODE_TOKEN_SCHEME = 106;

    public static final Integer CODE_EMPTY_RESPONSE_FROM_NETWORK = 107;

    public static final Integer CODE_NO_BARCODE_TOKEN = 108;

    public static final Integer CODE_ACCOUNT_BASED_TICKETING_ENTITLEMENT_REQUIRED = 109;

    public static final Integer CODE_NO_BARCODE_SCHEME = 110;

    public static final Integer CODE_SMART_CARD_ALREADY_ASSOCIATED = 111;

    public static final Integer CODE_NO_PRIMARY_TAP_AND_RIDE_TOKEN_EXISTS = 112;

    public static final Integer CODE_VERIFICATION_CODE_NEEDED = 113;

    public static final Integer CODE_SMART_CARD_ASSOCIATION_FAILED = 114;

    public static final Integer CODE_SINGLE_PRIMARY_TOKEN_ALLOWED = 115;

    public static final Integer CODE_SECONDARY_TOKENS_NOT_ALLOWED = 116;

    public static final Integer CODE_MAX_SECONDARY_TOKENS_LIMIT = 117;

    public static final Integer CODE_TOKEN_HIERARCHY_REQUIRED = 118;

    public static final Integer CODE_TOKEN_LABEL_REQUIRED = 119;

    public static final Integer CODE_DUPLICATE_TOKEN_LABEL = 120;

    public static final Integer CODE_TOKEN_NOT_ASSOCIATED_WITH_ACCOUNT = 121;

    public static final Integer CODE_VERIFICATION_CODE_DOESNT_MATCH = 122;

    /**
     * With no message given, a fixed text is supplied that points the reader to the SDK's page on
     * handling errors.
     */
    public AccountBasedTicketingError(Integer code) {
        super(DOMAIN, code, "See the 'Handling Errors from the SDK' page " +
                "(https://docs.example/wiki/errors) for information about this error.");
    }

    public AccountBasedTicketingError(Integer code, String message) {
        super(DOMAIN, code, message);
    }

    /**
     * Passes null as the message, so only the code and the wrapped cause describe the failure.
     */
    public AccountBasedTicketingError(Integer code, Error cause) {
        super(DOMAIN, code, null, cause);
    }

    /**
     * Carries both a caller-supplied message and a cause, for when a lower-level Error explains
     * the failure.
     */
    public AccountBasedTicketingError(Integer code, String message, Error cause) {
        super(DOMAIN, code, message, cause);
    }
}
