/*
 * Moves a view so it sits topAndBottomOffset pixels below its recorded layout top and exactly at
 * its recorded layout left. layoutTop and layoutLeft must be set before offsets are applied.
 */
package unnamed;

import android.view.View;

import java.util.WeakHashMap;

public final class ViewOffsetHelper {
    public final View view;
    public int layoutLeft;
    public int layoutTop;
    public int topAndBottomOffset;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public final void applyOffsets() {
        int offset = this.topAndBottomOffset;
        View view = this.view;
        // Example: layoutTop 100, current top 130 and offset 50 mean the view is already 30 down,
        // so delta 20 moves its top to 150. The horizontal step puts the left edge back at
        // layoutLeft.
        int delta = offset - (view.getTop() - this.layoutTop);
        WeakHashMap viewMap = ViewCompatState.viewMap;
        view.offsetTopAndBottom(delta);
        view.offsetLeftAndRight(0 - (view.getLeft() - this.layoutLeft));
    }

    public final boolean setTopAndBottomOffset(int topAndBottomOffset) {
        // An unchanged offset returns false and leaves the view where it is, even if it has
        // drifted since.
        if (this.topAndBottomOffset != topAndBottomOffset) {
            this.topAndBottomOffset = topAndBottomOffset;
            applyOffsets();
            return true;
        }
        return false;
    }
}
