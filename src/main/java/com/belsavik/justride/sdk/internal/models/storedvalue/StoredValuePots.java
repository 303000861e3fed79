package com.belsavik.justride.sdk.internal.models.storedvalue;

/**
 * Model read and written by StoredValuePotsConverter; fields in the order of its JSON reading.
 */
public class StoredValuePots {

    private final Pot primary;

    public StoredValuePots(
            final Pot primary) {
        this.primary = primary;
    }

    public Pot getPrimary() {
        return primary;
    }
}
