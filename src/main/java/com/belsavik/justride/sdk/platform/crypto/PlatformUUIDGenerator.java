package com.belsavik.justride.sdk.platform.crypto;

/**
 * Makes identifiers for requests and logged errors.
 */
public interface PlatformUUIDGenerator {

    String generateUUID();
}
