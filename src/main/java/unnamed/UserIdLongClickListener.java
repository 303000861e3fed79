package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import jp.co.draralor.nrkj.user.UserInfoActivity;

/**
 * A long press on the user screen's ID: the shown ID is copied to the clipboard, as the screen's
 * copy action (UserInfoClickListener kind 14) does.
 */
public final class UserIdLongClickListener implements View.OnLongClickListener {
    public final UserInfoActivity activity;

    public UserIdLongClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        ClipboardManager clipboardManager = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service nothing is copied.
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(ClipData.newPlainText("", this.activity.my_jid.getText()));
        }
        return true;
    }
}
