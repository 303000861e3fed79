package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.common.WebViewActivity;

/**
 * Buttons of the carrier partner's privacy page (dcm.SugotokuPrivacyActivity), by kind: 0 "next"
 * closes the page; 1 "nav1" opens the partner's page in the app's web view, as the "More" hub's
 * partner entry does (OtherMenuClickListener kind 0).
 */
public final class PrivacyClickListener implements View.OnClickListener {
    public final Activity activity;
    public final byte kind;

    public PrivacyClickListener(Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.finish();
                return;
            default:
                AppSettings.saveBoolean("PF_SUGOTOKU_PRIVACY_RESUME", true);
                Intent intent = new Intent(this.activity, WebViewActivity.class);
                intent.putExtra("WEBVIEW_TARGETURL", "file:///android_asset/sugotoku_index.html");
                this.activity.startActivity(intent);
                return;
        }
    }
}
