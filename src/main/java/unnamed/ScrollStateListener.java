/*
 * A scroll listener that hides the soft keyboard when a list starts being dragged by touch. The
 * kind byte says what target holds: kind 0 an EditHistoryManage activity, kind 1 an
 * AddressSearchFragment, and any other value a StationSearchFragment. Each branch looks up the
 * input method service and hides the keyboard from the focused view's window. onScroll and the
 * private helpers do nothing.
 */
package unnamed;

import android.app.Activity;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

import jp.co.draralor.nrkj.common.EditHistoryManage;

public final class ScrollStateListener implements AbsListView.OnScrollListener {
    public final byte kind;
    public final Object target;

    private final void onFirstVisibleEvent(AbsListView absListView, int i, int i2, int i3) {
    }

    private final void onItemRangeEvent(AbsListView absListView, int i, int i2, int i3) {
    }

    private final void onLastVisibleEvent(AbsListView absListView, int i, int i2, int i3) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        int i2 = this.kind;
        Object obj = this.target;
        if (i2 == 0) {
            EditHistoryManage editHistoryManage = (EditHistoryManage) obj;
            // State 1 is SCROLL_STATE_TOUCH_SCROLL; idle and fling states leave the keyboard as it
            // is.
            if (i == 1) {
                InputMethodManager inputMethodManager2 = (InputMethodManager) editHistoryManage.getSystemService("input_method");
                // Hiding needs a window token, so nothing happens unless the manager is active and
                // some view has focus.
                if (inputMethodManager2.isActive() && editHistoryManage.getCurrentFocus() != null) {
                    inputMethodManager2.hideSoftInputFromWindow(editHistoryManage.getCurrentFocus().getWindowToken(), 0);
                    return;
                }
                return;
            }
            return;
        }
        if (i2 != 1) {
            // Kind 2: the station search's lists hide the keyboard the same way, from the focused
            // view of the fragment's activity.
            StationSearchFragment stationSearchFragment = (StationSearchFragment) obj;
            if (i == 1) {
                // requireActivity() throws if the fragment is detached when the scroll event
                // arrives.
                InputMethodManager inputMethodManager = (InputMethodManager) stationSearchFragment.requireActivity().getSystemService("input_method");
                View focus = stationSearchFragment.requireActivity().getCurrentFocus();
                if (inputMethodManager.isActive() && focus != null) {
                    inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                }
            }
            return;
        }
        AddressSearchFragment addressSearchFragment = (AddressSearchFragment) obj;
        if (i == 1) {
            // The service comes from requireActivity(), but focus is read through getActivity()
            // with null checks, so a missing activity or no focused view skips the hide.
            Object systemService = addressSearchFragment.requireActivity().getSystemService("input_method");
            InputMethodManager inputMethodManager3 = (InputMethodManager) systemService;
            if (inputMethodManager3.isActive()) {
                Activity activity = addressSearchFragment.getActivity();
                IBinder windowToken = null;
                if ((activity != null ? activity.getCurrentFocus() : null) != null) {
                    Activity activity2 = addressSearchFragment.getActivity();
                    if (activity2 != null) {
                        View currentFocus = activity2.getCurrentFocus();
                        if (currentFocus != null) {
                            windowToken = currentFocus.getWindowToken();
                        }
                    }
                    inputMethodManager3.hideSoftInputFromWindow(windowToken, 0);
                }
            }
        }
    }

    /**
     * target must match the type that kind expects; otherwise the cast throws on the first drag.
     */
    public ScrollStateListener(byte b, Object obj) {
        this.kind = b;
        this.target = obj;
    }
}
