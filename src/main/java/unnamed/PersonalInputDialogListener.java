package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import jp.co.draralor.nrkj.common.PrivacyPolicy;
import jp.co.draralor.nrkj.personal.PersonalInputActivity;

/**
 * The positive buttons of the walking speed screen's dialogs, by kind: 0 the confirmation opened
 * from the notice's underlined phrase shows the privacy policy (the code names no other page, so
 * this is its plainest form); 2 the "setting completed" notice closes the screen.
 */
public final class PersonalInputDialogListener implements DialogInterface.OnClickListener {
    public final PersonalInputActivity activity;
    public final byte kind;

    public PersonalInputDialogListener(PersonalInputActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.kind == 0) {
            this.activity.startActivity(new Intent(this.activity, PrivacyPolicy.class));
            return;
        }
        this.activity.finish();
    }
}
