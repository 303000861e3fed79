package spot;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * Scroll listener of the spot palette's lists (kind 0 the result list, 1 the genre list): a touch
 * scroll hides the keyboard.
 */
public final class ListScrollListener implements AbsListView.OnScrollListener {
    public final Activity activity;
    public final int kind;

    public ListScrollListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
            View focus = activity.getCurrentFocus();
            if (imm.isActive() && focus != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int first, int visible, int total) {
    }
}
