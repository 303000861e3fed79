/*
 * Sets a view's clip bounds around a clip-bounds transition. When the animator ends, a forward run
 * leaves startClipBounds on the view and a reversed run leaves endClipBounds. The cancel and pause
 * callbacks share the transition_clip tag on the view. Cancel stores the view's current clip there
 * before applying the start bounds, and pause puts the stored clip back and clears the tag. The
 * start, end and resume transition callbacks do nothing.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.View;

import androidx.transition.ChangeClipBounds;
import androidx.transition.Transition;

import jp.co.evvetro.ppsdk.geo.R;

public final class ClipBoundsTransitionListener extends AnimatorListenerAdapter implements TransitionCallback {
    public final Rect endClipBounds;
    public final View view;
    public final Rect startClipBounds;

    public ClipBoundsTransitionListener(View view, Rect endClipBounds, Rect startClipBounds) {
        this.view = view;
        this.endClipBounds = endClipBounds;
        this.startClipBounds = startClipBounds;
    }

    @Override
    public final void onTransitionCancel() {
        Rect value = view.getClipBounds();
        // getClipBounds returns null when the view has no clip, so ChangeClipBounds.F is stored in
        // its place and the tag still holds a Rect.
        if (value == null) {
            value = ChangeClipBounds.F;
        }
        view.setTag(R.id.transition_clip, value);
        view.setClipBounds(startClipBounds);
    }

    @Override
    public final void onTransitionPause() {
        // Reads back what onTransitionCancel stored. If nothing was stored, the tag is null and
        // setClipBounds(null) removes the clip.
        view.setClipBounds((Rect) view.getTag(R.id.transition_clip));
        view.setTag(R.id.transition_clip, null);
    }

    @Override
    public final void onStart(Transition transition) {

    }

    @Override
    public final void onEnd(Transition transition) {

    }

    @Override
    public final void onResume(Transition transition) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The one-argument form is treated as a forward run, so it applies startClipBounds.
        onAnimationEnd(animation, false);
    }

    @Override
    public final void onAnimationEnd(Animator animation, boolean isReverse) {
        if (!isReverse) {
            view.setClipBounds(startClipBounds);
        } else {
            view.setClipBounds(endClipBounds);
        }
    }
}
