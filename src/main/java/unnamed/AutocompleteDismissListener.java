package unnamed;

import android.os.SystemClock;
import android.widget.AutoCompleteTextView;

public final class AutocompleteDismissListener implements AutoCompleteTextView.OnDismissListener {
    public final DropDownController dropDown;

    @Override
    public final void onDismiss() {
        DropDownController dropDownController = this.dropDown;
        dropDownController.dismissed = true;
        // Records when the dropdown closed, on the uptime clock, which wall-clock changes do not
        // move.
        dropDownController.dismissTime = SystemClock.uptimeMillis();
        dropDownController.setShowing(false);
    }

    public AutocompleteDismissListener(DropDownController dropDown) {
        this.dropDown = dropDown;
    }


}
