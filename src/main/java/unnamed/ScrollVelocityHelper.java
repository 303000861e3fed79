/*
 * Passes a frame content velocity to a NestedScrollView, silently doing nothing when the method
 * cannot be linked at runtime.
 */
package unnamed;

import androidx.core.widget.NestedScrollView;

public abstract class ScrollVelocityHelper {
    public static void setFrameVelocity(NestedScrollView nestedScrollView, float f) {
        try {
            nestedScrollView.setFrameContentVelocity(f);
        } catch (LinkageError ignored) {
        }
    }
}
