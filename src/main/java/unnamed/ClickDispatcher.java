package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.routesearch.WifiDialogActivity;

/**
 * The three buttons of WifiDialogActivity (the announcement dialog of the route search screen),
 * by kind: 0 (wifi_btn1) closes the dialog; 1 (wifi_btn2, the dialog's action) closes it with
 * RESULT_OK, on which the screens that open it for a result go on (the local-train variant to the
 * route search settings, the geo-area variant to the location information dialog), while the
 * partner (SOMPO) variant first opens its campaign link as the route banner does; 2 (wifi_btn3,
 * shown only by the plain Wi-Fi and hello-cycling variants) closes it with RESULT_OK as 1 does.
 * The sources show no more of what these buttons do; the ActionPanel kinds this class held before
 * are in ClickDispatcherUnreached.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final WifiDialogActivity activity;
    public final byte kind;

    public ClickDispatcher(WifiDialogActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        WifiDialogActivity activity = this.activity;
        if (this.kind == 0) {
            activity.finish();
            return;
        }
        if (activity.isSompo && this.kind == 1 && !TextUtils.isEmpty(SompoCampaign.url)) {
            try {
                if (SompoCampaign.inApp) {
                    Intent intent = new Intent(activity, AppSettings.isTicketUrl(SompoCampaign.url) ? MaaSTicketActivity.class : WebViewActivity.class);
                    intent.putExtra("WEBVIEW_TARGETURL", SompoCampaign.url);
                    activity.startActivity(intent);
                } else {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SompoCampaign.url)));
                }
            } catch (ActivityNotFoundException e) {
                AppHelper.logException(e);
            }
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
