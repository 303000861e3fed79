package dialog;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

/**
 * The OK button of a permission explanation: asks for the permission. Kind 1 (the guide screen's
 * notice) asks for the microphone, with request code 1; the activity's onRequestPermissionsResult
 * gets the answer.
 */
public final class PermissionRequestClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    private final int kind;

    public PermissionRequestClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, kind);
    }
}
