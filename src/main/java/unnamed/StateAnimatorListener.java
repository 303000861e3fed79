/*
 * Relays start or end events of a platform Animator to the listeners of a
 * VisibilityAnimatedDrawable. The mode byte chooses which event an instance handles: mode 0 reacts
 * to start, mode 1 to end, and every other mode and event only calls the adapter's default. The
 * drawable's animationCallbacks list and ignoreCallbacks flag are read afresh on each event, so
 * the current listeners are the ones notified.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import java.util.ArrayList;

public final class StateAnimatorListener extends AnimatorListenerAdapter {
    public final byte mode;
    public final VisibilityAnimatedDrawable owner;

    public StateAnimatorListener(VisibilityAnimatedDrawable drawable, byte mode) {
        super();
        this.mode = mode;
        this.owner = drawable;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (this.mode) {
            case 1:
                super.onAnimationEnd(animator);
                VisibilityAnimatedDrawable drawable = this.owner;
                // handleAnimationEnd runs before any listener is called, so listeners see the
                // drawable after its own end handling.
                VisibilityAnimatedDrawable.handleAnimationEnd(drawable);
                ArrayList callbacks = drawable.animationCallbacks;
                // A null list or a set ignoreCallbacks flag skips notification entirely; otherwise
                // each listener is called in list order with the drawable.
                if (callbacks != null && !drawable.ignoreCallbacks) {
                    for (DrawableAnimationListener listener : (ArrayList<DrawableAnimationListener>) callbacks) {
                        listener.onEnd(drawable);
                    }
                    return;
                }
                return;
            default:
                super.onAnimationEnd(animator);
                return;
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (this.mode) {
            case 0:
                super.onAnimationStart(animator);
                VisibilityAnimatedDrawable drawable = this.owner;
                ArrayList callbacks = drawable.animationCallbacks;
                if (callbacks != null && !drawable.ignoreCallbacks) {
                    for (DrawableAnimationListener listener : (ArrayList<DrawableAnimationListener>) callbacks) {
                        listener.onStart(drawable);
                    }
                    return;
                }
                return;
            default:
                super.onAnimationStart(animator);
                return;
        }
    }
}
