package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import jp.co.draralor.nrkj.common.WebViewActivity;

/**
 * The result of the phone (SMS) check that a web page asked for (kind 20, WebViewActivity): when
 * the check succeeded, the page's return URL (showsmsauth:// returnurl) is opened with the checked
 * number as "phone". The code does not show the parameter's name: this is its plainest form.
 */
public final class ActivityResultHandler implements ActivityResultCallback<ActivityResult> {
    public final byte kind;
    public final WebViewActivity activity;

    public ActivityResultHandler(byte kind, WebViewActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        Intent data = result.getData();
        String returnUrl = this.activity.smsAuthReturnUrl;
        if (result.getResultCode() != -1 || data == null || TextUtils.isEmpty(returnUrl) || this.activity.webView == null) {
            return;
        }
        String phone = data.getStringExtra("PHONE");
        String url = returnUrl + (returnUrl.contains("?") ? "&" : "?") + "phone=" + MediaUtils.urlEncode(phone == null ? "" : phone);
        this.activity.webView.loadUrl(url);
    }
}
