package permission;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Whether the app holds a runtime permission: PackageManager.PERMISSION_GRANTED or
 * PERMISSION_DENIED.
 */
public final class PermissionCheck {

    private PermissionCheck() {
    }

    public static int check(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
