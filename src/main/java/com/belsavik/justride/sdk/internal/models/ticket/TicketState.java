package com.belsavik.justride.sdk.internal.models.ticket;

/**
 * Where a ticket stands in its life: usable, activated for travel, or finished.
 */
public enum TicketState {
    /** Not valid yet: its validity period has not begun. */
    BEFORE_VP,
    /** Can be activated. */
    LIVE,
    /** Still valid, but cannot be activated now (for example outside its validity window). */
    LIVE_UNUSABLE,
    /** Activated and showing for travel. */
    ACTIVE,
    USED,
    EXPIRED,
    /** Cancelled by the issuer. */
    CANCELLED,
    REFUNDED;

    public boolean isLive() {
        return this == LIVE;
    }

    public boolean isLiveUnusable() {
        return this == LIVE_UNUSABLE;
    }

    public boolean isActive() {
        return this == ACTIVE;
    }
}
