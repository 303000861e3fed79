package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import jp.co.draralor.nrkj.auth.SharedAuthWebActivity;

/**
 * The two buttons of the member-number dialog that the web sign-in shows after "nrkj://" (kind 0
 * the positive, 1 the negative button). Both end the sign-in the way the branch without a member
 * number does: result 1 and the screen closes, so the caller reloads the account (and shows its
 * point-history prompt, which the sign-in armed through PF_MYPOINT_HISTORY_OK). The code shows no
 * other path for either button.
 */
public final class PointHistoryListener implements DialogInterface.OnClickListener {
    public final SharedAuthWebActivity activity;
    public final byte kind;

    public PointHistoryListener(SharedAuthWebActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.setResult(1, new Intent());
        this.activity.finish();
    }
}
