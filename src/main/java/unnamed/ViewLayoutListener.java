/*
 * Reacts to layout changes in one of three ways chosen by mode. Mode 0 resizes and shifts a
 * SearchView's suggestion dropdown to line up with its anchor view. Mode 1 reads the target view's
 * visibility. Any other mode stores the changed view's screen x and visible display frame in a
 * PopupPositioner. The VisibilityWatcher constructor always selects mode 1.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import jp.co.evvetro.ppsdk.geo.R;

public final class ViewLayoutListener implements View.OnLayoutChangeListener {
    public final byte mode;
    public final Object target;

    public ViewLayoutListener(VisibilityWatcher owner, View view) {
        this.mode = 1;
        this.target = view;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int iconOffset = 0;
        int currentMode = mode;
        Object target = this.target;
        switch (currentMode) {
            case 0:
                SearchView searchView = (SearchView) target;
                AutoCompleteTextView autoCompleteTextView = searchView.mSearchSrcTextView;
                View anchorView = searchView.mDropDownAnchor;
                // Until the anchor has been laid out wider than 1 pixel, the dropdown is left as
                // it is.
                if (anchorView.getWidth() > 1) {
                    Resources resources = searchView.getContext().getResources();
                    int paddingLeft = searchView.mSearchPlate.getPaddingLeft();
                    Rect rect = new Rect();
                    // Layout direction 1 is right-to-left.
                    boolean isLayoutRtl = searchView.getLayoutDirection() == 1;
                    if (searchView.mIconifiedByDefault) {
                        // When iconified by default, rows start after an icon, so the offset is
                        // the icon width plus the text left padding.
                        int dimenPixel1 = resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_icon_width);
                        iconOffset = resources.getDimensionPixelSize(R.dimen.abc_dropdownitem_text_padding_left) + dimenPixel1;
                    }
                    autoCompleteTextView.getDropDownBackground().getPadding(rect);
                    // The background's padding is added back so the list lines up with the anchor.
                    // Example, left-to-right: search plate left padding 16, background padding 8
                    // on each side, no icon. The offset is 16 - 8 = 8 and the width is 300 + 8 + 8
                    // - 16 = 300 for a 300 pixel anchor. In right-to-left the offset is just -8.
                    autoCompleteTextView.setDropDownHorizontalOffset(isLayoutRtl ? -rect.left : paddingLeft - (rect.left + iconOffset));
                    autoCompleteTextView.setDropDownWidth((((anchorView.getWidth() + rect.left) + rect.right) + iconOffset) - paddingLeft);
                    return;
                }
                return;
            case 1:
                ((View) target).getVisibility();
                return;
            default:
                PopupPositioner positioner = (PopupPositioner) target;
                int[] ints = new int[2];
                // Only the x of the [x, y] screen location is kept; the visible frame rect is
                // filled in place.
                view.getLocationOnScreen(ints);
                positioner.anchorScreenX = ints[0];
                view.getWindowVisibleDisplayFrame(positioner.visibleFrame);
                return;
        }
    }

    /**
     * General constructor: the caller supplies the mode and a target of the type that mode casts
     * to.
     */
    public ViewLayoutListener(byte mode, Object obj) {
        this.mode = mode;
        this.target = obj;
    }
}
