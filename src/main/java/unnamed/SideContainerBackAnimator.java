/*
 * Drives the back-gesture look of a container attached to the left or right edge.
 * updateBackProgress scales the container around its attached edge while counter-scaling its
 * children. restoreScale animates the scales back to 1, and animateTranslation slides the
 * container off past its margin. The three distances are pixel dimensions read once at
 * construction, then divided by the view size on each update to get scale fractions. The
 * interpolator, the durations and the current back event come from BackAnimationHelper.
 */
package unnamed;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import jp.co.evvetro.ppsdk.geo.R;

public final class SideContainerBackAnimator extends BackAnimationHelper {
    /**
     * The pixel distance by which the container may narrow at full progress, used when the swipe
     * comes from the side opposite its attached edge.
     */
    public final float shrinkDistanceX;
    /**
     * The pixel distance by which the container may widen at full progress, used when the swipe
     * comes from its attached side.
     */
    public final float growDistanceX;
    /**
     * The pixel distance of vertical shrink at full progress, applied whichever side the swipe
     * comes from.
     */
    public final float maxScaleYDistance;

    public SideContainerBackAnimator(View view) {
        super(view);
        Resources resources = view.getResources();
        this.shrinkDistanceX = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_shrink);
        this.growDistanceX = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_x_distance_grow);
        this.maxScaleYDistance = resources.getDimension(R.dimen.m3_back_progress_side_container_max_scale_y_distance);
    }

    public final void restoreScale() {
        // Without a back event in progress there is nothing to undo, so no animator is built.
        if (getBackEvent() != null) {
            AnimatorSet animatorSet = new AnimatorSet();
            View view = this.view;
            animatorSet.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f), ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f));
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    // Each child has only its vertical scale animated back, alongside the parent's
                    // two scales.
                    animatorSet.playTogether(ObjectAnimator.ofFloat(viewGroup.getChildAt(i), View.SCALE_Y, 1.0f));
                }
            }
            animatorSet.setDuration(this.restoreDuration);
            animatorSet.start();
        }
    }

    public final void updateBackProgress(int gravity, float progress, boolean leftEdge) {
        float interpolation = this.interpolator.getInterpolation(progress);
        View view = this.view;
        // Absolute gravity resolves START and END against the layout direction. LEFT is 3, so
        // masking with 3 tells a left-attached container from a right-attached one.
        boolean isLeft = (Gravity.getAbsoluteGravity(gravity, view.getLayoutDirection()) & 3) == 3;
        // growing when the swipe comes from the side the container is attached to
        boolean sameSide = leftEdge == isLeft;
        int width = view.getWidth();
        int height = view.getHeight();
        float widthF = (float) width;
        // A view with zero width or height is skipped, which also keeps the divisions below from
        // producing infinities.
        if (widthF > 0.0f) {
            float heightF = (float) height;
            if (heightF > 0.0f) {
                // Distances become fractions of the size. For example, a 400 px wide view with a
                // 20 px grow distance gives growX 0.05, so full progress on the same side scales X
                // to 1.05.
                float shrinkX = this.shrinkDistanceX / widthF;
                float growX = this.growDistanceX / widthF;
                float shrinkY = this.maxScaleYDistance / heightF;
                view.setPivotX(isLeft ? 0.0f : widthF);
                float deltaX = sa.a(0.0f, sameSide ? growX : -shrinkX, interpolation);
                float scaleX = 1.0f + deltaX;
                float scaleY = 1.0f - sa.a(0.0f, shrinkY, interpolation);
                if (!Float.isNaN(scaleX)) {
                    if (!Float.isNaN(scaleY)) {
                        view.setScaleX(scaleX);
                        view.setScaleY(scaleY);
                        if (view instanceof ViewGroup) {
                            ViewGroup viewGroup = (ViewGroup) view;
                            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                                View childAt = viewGroup.getChildAt(i);
                                // Each child's X pivot is set to the container edge opposite the
                                // attached one, and its Y pivot to the container's top, both in
                                // child coordinates.
                                childAt.setPivotX(isLeft ? (width - childAt.getRight()) + childAt.getWidth() : -childAt.getLeft());
                                childAt.setPivotY(-childAt.getTop());
                                float childScaleX = 1.0f;
                                if (sameSide) {
                                    // Children are narrowed by the same delta only when the swipe
                                    // comes from the attached side, offsetting the parent's
                                    // widening.
                                    childScaleX = 1.0f - deltaX;
                                }
                                float childScaleY = 1.0f;
                                if (scaleY != 0.0f) {
                                    // A child's Y scale is scaleX divided by scaleY, times the
                                    // child's X scale. For example, scaleX 1.05 and scaleY 0.98
                                    // give childScaleX 0.95 and childScaleY about 1.018. When
                                    // scaleY is 0, the child keeps a Y scale of 1.
                                    childScaleY = (scaleX / scaleY) * childScaleX;
                                }
                                if (!Float.isNaN(childScaleX)) {
                                    if (!Float.isNaN(childScaleY)) {
                                        childAt.setScaleX(childScaleX);
                                        childAt.setScaleY(childScaleY);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public final void animateTranslation(BackEvent2 backEvent2, int gravity, AnimatorListenerAdapter animatorListenerAdapter, ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        // swipeEdge 0 is treated as a left-edge swipe and passed to ExitAnimatorListener together
        // with the gravity.
        boolean leftSwipe = backEvent2.swipeEdge == 0;
        View view = this.view;
        boolean isLeft = (Gravity.getAbsoluteGravity(gravity, view.getLayoutDirection()) & 3) == 3;
        // The current scaled width is used, so the slide covers the container as it now appears.
        float width = ((float) view.getWidth()) * view.getScaleX();
        int margin = 0;
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            margin = isLeft ? marginLayoutParams.leftMargin : marginLayoutParams.rightMargin;
        }
        // The slide distance is the scaled width plus the margin on the attached side, negated for
        // a left container. For example, width 300 at scale 0.95 with a 16 px margin gives -301
        // px.
        float distance = width + ((float) margin);
        if (isLeft) {
            distance = -distance;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, distance);
        if (animatorUpdateListener != null) {
            animator.addUpdateListener(animatorUpdateListener);
        }
        animator.setInterpolator(new CubicBezierInterpolator((byte) 1));
        // The duration comes from sa.c, given the gesture progress and the helper's start and end
        // durations.
        animator.setDuration(sa.c(backEvent2.progress, this.startDuration, this.endDuration));
        animator.addListener(new ExitAnimatorListener(this, leftSwipe, gravity));
        // The exit listener is registered before the caller's adapter, and both receive the
        // animator's callbacks.
        animator.addListener(animatorListenerAdapter);
        animator.start();
    }
}
