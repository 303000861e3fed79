/*
 * Moves a map controls view with a bottom sheet by setting its bottom margin while the sheet
 * slides, and forwards sheet state changes to a Callback. The constructor picks PEEK when
 * peekHeight is positive and NON_PEEK otherwise, and this decides which slideOffset range onSlide
 * accepts and how it maps to a margin. The first EXPANDED state sets the margin to the full sheet
 * height and fires onFirstExpanded; later expansions fire onExpanded.
 */
package jp.co.draralor.wnavimodule.modules.ui;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

@SuppressWarnings("WeakerAccess")
public class MapSheetBehaviorCompat extends BottomSheetBehavior.BottomSheetCallback {
    private static final int PEEK = 1;
    private static final int NON_PEEK = 2;

    private View mapControlsView;
    private ViewGroup.MarginLayoutParams mapControlsParams;
    private int peekHeight;
    private int bottomPadding;
    private boolean isFirstAppearance = true;
    private int transitionType;
    private Callback callback;

    public MapSheetBehaviorCompat(View mapControlsView, int peekHeight, int bottomPadding, Callback callback) {
        this.mapControlsView = mapControlsView;
        this.peekHeight = peekHeight;
        this.bottomPadding = bottomPadding;
        this.callback = callback;

        this.transitionType = peekHeight <= 0 ? NON_PEEK : PEEK;
        // The controls' layout params must be MarginLayoutParams; this one object is kept and
        // changed in place by every setMargin call.
        mapControlsParams = (ViewGroup.MarginLayoutParams)mapControlsView.getLayoutParams();
    }

    // PEEKの時は0〜1で変化させる
    // NON_PEEKの時は-1〜0で変化させる
    private int normalizeMargin(float slideOffset, int expandedHeight, int mapPaddingBottom) {
        if (Float.isNaN(slideOffset)) {
            // A NaN offset places the controls at the full sheet height.
            return expandedHeight;
        }
        if (this.transitionType == PEEK && 0 <= slideOffset && slideOffset <= 1) {
            // With expandedHeight 600 and mapPaddingBottom 100, an offset of 0.5 gives 500 * 0.5 +
            // 100 = 350.
            return (int)((expandedHeight - mapPaddingBottom) * slideOffset + mapPaddingBottom);
        } else {
            // NON_PEEK shifts the offset by one, so -1 gives 100, -0.5 gives 350 and 0 gives 600
            // for the same heights.
            return (int)((expandedHeight - mapPaddingBottom) * (slideOffset + 1) + mapPaddingBottom);
        }
    }

    // マージンをセットして、地図上のコントロールを移動
    private void setMargin(int margin) {
        mapControlsParams.bottomMargin = margin;
        mapControlsView.setLayoutParams(mapControlsParams);
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        // PEEKの時は0〜1以外は無視
        // NON_PEEKの時は-1〜0以外は無視
        if (this.transitionType == PEEK
                && (slideOffset < 0 || 1 < slideOffset)) {
            return;
        } else if (this.transitionType == NON_PEEK
                && (slideOffset < -1 || 0 < slideOffset)) {
            return;
        }
        // マージンの幅は スライドオフセットに従う
        int margin = this.normalizeMargin(slideOffset, bottomSheet.getHeight(), peekHeight + bottomPadding);
        this.setMargin(margin);
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        switch (newState) {
            case BottomSheetBehavior.STATE_DRAGGING:
                callback.onDragging();
                break;
            case BottomSheetBehavior.STATE_EXPANDED:
                if (isFirstAppearance) {
                    // 初回の展開時のみ、地図コントロールをシートの高さまで移動させる
                    this.setMargin(bottomSheet.getHeight());
                    callback.onFirstExpanded();
                    // The flag is cleared only after the callback, so each later expansion goes to
                    // onExpanded and leaves the margin to onSlide.
                    isFirstAppearance = false;
                } else {
                    callback.onExpanded();
                }
                break;
            case BottomSheetBehavior.STATE_COLLAPSED:
                callback.onCollapsed();
                break;
            case BottomSheetBehavior.STATE_HIDDEN:
                callback.onHidden();
                break;
            // Other states, such as settling, are ignored.
            default:
                break;
        }
    }

    public interface Callback {
        void onDragging();
        void onExpanded();
        void onFirstExpanded();
        void onCollapsed();
        void onHidden();
    }

}
