/*
 * Dialog button handler whose fixed mode picks the screen to open from the fragment. Modes 0 and 2
 * both open FirebaseAuthActivity. Mode 1 opens UserTempRegActivity with a "regmail" flag. Any
 * other mode opens the system notification settings for this app's package.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import jp.co.draralor.nrkj.auth.FirebaseAuthActivity;
import jp.co.draralor.nrkj.user.UserTempRegActivity;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final byte mode;
    public final NotificationSettingsFragment fragment;

    public DialogActionListener(NotificationSettingsFragment notificationSettingsFragment, byte mode) {
        this.mode = mode;
        this.fragment = notificationSettingsFragment;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        byte mode = this.mode;
        NotificationSettingsFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                // requireContext throws if the fragment is no longer attached, so a click after
                // detach fails here instead of starting anything.
                fragment.startActivity(new Intent(fragment.requireContext(), FirebaseAuthActivity.class));
                return;
            case 1: {
                Intent intent = new Intent(fragment.requireContext(), UserTempRegActivity.class);
                intent.putExtra("regmail", true);
                fragment.startActivity(intent);
                return;
            }
            case 2:
                fragment.startActivity(new Intent(fragment.requireContext(), FirebaseAuthActivity.class));
                return;
            default: {
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                // The settings screen is scoped to the app by passing the host activity's package
                // name as the APP_PACKAGE extra.
                intent.putExtra("android.provider.extra.APP_PACKAGE", fragment.requireActivity().getPackageName());
                fragment.startActivity(intent);
                return;
            }
        }
    }
}
