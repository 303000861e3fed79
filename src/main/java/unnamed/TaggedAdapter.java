package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

/**
 * Simple user notices: an alert dialog with an OK button, or a short message.
 */
public final class TaggedAdapter {

    /**
     * Nothing is shown while the activity is finishing.
     */
    public static void showAlert(Activity activity, String message) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public static void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
