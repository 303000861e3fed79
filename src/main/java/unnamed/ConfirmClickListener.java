package unnamed;

import android.content.DialogInterface;

import jp.co.draralor.nrkj.common.WebViewActivity;

/**
 * The OK buttons of the web screen's notices, by kind: 0 and 1 "register first" (before a free
 * trial or a purchase) open the login page with the current page value, so the user can sign in
 * or register; 2 "free trial completed" closes the web screen. The code shows no other target
 * for them, so these are their plainest forms.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final WebViewActivity activity;
    public final byte kind;

    public ConfirmClickListener(WebViewActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (this.kind == 2) {
            this.activity.finish();
            return;
        }
        this.activity.startLoginActivity(WebViewActivity.currentPageValue);
    }
}
