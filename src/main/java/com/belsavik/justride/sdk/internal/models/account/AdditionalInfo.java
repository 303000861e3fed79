package com.belsavik.justride.sdk.internal.models.account;

/**
 * The additional information object of a login result.
 */
public class AdditionalInfo {
}
