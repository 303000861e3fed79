/*
 * Forwards each animation frame's animated value, paired with the fixed value given at
 * construction, to an AnimationTarget.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimationTarget target;
    public final float value;

    public ValueUpdateListener(AnimationTarget animationTarget, float value) {
        this.target = animationTarget;
        this.value = value;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast assumes the animator produces Float values, as float animators do.
        this.target.update((Float) valueAnimator.getAnimatedValue(), this.value);
    }
}
