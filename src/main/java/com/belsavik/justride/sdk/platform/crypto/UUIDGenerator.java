package com.belsavik.justride.sdk.platform.crypto;

import java.util.UUID;

/**
 * Random (version 4) UUIDs.
 */
public class UUIDGenerator implements PlatformUUIDGenerator {

    @Override
    public String generateUUID() {
        return UUID.randomUUID().toString();
    }
}
