package listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import jp.co.draralor.nrkj.common.WebViewActivity;

/**
 * Tap on the Tanabata campaign's banner (its address from remote config event_map_kikirara_tanabata2021_url) on the walking map: opens the campaign page in the app's web view, as the screen
 * opens its other pages.
 */
public final class TanabataClickListener implements View.OnClickListener {
    private final Activity activity;
    private final String url;

    public TanabataClickListener(Activity activity, String url) {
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
