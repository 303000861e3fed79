package com.belsavik.justride.sdk.internal.models.account;

/**
 * An entitlement attached to an account token, kept as part of the token's list.
 */
public class Entitlement {
}
