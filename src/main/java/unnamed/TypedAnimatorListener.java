package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * One listener for many animation targets. kind selects the target type and the behavior, and
 * target must be of the type cast for that kind. Kinds with no case in a callback fall through to
 * the adapter's default. The library kinds (all of them) stand in TypedAnimatorListenerLibraryCopies.
 */
public final class TypedAnimatorListener extends AnimatorListenerAdapter
{
    public final Object target;
    public final byte kind;

    public TypedAnimatorListener(final byte kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationCancel(final Animator animator) {
        switch (this.kind) {
            default: {
                super.onAnimationCancel(animator);
                return;
            }
        }
    }

    @Override
    public void onAnimationEnd(final Animator animator) {
        switch (this.kind) {
            default: {
                super.onAnimationEnd(animator);
                return;
            }
        }
    }

    @Override
    public void onAnimationRepeat(final Animator animator) {
        switch (this.kind) {
            default: {
                super.onAnimationRepeat(animator);
                return;
            }
        }
    }

    @Override
    public void onAnimationStart(final Animator animator) {
        switch (this.kind) {
            default: {
                super.onAnimationStart(animator);
                return;
            }
        }
    }
}
