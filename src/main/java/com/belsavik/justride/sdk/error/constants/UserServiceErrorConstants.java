package com.belsavik.justride.sdk.error.constants;

/**
 * Codes of the broker's user service errors (module "UserServiceError") that the SDK acts on.
 */
public final class UserServiceErrorConstants {

    /** The session token sent with the request has expired. */
    public static final Integer CODE_SESSION_EXPIRED = 1;

    private UserServiceErrorConstants() {
    }
}
