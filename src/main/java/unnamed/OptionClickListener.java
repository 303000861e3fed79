/*
 * Click handler that turns a fixed action code into a person count sent to a PersonCountDialog, or
 * closes that dialog.
 */
package unnamed;

import android.view.View;

public final class OptionClickListener implements View.OnClickListener {
    public final byte action;
    public final PersonCountDialog dialog;

    public OptionClickListener(PersonCountDialog dialog, byte action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        byte action = this.action;
        PersonCountDialog dialog = this.dialog;
        // Codes 0 to 3 send counts 1 to 4 (code 2 sends 3); any other code dismisses the dialog
        // without sending a count.
        switch (action) {
            case 0:
                dialog.sendPersonCount(1);
                return;
            case 1:
                dialog.sendPersonCount(2);
                return;
            case 2:
                dialog.sendPersonCount(3);
                return;
            case 3:
                dialog.sendPersonCount(4);
                return;
            default:
                dialog.dismiss();
        }
    }
}
