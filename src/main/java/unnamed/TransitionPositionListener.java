/*
 * Keeps a view's translation in step with a transition that moves it to fixed end values. It also
 * carries the view's on-screen location across transitions through a tag on positionView. The
 * constructor takes any location already stored under that tag and clears it. onTransitionCancel
 * stores the current location there again and saves the translation, and onTransitionPause
 * restores that saved translation. Cancelling the animator or resuming the transition jumps to the
 * end values and marks the listener ended, which stops onTransitionEnd from clearing the tag.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.transition.Transition;

import jp.co.evvetro.ppsdk.geo.R;

public final class TransitionPositionListener extends AnimatorListenerAdapter implements TransitionCallback {
    public boolean ended;
    public final float endTranslationX;
    public final float endTranslationY;
    /**
     * Reused across cancels, so the same array is written and stored under the tag each time.
     */
    public int[] savedLocation;
    /**
     * Zero until onTransitionCancel runs, so a pause before any cancel moves the view to
     * translation 0.
     */
    public float savedTranslationX;
    public float savedTranslationY;
    public final View transitioningView;
    public final View positionView;

    public TransitionPositionListener(View transitioningView, View positionView, float endTranslationX, float endTranslationY) {
        this.transitioningView = transitioningView;
        this.positionView = positionView;
        this.endTranslationX = endTranslationX;
        this.endTranslationY = endTranslationY;
        int[] location = (int[]) positionView.getTag(R.id.transition_position);
        this.savedLocation = location;
        if (location != null) {
            positionView.setTag(R.id.transition_position, null);
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        this.ended = true;
        this.transitioningView.setTranslationX(this.endTranslationX);
        this.transitioningView.setTranslationY(this.endTranslationY);
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        // A plain animator end counts as a forward end and applies the end values.
        onAnimationEnd(animator, false);
    }

    @Override // unnamed.TransitionCallback
    public final void onEnd(Transition transition) {
        onTransitionEnd(transition);
    }

    @Override // unnamed.TransitionCallback
    public final void onTransitionPause() {
        this.transitioningView.setTranslationX(this.savedTranslationX);
        this.transitioningView.setTranslationY(this.savedTranslationY);
    }

    @Override // unnamed.TransitionCallback
    public final void onResume(Transition transition) {
        this.ended = true;
        this.transitioningView.setTranslationX(this.endTranslationX);
        this.transitioningView.setTranslationY(this.endTranslationY);
    }

    @Override // unnamed.TransitionCallback
    public final void onStart(Transition transition) {
    }

    @Override // unnamed.TransitionCallback
    public final void onTransitionCancel() {
        // remember the on-screen position and current translation, then jump to the end values
        if (this.savedLocation == null) {
            this.savedLocation = new int[2];
        }
        this.transitioningView.getLocationOnScreen(this.savedLocation);
        this.positionView.setTag(R.id.transition_position, this.savedLocation);
        this.savedTranslationX = this.transitioningView.getTranslationX();
        this.savedTranslationY = this.transitioningView.getTranslationY();
        this.transitioningView.setTranslationX(this.endTranslationX);
        this.transitioningView.setTranslationY(this.endTranslationY);
    }

    @Override // unnamed.TransitionCallback
    public final void onTransitionEnd(Transition transition) {
        // Once a cancel or resume has marked the listener ended, the tag is left in place, where a
        // listener constructed later for the same positionView reads it.
        if (!this.ended) {
            this.positionView.setTag(R.id.transition_position, null);
        }
    }

    @Override
    public final void onAnimationEnd(Animator animator, boolean isReverse) {
        // A reversed run leaves the translation as the animator set it.
        if (!isReverse) {
            this.transitioningView.setTranslationX(this.endTranslationX);
            this.transitioningView.setTranslationY(this.endTranslationY);
        }
    }
}
