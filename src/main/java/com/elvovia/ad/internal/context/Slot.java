package com.elvovia.ad.internal.context;

/**
 * The slot an ad is requested for.
 */
public final class Slot {
    public final String slotId;

    public Slot(String slotId) {
        this.slotId = slotId;
    }
}
