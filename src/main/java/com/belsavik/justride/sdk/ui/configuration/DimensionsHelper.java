package com.belsavik.justride.sdk.ui.configuration;

import android.util.DisplayMetrics;

import com.belsavik.justride.sdk.ui.DisplayMetricsExtensionsKt;

/**
 * Converts density-independent sizes to pixels of the given display.
 */
public class DimensionsHelper {

    private final DisplayMetrics displayMetrics;

    public DimensionsHelper(final DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }

    public final float dpToPx(final float dp) {
        return DisplayMetricsExtensionsKt.dpToPx(displayMetrics, dp);
    }
}
