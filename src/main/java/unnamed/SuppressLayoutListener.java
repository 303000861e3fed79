/*
 * Transition listener that turns layout suppression on the scene root on and off as its callbacks
 * run.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.transition.Transition;

public final class SuppressLayoutListener extends TransitionListenerBase {
    public final ViewGroup sceneRoot;
    public boolean layoutSuppressed = false;

    public SuppressLayoutListener(ViewGroup viewGroup) {
        this.sceneRoot = viewGroup;
    }

    @Override
    public final void a() {
        ViewGroupHelper.suppressLayout(this.sceneRoot, false);
    }

    @Override
    public final void d() {
        ViewGroupHelper.suppressLayout(this.sceneRoot, true);
    }

    @Override
    public final void f(Transition transition) {
        // Once g has run, layoutSuppressed is true and f no longer unsuppresses. In every case f
        // passes this listener to the transition's z.
        if (!this.layoutSuppressed) {
            ViewGroupHelper.suppressLayout(this.sceneRoot, false);
        }
        transition.z(this);
    }

    @Override
    public final void g(Transition transition) {
        // g unsuppresses at once and records that it did, so a later f skips the repeat.
        ViewGroupHelper.suppressLayout(this.sceneRoot, false);
        this.layoutSuppressed = true;
    }
}
