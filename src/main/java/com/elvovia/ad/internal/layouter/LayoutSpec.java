package com.elvovia.ad.internal.layouter;

import com.elvovia.ad.internal.ad.fullscreen.TemplateLayout;

/**
 * The template layout a fullscreen view is laid out by.
 */
public final class LayoutSpec {
    public final TemplateLayout layout;

    public LayoutSpec(TemplateLayout layout) {
        this.layout = layout;
    }
}
