package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import jp.co.draralor.nrkj.R;

/**
 * Message dialogs of the screens: a title, the message and an OK button that closes it. Nothing
 * is shown for an activity that is finishing.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    public static void showMessage(Context context, String title, String message) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    /** As showMessage, with the alert icon. */
    public static void showErrorDialog(Context context, String title, String message) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context).setIcon(R.drawable.alert).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, null).show();
    }

    /**
     * Asks to go on with the message: OK sends message 1 to the handler, Cancel only closes the
     * dialog.
     */
    public static void show(Activity activity, final Handler handler, String message) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(R.string.ok, (dialog, which) -> handler.sendEmptyMessage(1))
                .setNegativeButton(R.string.cancel, null).show();
    }
}
