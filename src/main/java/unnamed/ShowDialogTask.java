package unnamed;

import android.app.AlertDialog;

import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;

/**
 * Shows the web purchase screen's message dialog on the UI thread: the message with an OK button
 * that closes the screen when autocancel is set (more than a year of paid time left), and a cancel
 * button that only closes the dialog when cancelButton is set. isTrial and failed are the state
 * the dialog was asked for; the sources show no further effect of them.
 */
public final class ShowDialogTask implements Runnable {
    public final PlayBillingWebviewActivity activity;
    public final String message;
    public final boolean isTrial;
    public final boolean cancelButton;
    public final boolean autocancel;
    public final boolean failed;

    public ShowDialogTask(PlayBillingWebviewActivity activity, String message, boolean isTrial, boolean cancelButton, boolean autocancel, boolean failed) {
        this.activity = activity;
        this.message = message;
        this.isTrial = isTrial;
        this.cancelButton = cancelButton;
        this.autocancel = autocancel;
        this.failed = failed;
    }

    @Override
    public final void run() {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message).setCancelable(false);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            dialog.dismiss();
            if (autocancel) {
                activity.finish();
            }
        });
        if (cancelButton) {
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        builder.show();
    }
}
