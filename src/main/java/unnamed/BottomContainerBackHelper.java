/*
 * Drives a back-gesture animation for a bottom container. As progress grows, the view shrinks by
 * at most two pixel distances read from dimension resources, pinned at its bottom edge, while its
 * children are counter-scaled vertically. createExitAnimator returns everything to scale 1. The
 * view and the interpolator come from BackAnimationHelper.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import jp.co.evvetro.ppsdk.geo.R;

public final class BottomContainerBackHelper extends BackAnimationHelper {
    public final float maxScaleXDistance;
    public final float maxScaleYDistance;

    public BottomContainerBackHelper(View view) {
        super(view);
        Resources resources = view.getResources();
        this.maxScaleXDistance = resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_x_distance);
        this.maxScaleYDistance = resources.getDimension(R.dimen.m3_back_progress_bottom_container_max_scale_y_distance);
    }

    public final AnimatorSet createExitAnimator() {
        AnimatorSet animatorSet = new AnimatorSet();
        View view0 = this.view;
        // Restores the container's scales and each direct child's scaleY together; pivots set by
        // updateBackProgress are left as they are.
        animatorSet.playTogether(ObjectAnimator.ofFloat(view0, View.SCALE_X, new float[]{1.0f}), ObjectAnimator.ofFloat(view0, View.SCALE_Y, new float[]{1.0f}));
        if(view0 instanceof ViewGroup) {
            for(int v = 0; v < ((ViewGroup)view0).getChildCount(); ++v) {
                animatorSet.playTogether(ObjectAnimator.ofFloat(((ViewGroup)view0).getChildAt(v), View.SCALE_Y, new float[]{1.0f}));
            }
        }
        animatorSet.setInterpolator(new EasingInterpolator((byte) 1));
        return animatorSet;
    }

    public final void updateBackProgress(float f) {
        float f1 = this.interpolator.getInterpolation(f);
        View view0 = this.view;
        float f2 = ((float)view0.getWidth());
        float f3 = ((float)view0.getHeight());
        // Bails out before layout, when a size is zero, to avoid dividing by zero.
        if(f2 <= 0.0f || f3 <= 0.0f) {
            return;
        }
        // Turns the pixel limit into a fraction of the size; for example, width 400 and a 24 px
        // limit allow at most 0.06 shrink.
        float f4 = this.maxScaleXDistance / f2;
        float f5 = this.maxScaleYDistance / f3;
        float f6 = MathUtils.lerp(0.0f, f4, f1);
        float f7 = MathUtils.lerp(0.0f, f5, f1);
        float f8 = 1.0f - f6;
        float f9 = 1.0f - f7;
        if(!Float.isNaN(f8) && !Float.isNaN(f9)) {
            view0.setScaleX(f8);
            // The pivot at the full height keeps the bottom edge fixed while the container shrinks
            // upward.
            view0.setPivotY(f3);
            view0.setScaleY(f9);
            if(view0 instanceof ViewGroup) {
                for(int v = 0; v < ((ViewGroup)view0).getChildCount(); ++v) {
                    View child = ((ViewGroup)view0).getChildAt(v);
                    // A pivot at minus the child's top puts it at the parent's top edge. A scaleY
                    // of f8/f9, multiplied by the parent's f9, gives a net vertical scale of f8,
                    // matching the horizontal one, so children keep their aspect.
                    child.setPivotY(((float)(-child.getTop())));
                    child.setScaleY((f9 == 0.0f ? 1.0f : f8 / f9));
                }
            }
        }
    }
}
