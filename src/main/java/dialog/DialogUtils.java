package dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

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
}
