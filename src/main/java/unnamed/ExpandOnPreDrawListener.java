/*
 * One-shot pre-draw hook. Once the child is about to draw, it calls the behavior's w with the
 * button and the child, but only if the behavior's state still equals the expected one.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.transformation.ExpandableBehavior;

public final class ExpandOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ExpandableBehavior behavior;
    public final ExpandableComponent widget;

    public final View child;

    public final int expectedState;

    public ExpandOnPreDrawListener(ExpandableBehavior expandableBehavior, View view, int i, ExpandableComponent component) {
        this.behavior = expandableBehavior;
        this.child = view;
        this.expectedState = i;
        this.widget = component;
    }

    @Override
    public final boolean onPreDraw() {
        // Removes itself first so it runs for a single frame only.
        this.child.getViewTreeObserver().removeOnPreDrawListener(this);
        ExpandableBehavior expandableBehavior = this.behavior;
        // The state may change before the frame; on a mismatch the call is skipped.
        if (expandableBehavior.a == this.expectedState) {
            ExpandableComponent component = this.widget;
            expandableBehavior.w((View) component, this.child, ((FloatingActionButton) component).l.c, false);
        }
        // Returning false cancels this draw pass, so the next pass shows the updated views.
        return false;
    }
}
