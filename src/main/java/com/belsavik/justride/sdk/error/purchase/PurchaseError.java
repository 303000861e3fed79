package com.belsavik.justride.sdk.error.purchase;

import com.belsavik.justride.sdk.error.Error;

/**
 * Errors in the "purchase" domain. Code 200 wraps an underlying network error and 900 an unexpected
 * one; the named codes below run from 100.
 */
public class PurchaseError extends Error {

    public static final String DOMAIN = "purchase";

    public static final Integer CODE_ADDRESS_LINE_1_REQUIRED = 100;
    public static final Integer CODE_ADDRESS_VERIFICATION_FAILED = 101;
    public static final Integer CODE_AMOUNT_ABOVE_INTEGER_MAX = 102;
    public static final Integer CODE_AMOUNT_ABOVE_MAX = 103;
    public static final Integer CODE_AMOUNT_BELOW_MIN = 104;
    public static final Integer CODE_CANNOT_VERIFY_PAYMENT_DATA_CLASS = 105;
    public static final Integer CODE_CARDHOLDER_NAME_MISSING_OR_EMPTY = 106;
    public static final Integer CODE_CARDHOLDER_NAME_REQUIRED = 107;
    public static final Integer CODE_CARD_EXPIRY_DATE_FORMAT_INCORRECT = 108;
    public static final Integer CODE_CARD_EXPIRY_DATE_REQUIRED = 109;
    public static final Integer CODE_CARD_NUMBER_REQUIRED = 110;
    public static final Integer CODE_CITY_REQUIRED = 111;
    public static final Integer CODE_CONCURRENT_PURCHASE_ERROR = 112;
    public static final Integer CODE_COUNTRY_CODE_REQUIRED = 113;
    public static final Integer CODE_EFFECTIVE_PURCHASE_DATE_ENTITLEMENT_NEEDED = 114;
    public static final Integer CODE_EMAIL_ADDRESS_MISSING_OR_EMPTY = 115;
    public static final Integer CODE_EXTERNAL_MPG_PURCHASE_MODE_NOT_FOUND = 116;
    public static final Integer CODE_EXTERNAL_PROVISIONING_PURCHASE_MODE_NOT_FOUND = 117;
    public static final Integer CODE_FAILED_MAKING_PAYMENT = 118;
    public static final Integer CODE_FIRST_NAME_REQUIRED = 119;
    public static final Integer CODE_INSUFFICIENT_FUNDS_IN_STORED_VALUE = 120;
    public static final Integer CODE_INVALID_STATE_FOR_COUNTRY_CODE = 121;
    public static final Integer CODE_LAST_NAME_REQUIRED = 122;
    public static final Integer CODE_NEW_CARD_PAYMENT_NOT_SUPPORTED = 123;
    public static final Integer CODE_NO_FINALISED_ORDER_FOUND = 124;
    public static final Integer CODE_NO_GOOGLE_PAY_AVAILABLE = 125;
    public static final Integer CODE_NO_ORDER_FOUND_WITH_GIVEN_ID = 126;
    public static final Integer CODE_NO_TOP_UP_INFO_FOUND = 127;
    public static final Integer CODE_PAN_INVALID = 128;
    public static final Integer CODE_POSTAL_CODE_REQUIRED = 129;
    public static final Integer CODE_POSTCODE_MISSING_OR_EMPTY = 130;
    public static final Integer CODE_PURCHASE_ALREADY_IN_PROGRESS = 131;
    public static final Integer CODE_PURCHASE_ALREADY_SUCCEEDED = 132;
    public static final Integer CODE_SAVED_CARD_TOKEN_REQUIRED = 133;
    public static final Integer CODE_SDK_PURCHASE_MODE_NOT_FOUND = 134;
    public static final Integer CODE_SECURITY_CODE_FORMAT_INCORRECT = 135;
    public static final Integer CODE_SECURITY_CODE_INCORRECT = 136;
    public static final Integer CODE_SECURITY_CODE_LENGTH_INCORRECT = 137;
    public static final Integer CODE_SECURITY_CODE_REQUIRED = 138;
    public static final Integer CODE_SPLIT_PAYMENT_AMOUNT_LESS_THAN_MIN_SPLIT_PAYMENT_AMOUNT = 139;
    public static final Integer CODE_SPLIT_PAYMENT_NOT_SUPPORTED = 140;
    public static final Integer CODE_STATE_REQUIRED_FOR_COUNTRY_CODE = 141;
    public static final Integer CODE_STORED_VALUE_ALTERED = 142;
    public static final Integer CODE_STORED_VALUE_ENTITLEMENT_REQUIRED = 143;
    public static final Integer CODE_SUM_OF_SPLIT_PAYMENT_AMOUNTS_NOT_EQUAL_TO_THE_PAYMENT_DUE = 144;
    public static final Integer CODE_TOKEN_MISSING_OR_EMPTY = 145;
    public static final Integer CODE_TOP_UP_INFO_NOT_FOUND = 146;
    public static final Integer CODE_TOP_UP_USER_NOT_LOGGED_IN = 147;

    public PurchaseError(final Integer code) {
        super(DOMAIN, code, "See the SDK's error handling documentation for this error.");
    }

    public PurchaseError(final Integer code, final String message) {
        super(DOMAIN, code, message);
    }

    public PurchaseError(final Integer code, final Error cause) {
        super(DOMAIN, code, null, cause);
    }

    public PurchaseError(final Integer code, final String message, final Error cause) {
        super(DOMAIN, code, message, cause);
    }
}
