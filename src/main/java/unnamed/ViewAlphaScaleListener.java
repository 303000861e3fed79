/*
 * Applies each frame of a float animator to a FadeScaleAnimation's view. Kind 0 sets alpha. Any
 * other kind sets the same value on X and Y scale, which keeps the view's proportions. The
 * animator must produce Float values or the cast fails.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class ViewAlphaScaleListener implements ValueAnimator.AnimatorUpdateListener {
    public final FadeScaleAnimation target;
    public final byte kind;

    public ViewAlphaScaleListener(FadeScaleAnimation animation, byte kind) {
        this.kind = kind;
        this.target = animation;
    }



    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float alpha;
        float scale;

        switch (this.kind) {
            case 0:
                // For example, a value of 0.5 leaves the view half transparent.
                alpha = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                this.target.view.setAlpha(alpha);
                return;
            default:
                scale = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                View view = this.target.view;
                // X and Y get one value, so 0.8 shrinks the view evenly to 80% about its pivot.
                view.setScaleX(scale);
                view.setScaleY(scale);
        }

    }
}
