/*
 * Reacts to layout changes for one of three targets chosen by type: 0 is a carousel layout
 * manager, 1 is an animated container, and any other value is a camera preview view. The carousel
 * and preview cases act only when the view's width or height changed, not when it merely moved.
 * The container case resizes its content view to fit the changed view plus its margins.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import androidx.camera.view.PreviewView;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final byte type;
    public final Object target;

    public LayoutChangeListener(byte type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (type) {
            case 0:
                CarouselLayoutManager manager = (CarouselLayoutManager) target;
                if ((right - left) != (oldRight - oldLeft) || (bottom - top) != (oldBottom - oldTop)) {
                    // Posted rather than run inline, so the work happens after the current layout
                    // pass finishes.
                    view.post(new DispatchRunnable2((byte) 14, manager));
                }
                break;

            case 1:
                AnimationTarget target = (AnimationTarget) this.target;
                View contentView = target.contentView;
                View anchorView = target.anchorView;
                int paddedWidth = (right - left);
                int paddedHeight = (bottom - top);
                // The popup background is re-fitted to the anchor's drawing rectangle only while
                // the anchor is visible.
                if (anchorView.getVisibility() == View.VISIBLE) {
                    PopupBackgroundDrawable popupBackground = target.popupBackground;
                    if (popupBackground != null) {
                        Rect rect = new Rect();
                        anchorView.getDrawingRect(rect);
                        popupBackground.setBounds(rect);
                        popupBackground.updateForView(anchorView, null);
                    }
                }
                FrameLayout.LayoutParams marginParams =
                        (FrameLayout.LayoutParams) target.innerView.getLayoutParams();
                // Adds the inner view's margins. For example, a 100-pixel-wide view with 8-pixel
                // left and right margins gives 116.
                paddedWidth += marginParams.rightMargin + marginParams.leftMargin;
                paddedHeight += marginParams.topMargin + marginParams.bottomMargin;
                // -2 is WRAP_CONTENT: grow the content to fit the resized view and its margins
                if (target.layoutMode == 1 && target.widthMode == -2) {
                    boolean requestLayout = false;
                    FrameLayout.LayoutParams contentParams =
                            (FrameLayout.LayoutParams) contentView.getLayoutParams();
                    if (target.widthMode == -2
                            && contentView.getMeasuredWidth() != paddedWidth) {
                        // Width becomes max(padded, min(maxContentWidth, measured width minus both
                        // insets)). For example, measured 400, inset 16, max 300 and padded 116
                        // give max(116, min(300, 368)) = 300.
                        int availableWidth = target.getMeasuredWidth() - target.horizontalInset * 2;
                        contentParams.width = Math.max(paddedWidth,
                                Math.min(target.maxContentWidth, availableWidth));
                        requestLayout = true;
                    }
                    // Height only grows to the padded height and never shrinks.
                    if (contentView.getMeasuredHeight() < paddedHeight) {
                        contentParams.height = paddedHeight;
                        requestLayout = true;
                    }
                    // Layout params are reapplied only when something changed, so an unchanged
                    // size requests no new layout.
                    if (requestLayout) {
                        contentView.setLayoutParams(contentParams);
                    }
                }
                break;

            default:
                PreviewView pv = (PreviewView) this.target;
                // An unchanged size, even at a new position, does nothing; otherwise b and then a
                // are called on the preview.
                if ((right - left) == (oldRight - oldLeft) && (bottom - top) == (oldBottom - oldTop)) {
                } else {
                    pv.b();
                    pv.a();
                }
                break;
        }
    }
}
