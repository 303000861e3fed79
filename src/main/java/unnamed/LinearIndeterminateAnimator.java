/*
 * Drives an endlessly repeating linear animation of a float fraction from 0 to 1, written through
 * FRACTION_PROPERTY. u() builds the ObjectAnimator on its first call only. On every call it resets
 * started, segmentIndex and each indicator's colour and gap, and then starts the animator. d()
 * cancels the animator if it has been built.
 */
package unnamed;

import android.animation.ObjectAnimator;

import com.google.android.material.progressindicator.LinearProgressIndicatorSpec;

import java.util.ArrayList;

public final class LinearIndeterminateAnimator extends AbstractSubscriber {
    public static final ResourceHolder FRACTION_PROPERTY = new ResourceHolder(Float.class, "animationFraction", (byte)18);
    public ObjectAnimator animator;
    public float fraction;
    public final EasingInterpolator interpolatorHelper;
    public boolean started;
    public int segmentIndex;
    public final LinearProgressIndicatorSpec spec;

    public LinearIndeterminateAnimator(final LinearProgressIndicatorSpec spec) {
        super(3);
        this.segmentIndex = 1;
        this.spec = spec;
        this.interpolatorHelper = new EasingInterpolator((byte)1);
    }

    @Override
    public final void d() {
        final ObjectAnimator animator = this.animator;
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public final void u() {
        if (this.animator == null) {
            (this.animator = ObjectAnimator.ofFloat(this, LinearIndeterminateAnimator.FRACTION_PROPERTY, new float[] { 0.0f, 1.0f })).setDuration((long)(333.0f * this.spec.durationScale));
            // A null interpolator gives linear timing.
            this.animator.setInterpolator(null);
            // A repeat count of -1 means the animation repeats indefinitely until d() cancels it.
            this.animator.setRepeatCount(-1);
            this.animator.addListener(new TypedAnimatorListener((byte)9, this));
        }
        this.started = true;
        this.segmentIndex = 1;
        // Every indicator restarts with the first configured colour and half the track gap.
        for (final TouchState touchState : (ArrayList<TouchState>)this.indicators) {
            touchState.color = this.spec.indicatorColors[0];
            touchState.gapSize = this.spec.trackGapSize / 2;
        }
        this.animator.start();
    }
}
