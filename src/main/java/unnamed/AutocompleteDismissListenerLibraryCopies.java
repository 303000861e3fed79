package unnamed;

import android.os.SystemClock;
import android.widget.AutoCompleteTextView;

/*
 * Library copy moved unchanged out of the build: the popup dismiss listener of Material's
 * exposed-dropdown end-icon delegate (see DropDownControllerLibraryCopies); only that copy made it.
 */
final class AutocompleteDismissListenerLibraryCopies implements AutoCompleteTextView.OnDismissListener {
    public final DropDownController dropDown;

    @Override
    public final void onDismiss() {
        DropDownController dropDownController = this.dropDown;
        dropDownController.pendingTouch = true;
        // Records when the dropdown closed, on the uptime clock, which wall-clock changes do not
        // move.
        dropDownController.lastTouchTime = SystemClock.uptimeMillis();
        dropDownController.setOpen(false);
    }

    public AutocompleteDismissListenerLibraryCopies(DropDownController dropDown) {
        this.dropDown = dropDown;
    }


}
