package com.elvovia.ad.internal.view;

import android.view.View;

/**
 * Holds the view that shows an ad's creative, which moves between the layouts that show it.
 */
public final class ViewContainer {
    public final View creativeView;

    public ViewContainer(View creativeView) {
        this.creativeView = creativeView;
    }
}
