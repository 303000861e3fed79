/*
 * Applies each frame of a ValueAnimator to the owner's target view, and the mode byte picks the
 * property. Mode 0 sets alpha, mode 1 sets both scales to one value, and every other mode sets
 * vertical translation. Modes 0 and 1 need an animator of Float values and the rest an animator of
 * Integer values, because the animated value is cast.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final ActionRunnable3 owner;
    public final byte mode;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Mode 2 and every higher mode behave the same way. A mismatched animator value type
        // throws ClassCastException at the cast.
        switch (this.mode) {
            case 0: {
                float f = (Float) valueAnimator.getAnimatedValue();
                this.owner.target.setAlpha(f);
                break;
            }
            case 1: {
                float f = (Float) valueAnimator.getAnimatedValue();
                View target = this.owner.target;
                // Both axes take the same value, which keeps the view's proportions; for example,
                // 0.5 halves both width and height.
                target.setScaleX(f);
                target.setScaleY(f);
                break;
            }
            case 2: {
                int value = (Integer) valueAnimator.getAnimatedValue();
                this.owner.target.setTranslationY(value);
                break;
            }
            default: {
                int value = (Integer) valueAnimator.getAnimatedValue();
                this.owner.target.setTranslationY(value);
                break;
            }
        }
    }

    public AnimationUpdateListener(ActionRunnable3 owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
