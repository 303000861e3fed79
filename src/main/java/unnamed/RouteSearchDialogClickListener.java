/*
 * Handles a click on the dialog, whatever the button, by building a BillingRouter for the result
 * screen and calling captureScreenshot. The mode picks the third constructor flag: 0 passes false
 * and any other mode passes true. The first check box supplies the fourth flag. The typed name is
 * used only when the second box is checked.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

public final class RouteSearchDialogClickListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final RouteSearchResultActivity activity;
    public final CheckBox firstCheckBox;
    public final CheckBox secondCheckBox;
    public final EditText textInput;

    public RouteSearchDialogClickListener(
        RouteSearchResultActivity activity,
        CheckBox firstCheckBox,
        CheckBox secondCheckBox,
        EditText textInput,
        byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.textInput = textInput;
    }

    @Override // DialogInterface$OnClickListener
    public final void onClick(DialogInterface dialog, int whichButton) {
        switch (mode) {
            case 0:
                String startStation0 =
                    RouteSearchResultActivity.cachedStartName;
                // Stays empty when the second box is unchecked, so any typed text is ignored.
                String fileName0 = "";
                if (secondCheckBox.isChecked()) {
                    fileName0 = textInput.getText().toString();
                }
                new BillingRouter(
                    activity,
                    activity.self,
                    false,
                    firstCheckBox.isChecked(),
                    fileName0)
                    .captureScreenshot();
                break;

            // Any mode other than 0 lands here; it differs from case 0 only by passing true.
            default:
                String startStation1 =
                    RouteSearchResultActivity.cachedStartName;
                String fileName1 = "";
                if (secondCheckBox.isChecked()) {
                    fileName1 = textInput.getText().toString();
                }
                new BillingRouter(
                    activity,
                    activity.self,
                    true,
                    firstCheckBox.isChecked(),
                    fileName1)
                    .captureScreenshot();
                break;
        }
    }
}
