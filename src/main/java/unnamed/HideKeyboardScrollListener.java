/*
 * Scroll listener for a SearchFragment list that hides the soft keyboard once the user starts
 * dragging the list. Both modes behave the same way, and onScroll does nothing for any mode.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

public final class HideKeyboardScrollListener implements AbsListView.OnScrollListener {
    public final byte mode;
    public final SearchFragment fragment;

    public HideKeyboardScrollListener(SearchFragment searchFragment, byte mode) {
        this.mode = mode;
        this.fragment = searchFragment;
    }

    private final void onScrollPrimary(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    private final void onScrollSecondary(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        byte mode = this.mode;
        SearchFragment searchFragment = this.fragment;
        switch (mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    /**
     * State 1 is SCROLL_STATE_TOUCH_SCROLL, so the keyboard closes when a finger drag begins, not
     * on a fling or when the list goes idle.
     */
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        byte mode = this.mode;
        SearchFragment searchFragment = this.fragment;
        switch (mode) {
            case 0:
                if (scrollState == 1) {
                    // "input_method" is Context.INPUT_METHOD_SERVICE. requireContext and
                    // requireActivity throw if the fragment is detached when the scroll event
                    // arrives.
                    Object systemService = searchFragment.requireContext().getSystemService("input_method");
                    InputMethodManager inputMethodManager = (InputMethodManager) systemService;
                    // The keyboard is hidden only while the input method is active and some view
                    // in the activity has focus; otherwise the event is ignored.
                    if (inputMethodManager.isActive() && searchFragment.requireActivity().getCurrentFocus() != null) {
                        View currentFocus = searchFragment.requireActivity().getCurrentFocus();
                        // Focus is read again and null-checked because it can change between the
                        // two getCurrentFocus calls; a null token passed to
                        // hideSoftInputFromWindow hides nothing.
                        inputMethodManager.hideSoftInputFromWindow(currentFocus != null ? currentFocus.getWindowToken() : null, 0);
                        return;
                    }
                    return;
                }
                return;
            default:
                // Same steps as mode 0: a touch drag with an active input method and a focused
                // view hides the keyboard.
                if (scrollState == 1) {
                    Object systemService2 = searchFragment.requireContext().getSystemService("input_method");
                    InputMethodManager inputMethodManager2 = (InputMethodManager) systemService2;
                    if (inputMethodManager2.isActive() && searchFragment.requireActivity().getCurrentFocus() != null) {
                        View currentFocus2 = searchFragment.requireActivity().getCurrentFocus();
                        inputMethodManager2.hideSoftInputFromWindow(currentFocus2 != null ? currentFocus2.getWindowToken() : null, 0);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
