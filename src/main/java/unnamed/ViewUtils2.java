package unnamed;

import android.view.View;

/**
 * Provides utility methods related to the {@link View} class.
 */
public abstract class ViewUtils2 {

    /**
     * Reports a drawable hotspot change occurred on the given {@code view}.
     *
     * <p>This method is a simple wrapper around {@link View#drawableHotspotChanged(float, float)}.
     *
     * @param view the view that contains the drawable
     * @param x the x coordinate of the hotspot
     * @param y the y coordinate of the hotspot
     */
    public static void setHotspot(View view, float x, float y) {
        // The coordinates are passed through unchanged, in the view's own coordinate space.
        view.drawableHotspotChanged(x, y);
    }

}
