package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Buttons of WMapWebviewActivity's location dialogs; kind selects the button. Kind 0 ("settings"
 * when the location permission is refused) opens the app's settings page, where the permission is
 * granted. Kind 1 (OK of a location message) and kind 2 (cancel) only close the dialog.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final Activity activity;
    public final byte kind;

    public DialogButtonListener(Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
                return;
            default:
                return;
        }
    }
}
