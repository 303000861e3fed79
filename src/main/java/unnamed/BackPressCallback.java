package unnamed;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

import jp.co.draralor.nrkj.routesearch.AnnounceWebViewActivity;

/**
 * Back handling of several screens; kind picks the screen. Kind 0 (AnnounceWebViewActivity) steps
 * back in the page history first. The other kinds (4 RouteSearchActivity, 5
 * RouteSearchResultActivity) close the screen, as back does without a callback.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final byte kind;
    public final Activity activity;

    public BackPressCallback(byte kind, Activity activity) {
        super(true);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void handleOnBackPressed() {
        switch (this.kind) {
            case 0: {
                AnnounceWebViewActivity announce = (AnnounceWebViewActivity) this.activity;
                if (announce.webView != null && announce.webView.canGoBack()) {
                    announce.webView.goBack();
                    return;
                }
                announce.finish();
                return;
            }
            default:
                this.activity.finish();
                return;
        }
    }
}
