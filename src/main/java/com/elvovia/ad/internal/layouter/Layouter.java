package com.elvovia.ad.internal.layouter;

import android.view.View;

import java.util.ArrayList;

/**
 * The views of the current fullscreen layout.
 */
public final class Layouter {
    public final ArrayList<View> items = new ArrayList<>();
}
