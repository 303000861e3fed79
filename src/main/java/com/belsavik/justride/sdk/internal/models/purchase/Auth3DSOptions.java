package com.belsavik.justride.sdk.internal.models.purchase;

import java.util.List;

/**
 * Model read and written by Auth3DSOptionsConverter; fields in the order of its JSON reading.
 */
public class Auth3DSOptions {

    private final List<String> supported3DSVersions;

    public Auth3DSOptions(
            final List<String> supported3DSVersions) {
        this.supported3DSVersions = supported3DSVersions;
    }

    public List<String> getSupported3DSVersions() {
        return supported3DSVersions;
    }
}
