package com.belsavik.justride.sdk.internal.models.network;

/**
 * Model read and written by BrokerErrorConverter; fields in the order of its JSON reading.
 */
public class BrokerError {

    private final String module;
    private final String code;
    private final String description;

    public BrokerError(
            final String module,
            final String code,
            final String description) {
        this.module = module;
        this.code = code;
        this.description = description;
    }

    public final String getModule() {
        return module;
    }

    public final String getCode() {
        return code;
    }

    public final String getDescription() {
        return description;
    }
}
