package com.belsavik.justride.sdk.internal.models.purchase;

/**
 * The user identity sent with an external order request.
 */
public class ExternalOrderUserIdentity {
}
