/*
 * Routes key events from several search screens to their search actions. The switching byte chosen
 * at construction decides which screen outerRef is cast to, so the two must match or the cast
 * throws ClassCastException. Each branch reacts to Enter (key code 66), and two branches also
 * react to Menu (82). A branch returns true when it consumes the event, so the view skips its own
 * handling.
 */
package unnamed;

import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.util.HashMap;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.EditHistoryManage;
import jp.co.draralor.nrkj.common.NrkjEditText;

public final class ActionKeyListener implements View.OnKeyListener {
    public final byte switching;
    public final Object outerRef;

    public ActionKeyListener(byte b, Object obj) {
        switching = b;
        outerRef = obj;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (switching) {
            case 0: {
                StationSearchFragment thisRef = (StationSearchFragment) outerRef;
                boolean refreshPending = StationSearchFragment.refreshPending;
                // Action 0 is ACTION_DOWN, so the station search runs once per Enter press, and
                // the matching key-up falls through unconsumed.
                if (event.getAction() == 0 && keyCode == 66) {
                    ListAdapterHolder2 h = thisRef.views;
                    // getClass() is called only so that a null views throws NullPointerException
                    // here, before the text is read.
                    h.getClass();
                    thisRef.selectStation(h.toTouch.getInputText().toString());
                    return true;
                }
                return false;
            }
            case 1: {
                EditHistoryManage thisRef = (EditHistoryManage) outerRef;
                HashMap historyMap = EditHistoryManage.selectionMap;
                if (event.getAction() == 0 && keyCode == 66) {
                    NrkjEditText cetv = thisRef.inputText;
                    thisRef.submitSearch(cetv.getInputText().toString());
                    return true;
                }
                return false;
            }
            case 2: {
                AddressSearchFragment thisRef = (AddressSearchFragment) outerRef;
                int action = event.getAction();
                switch (keyCode) {
                    // Menu is consumed on every action, down or up, without doing anything; the
                    // break reaches the return true after the switch.
                    case 82: break;
                    // Enter is consumed for both down and up, but the search starts only on down,
                    // so one press gives one search.
                    case 66: {
                        if (action == 0) thisRef.onSearchClicked();
                        return true;
                    }
                    default: return false;
                }
                return true;
            }
            default: {
                SearchFragment thisRef = (SearchFragment) outerRef;
                // Only down events are handled here. A Menu key (82) down is swallowed, and every
                // other key or action is left unconsumed for the view's default handling.
                if (event.getAction() == 0) {
                    switch (event.getKeyCode()) {
                        case 82: return true;
                        case 66: {
                            ListHolder holder = thisRef.binding;
                            holder.getClass();
                            TextView b0 = (TextView) holder.adRoute.state;
                            b0.setText((thisRef.requireContext().getResources()).getString(R.string.text_1305cd));

                            Object systemService = thisRef.requireContext().getSystemService("input_method");
                            systemService.getClass();
                            InputMethodManager inputMethodManager = (InputMethodManager) systemService;

                            View currentFocus = thisRef.requireActivity().getCurrentFocus();

                            // With no focused view the token stays null, and
                            // hideSoftInputFromWindow is still called with it before search()
                            // runs.
                            IBinder token = null;
                            if (currentFocus != null) {
                                token = currentFocus.getWindowToken();
                            }
                            inputMethodManager.hideSoftInputFromWindow(token, 0);
                            thisRef.search();
                            return true;
                        }
                        default: break;
                    }
                }
                return false;
            }
        }
    }
}
