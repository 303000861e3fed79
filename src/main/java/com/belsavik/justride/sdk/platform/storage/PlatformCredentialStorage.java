package com.belsavik.justride.sdk.platform.storage;

/**
 * Small secret values of the device (app id, app password, ...) kept under a key.
 */
public interface PlatformCredentialStorage {

    /**
     * A key with no value gives a successful result holding null.
     */
    Result<String> getValueForKey(String key);

    Result<Void> saveValueForKey(String key, String value);
}
