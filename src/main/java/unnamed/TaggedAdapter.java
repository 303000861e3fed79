package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Simple user notices: an alert dialog with an OK button, or a short message.
 */
public final class TaggedAdapter {
    public final byte kind;

    public TaggedAdapter(byte kind) {
        this.kind = kind;
    }

    /**
     * Kind 1: asks with message; OK sends message 1 to the handler (its confirmed case), Cancel
     * only closes the dialog.
     */
    public final void showConfirmDialog(Context context, Handler handler, String message) {
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> handler.sendEmptyMessage(1))
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    /**
     * Nothing is shown while the activity is finishing.
     */
    public static void showAlert(Context context, String message) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * The same notice under a title.
     */
    public static void showAlert(Context context, String title, String message) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
