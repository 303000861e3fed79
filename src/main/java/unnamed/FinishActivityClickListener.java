package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The cancel button of a dialog screen (AuInheritDialogActivity): closes its activity. Another
 * version's ActivityClickListener(Activity, int) form, whose kind 2 is SanrioDialogActivity's
 * button in the in-build ActivityClickListener; the one caller passes kind 2.
 */
public final class FinishActivityClickListener implements View.OnClickListener {
    public final Activity activity;
    public final int kind;

    public FinishActivityClickListener(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
