/*
 * Editor-action listener whose byte type picks the handler. Type 0 passes a text field's current
 * text to selectStation on a StationSearchFragment. Any other type calls release on a Releasable
 * when Enter or the Done action arrives.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionDispatcher implements TextView.OnEditorActionListener {
    public final byte type;
    public final Object target;

    public EditorActionDispatcher(byte type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean z = true;
        switch (this.type) {
            case 0:
                StationSearchFragment stationSearchFragment = (StationSearchFragment) this.target;
                ListAdapterHolder2 listAdapterHolder2 = stationSearchFragment.views;
                // getClass throws NullPointerException early if the views holder is null.
                listAdapterHolder2.getClass();
                stationSearchFragment.selectStation(listAdapterHolder2.toTouch.getText().toString());
                break;
            default:
                Releasable beaconAlarm = (Releasable) this.target;
                // Key code 66 is KEYCODE_ENTER, action 1 is ACTION_UP and action 6 is
                // IME_ACTION_DONE. An Enter key-down returns true without releasing, so release
                // runs once, on key-up. Without an Enter event, only Done releases; other actions
                // return false.
                if (event == null || event.getKeyCode() != 66) {
                    if (actionId != 6) {
                        return false;
                    }
                    beaconAlarm.release();
                    break;
                } else if (event.getAction() == 1) {
                    beaconAlarm.release();
                    break;
                } else {
                    return true;
                }
        }
        return z;
    }
}
