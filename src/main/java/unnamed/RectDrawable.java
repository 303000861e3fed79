/*
 * Keeps a RectF bound alongside the base shape state and creates ClipRectDrawable instances that
 * draw from that state.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Constant state for a ClipRectDrawable, holding its rect bounds.
 */
public final class RectDrawable extends MaterialShapeState {

    public final RectF bounds;

    public RectDrawable(ThemeContext themeContext, RectF bounds) {
        super(themeContext);
        this.bounds = bounds;
    }

    @Override
    public final Drawable newDrawable() {
        final ClipRectDrawable drawable = new ClipRectDrawable(this);
        // Sets the new drawable's state to this object and invalidates it, so its first draw uses
        // these bounds.
        drawable.state = this;
        drawable.invalidateSelf();
        return drawable;
    }

    public RectDrawable(RectDrawable rectDrawable) {
        super(rectDrawable);
        // The copy holds the same RectF object, so any change to it shows in both states.
        bounds = rectDrawable.bounds;
    }
}
