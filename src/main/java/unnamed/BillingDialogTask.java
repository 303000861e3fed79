/*
 * Shows a message from the billing webview activity in one of two ways, chosen by the mode byte
 * fixed at construction. Mode 0 hands the message on to a TicketTask, and any other mode shows it
 * in an alert dialog.
 */
package unnamed;

import android.app.AlertDialog;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;

/**
 * Mode 0 starts a TicketTask with the activity's billing info and the message. Any other mode
 * shows the message in an alert whose positive button uses BillingButtonListener.
 */
public final class BillingDialogTask implements Runnable {

    public final byte mode;

    public final String message;

    public final PlayBillingWebviewActivity activity;

    public BillingDialogTask(PlayBillingWebviewActivity activity, String message, byte mode) {
        this.mode = mode;
        this.activity = activity;
        this.message = message;
    }

    public void run() {
        String unused = PlayBillingWebviewActivity.pageValue;
        switch (mode) {
            case 0:
                // The TicketTask gets the activity's self field, the message and the number 124 as
                // its execute arguments, and no dialog is shown on this path.
                new TicketTask(activity).execute(activity.self, message, 124);
                return;

            default:
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setIcon(R.drawable.image_080238);
                builder.setTitle(ImageLoader.getDialogTitle());
                builder.setMessage(message);
                // The button listener is built with mode byte 0 and the same activity, so the
                // button's action comes from BillingButtonListener's mode-0 handling.
                builder.setPositiveButton(activity.getString(R.string.text_13015d), new BillingButtonListener(activity, (byte) 0));
                builder.create();
                builder.show();
                return;
        }
    }
}
