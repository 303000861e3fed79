/*
 * Finishes a caption transition for CaptionController. When the animation starts, the incoming
 * view is made visible at zero alpha. When it ends, the controller records the new caption state
 * and drops its animator. The outgoing view is then hidden, and the incoming view is reset to no
 * translation and full opacity. Either view may be null, in which case its steps are skipped.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.TextView;

public final class TransitionAnimatorListener extends AnimatorListenerAdapter {
    public final CaptionController host;
    public final byte state;
    public final TextView fromView;
    public final byte clearFlag;
    public final TextView toView;

    public TransitionAnimatorListener(CaptionController captionController, int i, TextView textView, int i2, TextView textView2) {
        super();
        this.host = captionController;
        // The int arguments are narrowed to bytes, so values outside -128 to 127 wrap.
        this.state = (byte) i;
        this.fromView = textView;
        this.clearFlag = (byte) i2;
        this.toView = textView2;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        this.host.captionState = this.state;
        // Clearing the controller's animator reference happens before the views are touched.
        this.host.captionAnimator = null;
        View view = this.fromView;
        if (view != null) {
            // 4 is View.INVISIBLE, which hides the view but keeps its layout space.
            view.setVisibility(4);
            // Error text is cleared only when clearFlag is 1 and an outgoing view exists.
            if (this.clearFlag == 1) {
                TextView textView2 = this.host.errorView;
                if (textView2 != null) {
                    textView2.setText(null);
                }
            }
        }
        View view2 = this.toView;
        if (view2 != null) {
            view2.setTranslationY(0.0f);
            view2.setAlpha(1.0f);
        }
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        View view = this.toView;
        if (view != null) {
            // 0 is View.VISIBLE; the view starts fully transparent, so the animation fades it in
            // from nothing.
            view.setVisibility(0);
            view.setAlpha(0.0f);
        }
    }
}
