package jp.co.draralor.nrkj.v3billing;

import android.content.DialogInterface;

/**
 * OK of the "no mail app" dialog; the screen stays: closes the dialog, nothing is bought.
 */
public final class MailErrorOkListener implements DialogInterface.OnClickListener {

    private final IABillingV3Activity activity;

    public MailErrorOkListener(IABillingV3Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
