/*
 * Reads the dialog's inputs only when the confirm button is pressed, so the values at click time
 * are used. It then builds a RouteImageSaver for the owning screen and starts the capture with
 * captureBitmap. Mode 0 passes false as the saver's first flag and any other mode passes true; the
 * checkbox state and the optional text fill the other two arguments.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.FromToLineActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.FromToTimeActivity;

/**
 * Handles the capture dialog's confirm button for one of two save modes. Both read the same
 * checkbox and text inputs. Serves the line screen (FromToLineActivity) and the time screen
 * (FromToTimeActivity); the RouteImageSaver of that screen saves the image.
 */
public final class SearchOptionClickListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final BaseTabActivity activity;
    public final CheckBox flagCheck;
    public final CheckBox textToggle;
    public final EditText inputText;

    /**
     * The two public constructors only fix which activity types are accepted. Both funnel into the
     * private one, and newSaver later recovers the concrete type with instanceof.
     */
    public SearchOptionClickListener(FromToLineActivity activity, CheckBox flagCheck, CheckBox textToggle, EditText inputText, byte mode) {
        this((BaseTabActivity) activity, flagCheck, textToggle, inputText, mode);
    }

    public SearchOptionClickListener(FromToTimeActivity activity, CheckBox flagCheck, CheckBox textToggle, EditText inputText, byte mode) {
        this((BaseTabActivity) activity, flagCheck, textToggle, inputText, mode);
    }

    private SearchOptionClickListener(BaseTabActivity activity, CheckBox flagCheck, CheckBox textToggle, EditText inputText, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.flagCheck = flagCheck;
        this.textToggle = textToggle;
        this.inputText = inputText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        byte b = this.mode;
        // Stays empty unless the text toggle is checked, so text typed into the field is ignored
        // while the toggle is off.
        String text = "";
        EditText editText = this.inputText;
        CompoundButton toggle = this.textToggle;
        CompoundButton checkbox = this.flagCheck;
        switch (b) {
            case 0: {
                int index = FromToLineActivity.currentVehicleNum;
                // Whatever the local is called, the checked state is passed as the saver's second
                // flag.
                boolean showFlags = checkbox.isChecked();
                if (toggle.isChecked()) {
                    text = editText.getText().toString();
                }
                RouteImageSaver saver = newSaver(false, showFlags, text);
                saver.captureBitmap();
            }
            break;
            default: {
                int index = FromToLineActivity.currentVehicleNum;
                boolean noFlags = checkbox.isChecked();
                if (toggle.isChecked()) {
                    text = editText.getText().toString();
                }
                RouteImageSaver saver = newSaver(true, noFlags, text);
                saver.captureBitmap();
            }
        }
    }

    /** The saver of this listener's screen. */
    private RouteImageSaver newSaver(boolean share, boolean shortcut, String label) {
        // Any activity that is not a FromToTimeActivity is cast to FromToLineActivity. This holds
        // because the two public constructors accept only those two types.
        if (activity instanceof FromToTimeActivity) {
            return new RouteImageSaver((FromToTimeActivity) activity, share, shortcut, label);
        }
        return new RouteImageSaver((FromToLineActivity) activity, share, shortcut, label);
    }
}
