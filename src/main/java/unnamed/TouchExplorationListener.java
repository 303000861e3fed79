/*
 * Listens for touch exploration (accessibility) state changes on behalf of a coordinator layout
 * behavior and its view. kind 0 treats the behavior as a HideBottomViewOnScrollBehavior; any other
 * kind treats it as a HideViewOnScrollBehavior. When exploration turns on and the behavior's
 * checked field equals 1, it calls that behavior's method on the view.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final CoordinatorLayout.Behavior behavior;
    public final View view;
    public final byte kind;

    public TouchExplorationListener(CoordinatorLayout.Behavior behavior, View view, byte kind) {
        this.kind = kind;
        this.behavior = behavior;
        this.view = view;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        // The behavior must match kind, or the cast below throws ClassCastException.
        int i = this.kind;
        if (i == 0) {
            HideBottomViewOnScrollBehavior hideBottomViewOnScrollBehavior = (HideBottomViewOnScrollBehavior) this.behavior;
            if (enabled && hideBottomViewOnScrollBehavior.j == 1) {
                hideBottomViewOnScrollBehavior.w(this.view);
            }
        } else {
            HideViewOnScrollBehavior hideViewOnScrollBehavior = (HideViewOnScrollBehavior) this.behavior;
            // This kind also requires the behavior's d flag to be true before it acts on the view.
            if (hideViewOnScrollBehavior.d && enabled && hideViewOnScrollBehavior.k == 1) {
                hideViewOnScrollBehavior.x(this.view);
            }
        }
    }
}
