/*
 * Handles taps on the NFC screen's views for one fixed action. Action 0 opens the activity's
 * attention dialog. Any other value shows an alert with the NFC settings message, whose OK button
 * is wired to DialogClickHandler3 with code 20. That alert is shown only while the activity is not
 * finishing.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import jp.co.evvetro.ppsdk.geo.R;
import jp.co.draralor.nrkj.nfc.NfcMainActivity;

public final class NfcDialogClickListener implements View.OnClickListener {
    public final byte action;
    public final NfcMainActivity activity;

    /**
     * The parameters come activity first, then action, the reverse of the field order.
     */
    public NfcDialogClickListener(NfcMainActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        byte action = this.action;
        NfcMainActivity activity = this.activity;
        switch (action) {
            case 0:
                int mode = NfcMainActivity.modeNone;
                activity.showAttentionDialog();
                return;
            default:
                int dialogMode = NfcMainActivity.modeNone;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(R.string.nfc_setting_dialog_message);
                DialogClickHandler3 onOkClickListener = new DialogClickHandler3((byte) 20, activity);
                builder.setPositiveButton(R.string.ok, onOkClickListener);
                if (!activity.isFinishing()) {
                    builder.show();
                }
        }
    }
}
