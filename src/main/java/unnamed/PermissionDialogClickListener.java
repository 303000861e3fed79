package unnamed;

import android.Manifest;
import android.content.DialogInterface;

import jp.co.draralor.nrkj.common.LocationInfoDialogActivity;

/**
 * The background-location explanation's buttons: OK (0) asks for the permission (request code
 * 2, whose answer closes the screen), cancel (1) closes the screen.
 */
public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    private final LocationInfoDialogActivity activity;
    private final byte kind;

    public PermissionDialogClickListener(LocationInfoDialogActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            activity.requestPermissions(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 2);
        } else {
            activity.finish();
        }
    }
}
