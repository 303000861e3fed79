/*
 * Clips a FrameLayout to a shape: applyClip switches outline clipping on or off, and drawShape
 * rebuilds clipPath from the shape and bounds through ShapePathProvider.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

public abstract class ShapeClipHelper {

    public ThemeContext shape;

    public boolean clipDisabled = false;
    public boolean dirty = false;

    public RectF bounds = new RectF();
    public final Path clipPath = new Path();


    public void applyClip(FrameLayout layout) {
        layout.setClipToOutline(!clipDisabled);
        // With clipping off, the whole view is redrawn; otherwise only the outline is recomputed.
        if (clipDisabled) {
            layout.invalidate();
        } else {
            layout.invalidateOutline();
        }
    }

    public boolean isClipDisabled() {
        return clipDisabled;
    }

    public final void drawShape() {
        // bounds nếu left > right hoặc top > bottom thì coi như không hợp lệ
        if (bounds.left <= bounds.right && bounds.top <= bounds.bottom) {
            ThemeContext shape = this.shape;
            // With no shape set, clipPath keeps its previous contents.
            if (shape != null) {
                ShapePathProvider.INSTANCE.calculatePath(shape, null, 1.0f, bounds, null, clipPath);
            }
        }
    }
}
