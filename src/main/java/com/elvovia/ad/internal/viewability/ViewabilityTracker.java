package com.elvovia.ad.internal.viewability;

/**
 * Follows how much of a shown ad is on screen; the fullscreen views report to it.
 */
public final class ViewabilityTracker {
}
