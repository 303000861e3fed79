/*
 * Animator listener that keeps a view's transform properties and matrix tags in step with a
 * transform animation. On end or pause it writes the end values from endValues back onto the view,
 * and it records a matrix in the transition_transform tag. On resume it sets the view's properties
 * back to identity. Cancel only sets a flag, which onAnimationEnd reads.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Matrix;
import android.view.View;

import jp.co.evvetro.ppsdk.geo.R;

public final class TransformAnimatorListener extends AnimatorListenerAdapter {
    public final View view;
    public final ViewTransformState endValues;
    public final MatrixAnimationHelper startValues;
    public final Matrix startMatrix;
    public final boolean transformEnabled;
    public final boolean matrixEnabled;
    /**
     * Set by onAnimationCancel and never cleared, so every end after a cancel skips the tag
     * branch.
     */
    public boolean canceled;
    /**
     * A single reused Matrix: set copies values into it, and the tag holds this same instance, so
     * each later pause or end overwrites what the tag shows.
     */
    public final Matrix tempMatrix = new Matrix();

    public TransformAnimatorListener(View view, ViewTransformState endValues,
                              MatrixAnimationHelper startValues, Matrix startMatrix, boolean transformEnabled,
                              boolean matrixEnabled) {
        this.transformEnabled = transformEnabled;
        this.matrixEnabled = matrixEnabled;
        this.view = view;
        this.endValues = endValues;
        this.startValues = startValues;
        this.startMatrix = startMatrix;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        canceled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!canceled) {
            // A copy of startMatrix is tagged only when both flags are true; otherwise both matrix
            // tags are cleared.
            if (transformEnabled && matrixEnabled) {
                tempMatrix.set(startMatrix);
                view.setTag(R.id.transition_transform, tempMatrix);
                view.setTranslationX(endValues.translationX);
                view.setTranslationY(endValues.translationY);
                ViewTranslationZHelper.setTranslationZ(view, endValues.translationZ);
                view.setScaleX(endValues.scaleX);
                view.setScaleY(endValues.scaleY);
                view.setRotationX(endValues.rotationX);
                view.setRotationY(endValues.rotationY);
                view.setRotation(endValues.rotation);
            } else {
                view.setTag(R.id.transition_transform, null);
                view.setTag(R.id.parent_matrix, null);
            }
        }
        // Runs whether or not the animation was cancelled: the animation matrix is dropped and the
        // end properties are applied again.
        view.setAnimationMatrix(null);
        view.setTranslationX(endValues.translationX);
        view.setTranslationY(endValues.translationY);
        ViewTranslationZHelper.setTranslationZ(view, endValues.translationZ);
        view.setScaleX(endValues.scaleX);
        view.setScaleY(endValues.scaleY);
        view.setRotationX(endValues.rotationX);
        view.setRotationY(endValues.rotationY);
        view.setRotation(endValues.rotation);
    }

    @Override
    public void onAnimationPause(Animator animation) {
        // The matrix from startValues at pause time is copied into the transition_transform tag
        // before the end properties are applied.
        Matrix currentMatrix = startValues.matrix;
        tempMatrix.set(currentMatrix);
        view.setTag(R.id.transition_transform, tempMatrix);
        view.setTranslationX(endValues.translationX);
        view.setTranslationY(endValues.translationY);
        ViewTranslationZHelper.setTranslationZ(view, endValues.translationZ);
        view.setScaleX(endValues.scaleX);
        view.setScaleY(endValues.scaleY);
        view.setRotationX(endValues.rotationX);
        view.setRotationY(endValues.rotationY);
        view.setRotation(endValues.rotation);
    }

    @Override
    public void onAnimationResume(Animator animation) {
        // Reset the view to an identity transform.
        view.setTranslationX(0.0F);
        // These values are the neutral ones: zero translation and rotation, unit scale.
        view.setTranslationY(0.0F);
        ViewTranslationZHelper.setTranslationZ(view, 0.0F);
        view.setScaleX(1.0F);
        view.setScaleY(1.0F);
        view.setRotationX(0.0F);
        view.setRotationY(0.0F);
        view.setRotation(0.0F);
    }
}
