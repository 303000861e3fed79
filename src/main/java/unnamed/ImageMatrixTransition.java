/*
 * Keeps an ImageView's animated image matrix right when its animator or enclosing transition
 * pauses, resumes or is cancelled. On pause, the current animated matrix goes into the view's
 * transition_image_transform tag and the end matrix is shown. On resume, the tagged matrix is
 * applied again and the tag is cleared. The active flag is true at creation and after a reverse
 * run ends, and false once an animation starts or ends forward; cancel acts only while it is true.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Matrix;
import android.widget.ImageView;

import androidx.transition.Transition;

import jp.co.evvetro.ppsdk.geo.R;

public final class ImageMatrixTransition extends AnimatorListenerAdapter implements TransitionCallback {

    public final ImageView view;
    public final Matrix startMatrix;
    public final Matrix endMatrix;
    /**
     * True when the animation is not running, or after a reverse run ends; only then does a
     * transition cancel change the view.
     */
    public boolean active;

    public ImageMatrixTransition(ImageView imageView, Matrix startMatrix, Matrix endMatrix) {
        this.active = true;
        this.view = imageView;
        this.startMatrix = startMatrix;
        this.endMatrix = endMatrix;
    }

    @Override
    public final void onTransitionCancel() {
        if (this.active) {
            // Tags the start matrix so a following onTransitionPause puts it back, while the view
            // shows the end matrix now.
            this.view.setTag(R.id.transition_image_transform, startMatrix);
            ImageMatrixUtil.applyMatrix(this.view, this.endMatrix);
        }
    }

    @Override
    public final void onTransitionPause() {
        // With no tag there is nothing to restore, so pause without an earlier save does nothing.
        Matrix tag = (Matrix) this.view.getTag(R.id.transition_image_transform);
        if (tag != null) {
            ImageMatrixUtil.applyMatrix(this.view, tag);
            this.view.setTag(R.id.transition_image_transform, null);
        }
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
    public final void onAnimationEnd(Animator animator) {
        this.active = false;
    }

    @Override
    public final void onAnimationPause(Animator animator) {
        // The animator must be an ObjectAnimator whose animated value is a Matrix, or this cast
        // throws.
        Matrix matrix = (Matrix) ((ObjectAnimator) animator).getAnimatedValue();
        this.view.setTag(R.id.transition_image_transform, matrix);
        ImageMatrixUtil.applyMatrix(this.view, this.endMatrix);
    }

    @Override
    public final void onAnimationResume(Animator animator) {
        Matrix tag = (Matrix) this.view.getTag(R.id.transition_image_transform);
        if (tag != null) {
            ImageMatrixUtil.applyMatrix(this.view, tag);
            this.view.setTag(R.id.transition_image_transform, null);
        }
    }

    @Override
    public final void onAnimationStart(Animator animator, boolean isReverse) {
        this.active = false;
    }

    @Override
    public final void onAnimationEnd(Animator animator, boolean isReverse) {
        // Ending a reverse run leaves the listener active, and ending a forward run does not.
        this.active = isReverse;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.active = false;
    }
}
