package listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.common.WebViewActivity;

/**
 * Tap on the Doraemon campaign's banner (map_url of remote config event_doraemon_campaign_json) on the walking map: opens the campaign page in the app's web view, as the screen
 * opens its other pages.
 */
public final class DoraemonClickListener implements View.OnClickListener {
    private final Activity activity;
    private final String url;

    public DoraemonClickListener(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("WEBVIEW_TARGETURL", url);
        intent.putExtra("LAYER_TYPE_SOFTWARE", false);
        intent.putExtra("DISPLAYHOMEBUTTON", true);
        activity.startActivity(intent);
    }
}
