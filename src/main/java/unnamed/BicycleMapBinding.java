package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View binding selected by a byte kind. Kind 1: the bicycle map screen, with the route header
 * over the map, the distance and time values under it, and the toolbar.
 */
public final class BicycleMapBinding {
    public final byte kind;
    public final ConstraintLayout root;
    public final AppCompatTextView routeText;
    public final FrameLayout mapContainer;
    public final AppCompatTextView distanceText;
    public final View separator;
    public final AppCompatTextView timeText;
    public final ToolbarBinding toolbarBinding;

    public BicycleMapBinding(ConstraintLayout root, AppCompatTextView routeText, FrameLayout mapContainer, AppCompatTextView distanceText,
            View separator, AppCompatTextView timeText, ToolbarBinding toolbarBinding, byte kind) {
        this.kind = kind;
        this.root = root;
        this.routeText = routeText;
        this.mapContainer = mapContainer;
        this.distanceText = distanceText;
        this.separator = separator;
        this.timeText = timeText;
        this.toolbarBinding = toolbarBinding;
    }
}
