/*
 * Moves a tab indicator drawable between two tabs as offset f goes from 0 to 1. Mode 0 stretches
 * and shifts the edges, and any other mode cross-fades between the tabs.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public final class TabIndicatorAnimator extends MediaSourceHelper {
    public final byte mode;

    public TabIndicatorAnimator(byte b) {
        this.mode = b;
    }

    // mode 0 stretches the indicator between both tabs, any other mode fades it out and in
    @Override
    public final void applyIndicatorBounds(TabLayout tabLayout, View view, View view2, float f, Drawable drawable) {
        switch (this.mode) {
            case 0: {
                RectF tabRect = getTabRect(tabLayout, view);
                RectF tabRect2 = getTabRect(tabLayout, view2);
                float leftFraction;
                float rightFraction;
                // The test picks the direction of travel. Moving right, the left edge follows 1 -
                // cos while the right edge follows sin, so the leading edge moves first. At f =
                // 0.5, d is pi/4, so the right edge is about 0.707 of the way across and the left
                // edge about 0.293.
                if (tabRect.left < tabRect2.left) {
                    double d = f * 3.141592653589793 / 2.0;
                    leftFraction = (float) (1.0 - Math.cos(d));
                    rightFraction = (float) Math.sin(d);
                } else {
                    // Moving left swaps the curves, so the left edge leads; at f = 1 both
                    // fractions reach 1 and the indicator sits on the second tab.
                    double d = f * 3.141592653589793 / 2.0;
                    leftFraction = (float) Math.sin(d);
                    rightFraction = (float) (1.0 - Math.cos(d));
                }
                // Only the left and right edges change; the top and bottom keep their current
                // values.
                drawable.setBounds(InterpolationUtils.lerp(leftFraction, (int) tabRect.left, (int) tabRect2.left), drawable.getBounds().top, InterpolationUtils.lerp(rightFraction, (int) tabRect.right, (int) tabRect2.right), drawable.getBounds().bottom);
                return;
            }
            default: {
                // The indicator stays on the first tab until f reaches 0.5, then jumps to the
                // second tab.
                RectF tabRect3 = getTabRect(tabLayout, f < 0.5f ? view : view2);
                float alpha;
                if (f < 0.5f) {
                    alpha = InterpolationUtils.lerpInRange(1.0f, 0.0f, 0.0f, 0.5f, f);
                } else {
                    alpha = InterpolationUtils.lerpInRange(0.0f, 1.0f, 0.5f, 1.0f, f);
                }
                drawable.setBounds((int) tabRect3.left, drawable.getBounds().top, (int) tabRect3.right, drawable.getBounds().bottom);
                // The fractional alpha is scaled to the drawable's 0 to 255 range and truncated.
                drawable.setAlpha((int) (alpha * 255.0f));
                return;
            }
        }
    }
}
