package com.belsavik.justride.sdk.ui.features.ticket;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * How a live ticket is shown for validation; each mode sets the height of the validation area.
 * The constants are saved by name in fragment arguments.
 */
public enum ValidationMode {
    UNDEFINED(0),
    VISUAL_VALIDATOR(100),
    BARCODE(300);

    private final int heightDp;

    ValidationMode(final int heightDp) {
        this.heightDp = heightDp;
    }

    public int getHeightPixels(final Resources resources) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                resources.getDisplayMetrics()));
    }
}
