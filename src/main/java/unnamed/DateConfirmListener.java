package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import jp.co.draralor.nrkj.billing.PlayBillingActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;

/**
 * The purchase confirmation's start button (kind 2): opens the purchase screen.
 */
public final class DateConfirmListener implements DialogInterface.OnClickListener {
    private final int kind;
    private final BaseTabActivity tab;
    private final Activity activity;

    public DateConfirmListener(int kind, BaseTabActivity tab, Activity activity) {
        this.kind = kind;
        this.tab = tab;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 2) {
            activity.startActivity(new Intent(activity, PlayBillingActivity.class));
        }
        dialog.dismiss();
    }
}
