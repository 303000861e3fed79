package com.elvovia.ad.internal.ad.fullscreen;

/**
 * A fullscreen template: its layout.
 */
public final class FullscreenTemplate {
    public final TemplateLayout layout;

    public FullscreenTemplate(TemplateLayout layout) {
        this.layout = layout;
    }
}
