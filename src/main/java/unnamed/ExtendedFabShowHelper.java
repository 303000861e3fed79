/*
 * Show-side animation hooks for an ExtendedFloatingActionButton. The running animator is tracked
 * in the TaggedWrapper held by the base class, and the fab's Q byte is set to 2 when an animation
 * starts and to 0 when it is cleared.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import jp.co.evvetro.ppsdk.geo.R;

public final class ExtendedFabShowHelper extends BroadcastReceiverTracker {
    public final ExtendedFloatingActionButton fab;

    public ExtendedFabShowHelper(ExtendedFloatingActionButton fab, TaggedWrapper wrapper) {
        super(fab, wrapper);
        this.fab = fab;
    }

    @Override
    public final int getShowMotionSpecResId() {
        return R.animator.mtrl_extended_fab_show_motion_spec;
    }

    @Override
    public final void clearCurrentAnimator() {
        ((TaggedWrapper) this.animatorHolder).target = null;
        this.fab.Q = 0;
    }

    @Override
    public final void startAnimation(Animator animator) {
        TaggedWrapper animatorTracker = (TaggedWrapper) this.animatorHolder;
        Animator currentAnimator = (Animator) animatorTracker.target;

        // The previous animator is cancelled before it is replaced, so at most one is tracked.
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        animatorTracker.target = animator;

        // The fab is made visible before the animation runs so that the show animation can be
        // seen.
        this.fab.setVisibility(View.VISIBLE);
        this.fab.Q = 2;
    }

    @Override
    public final void showImmediately() {
        this.fab.setVisibility(View.VISIBLE);
        this.fab.setAlpha(1.0f);
        this.fab.setScaleY(1.0f);
        this.fab.setScaleX(1.0f);
    }

    @Override
    public final boolean isHiddenOrHiding() {
        int visibility = this.fab.getVisibility();
        byte state = this.fab.Q;
        // When the fab is not VISIBLE, this returns true only if Q is 2. When it is visible, it
        // returns true unless Q is 1. For example, VISIBLE with Q 0 gives true.
        return visibility != 0 ? state == 2 : state != 1;
    }
}
