package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.view.View;

import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.coupon.CouponWebViewActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.CouponBanarWebViewActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.DoorActivity;

/**
 * One listener for several buttons; kind picks the branch and fixes the type target must be.
 * As a click listener: 7 swaps the memo screen's from/to inputs (target MemoRegBinding), 12, 13 and
 * 21 close the coupon banner web view, the coupon web view and the door dialog. As a dialog button
 * listener of WebViewActivity: 0 (app expired, OK) closes the screen; 1 and 4 (permission denied
 * for good, "open settings") open the app's details settings and close the screen; 2, 3, 5 and 6
 * (cancel, or OK after a refusal) dismiss the dialog and close the screen, as the theme web view
 * does with the same dialogs.
 */
public final class ActionClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    public final byte kind;
    public final Object target;

    public ActionClickListener(byte kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public ActionClickListener(WebViewActivity activity, byte kind) {
        this.kind = kind;
        this.target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 7: {
                MemoRegBinding binding = (MemoRegBinding) this.target;
                Editable from = binding.fromStationEditText.getText();
                String fromText = from == null ? "" : from.toString();
                binding.fromStationEditText.setText(binding.toStationEditText.getText());
                binding.toStationEditText.setText(fromText);
                return;
            }
            case 12:
                ((CouponBanarWebViewActivity) this.target).finish();
                return;
            case 13:
                ((CouponWebViewActivity) this.target).finish();
                return;
            default:
                ((DoorActivity) this.target).finish();
                return;
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WebViewActivity activity = (WebViewActivity) this.target;
        switch (this.kind) {
            case 0:
                activity.finish();
                return;
            case 1:
            case 4:
                activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.fromParts("package", activity.getPackageName(), null)));
                activity.finish();
                return;
            default:
                dialog.dismiss();
                activity.finish();
                return;
        }
    }
}
