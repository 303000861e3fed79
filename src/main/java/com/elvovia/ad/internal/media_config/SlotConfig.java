package com.elvovia.ad.internal.media_config;

/**
 * A slot of the app as its media config lists it: its id and whether ads are delivered to it.
 */
public final class SlotConfig {
    public final String slotId;
    public final boolean deliverable;

    public SlotConfig(String slotId, boolean deliverable) {
        this.slotId = slotId;
        this.deliverable = deliverable;
    }
}
