/*
 * Builds a mail-compose intent when a dialog button is clicked, choosing the recipient, the BCC
 * and the subject by whether suffix equals 13, and filling the body from type, prefix and a
 * support-info block. On success it opens a chooser and finishes the activity. If no app can take
 * the intent, the exception path shows a one-button dialog and leaves the activity open.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.config.FaqMessageActivity;

public final class FeedbackMailClickListener implements DialogInterface.OnClickListener { public final FirebaseAuthActivity activity; public final int suffix; public final String type; public final String prefix;

    public FeedbackMailClickListener(final FirebaseAuthActivity firebaseAuthActivity, final int suffix, final String type, final String prefix) {
        activity = firebaseAuthActivity;
        this.suffix = suffix;
        this.type = type;
        this.prefix = prefix;
    }

    public final void onClick(final DialogInterface dialogInterface, final int n) {
        try {
            final Intent intent = new Intent("android.intent.action.SENDTO");
            intent.setData(Uri.parse("mailto:"));
            // Suffix 13 sends to one support address and BCCs the other, and every other value
            // swaps the two, so each mail reaches both addresses.
            final String recipient = suffix != 13 ? "account-support@mail.example" : "android-support@mail.example";
            intent.putExtra("android.intent.extra.EMAIL", new String[] { recipient });
            intent.putExtra("android.intent.extra.BCC", new String[] { suffix == 13 ? "account-support@mail.example" : "android-support@mail.example" });
            String subject;
            if (suffix != 13) {
                subject = activity.getString(R.string.text_1304b5);
            }
            else {
                // Only the suffix-13 subject is a formatted string, and its argument is another
                // string resource read through AppSettings.
                subject = activity.getString(R.string.text_1309d1, "" + AppSettings.getStringRes(R.string.text_1301ad));
            }
            intent.putExtra("android.intent.extra.SUBJECT", subject);
            // The body is type and prefix joined with no separator, then a newline, then the
            // support information requested with true.
            intent.putExtra("android.intent.extra.TEXT", type + prefix + "\n" + FaqMessageActivity.getSupportInfo(true));
            activity.startActivity(Intent.createChooser(intent, ""));
            // The activity finishes only after startActivity returns, so a failed launch skips
            // this line and the activity stays open for the error dialog.
            activity.finish();
            return;
        }
        catch (ActivityNotFoundException ex) {
            // No mail app available: report it and show an error dialog instead
            AppHelper.logException(ex);
            final AlertDialogBuilder builder = new AlertDialogBuilder(activity.self);
            builder.setTitle(R.string.text_130407);
            builder.setMessage(R.string.text_130469);
            final String buttonText = activity.getString(R.string.text_130a02);
            final ButtonClickListener2 listener = new ButtonClickListener2((byte) 6);
            // The neutral button text and listener are written straight into the builder's params
            // rather than through a setter.
            final AlertDialogParams params = builder.params;
            params.neutralButtonText = buttonText;
            params.neutralButtonListener = listener;
            builder.create();
            // The dialog is always created, but it is shown only while the activity is not already
            // finishing.
            if (!activity.isFinishing()) {
                builder.show();
            }
            return;
        }
    }
}
