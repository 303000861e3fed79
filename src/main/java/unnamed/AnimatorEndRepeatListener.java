/*
 * Listens to an animator on behalf of an IndeterminateAnimatorDelegate, and mode decides which
 * event does work. Mode 1 resets the delegate when the animation ends and then notifies its
 * callback. Mode 0 advances the delegate's color index on each repeat. Every other case only runs
 * the adapter's default.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorEndRepeatListener extends AnimatorListenerAdapter {

    public final IndeterminateAnimatorDelegate owner;

    public AnimatorEndRepeatListener(IndeterminateAnimatorDelegate owner, byte mode) {
        super();
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 1:
                super.onAnimationEnd(animator);
                IndeterminateAnimatorDelegate delegate = this.owner;
                // The reset runs before the callback, so a callback that reads the delegate sees
                // it after the reset.
                delegate.resetState();
                AnimationCallback callback = delegate.animationCallback;
                if (callback != null) {
                    callback.onAnimationEnd((AnimatedDrawable) delegate.drawable);
                }
                break;
            default:
                super.onAnimationEnd(animator);
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        switch (this.mode) {
            case 0:
                super.onAnimationRepeat(animator);
                IndeterminateAnimatorDelegate delegate = this.owner;
                // Steps the index by the number of segment durations and wraps it by the color
                // count. With 4 segments and 3 colors, index 0 goes to 1, then 2, then back to 0.
                // An empty color array makes the modulo throw ArithmeticException.
                delegate.colorIndex = (delegate.colorIndex + IndeterminateAnimatorDelegate.SEGMENT_DURATIONS.length) % delegate.spec.indicatorColors.length;
                break;
            default:
                super.onAnimationRepeat(animator);
                break;
        }
    }
    public final byte mode;
}
