package com.elvovia.ad.internal.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvovia.ad.AdActivity;
import com.elvovia.ad.internal.LayoutData;
import com.elvovia.ad.internal.context.AdContext;
import com.elvovia.ad.internal.fullscreen.FullscreenController;
import com.elvovia.ad.internal.hub.ad_instance.AdInstanceHub;
import com.elvovia.ad.internal.layouter.LayoutSpec;
import com.elvovia.ad.internal.layouter.Layouter;
import com.elvovia.ad.internal.viewability.ViewabilityTracker;

/**
 * The fullscreen layout of one orientation: the ad's creative view, centred at the layout size.
 */
public final class FullscreenLayoutView extends FrameLayout {
    public final LayoutData layoutData;
    public final AdInstanceHub adInstance;
    public final ViewContainer viewContainer;
    public final AdContext context;
    public final LayoutSpec spec;
    public final FullscreenController controller;
    public final ViewabilityTracker viewability;
    public final Layouter layouter;

    public FullscreenLayoutView(AdActivity activity, LayoutData layoutData, AdInstanceHub adInstance,
                                ViewContainer viewContainer, AdContext context, LayoutSpec spec,
                                FullscreenController controller, ViewabilityTracker viewability,
                                Layouter layouter) {
        super(activity);
        this.layoutData = layoutData;
        this.adInstance = adInstance;
        this.viewContainer = viewContainer;
        this.context = context;
        this.spec = spec;
        this.controller = controller;
        this.viewability = viewability;
        this.layouter = layouter;
        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Moves the creative view into this layout; a size of 0 fills the screen.
     */
    public final void prepare() {
        View creative = viewContainer.creativeView;
        if (creative.getParent() instanceof ViewGroup) {
            ((ViewGroup) creative.getParent()).removeView(creative);
        }
        int width = layoutData.width > 0 ? layoutData.width : ViewGroup.LayoutParams.MATCH_PARENT;
        int height = layoutData.height > 0 ? layoutData.height : ViewGroup.LayoutParams.MATCH_PARENT;
        addView(creative, new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        layouter.items.add(creative);
    }
}
