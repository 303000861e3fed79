/*
 * Click handler for a web view's navigation controls, with one action per instance: 0 goes back, 1
 * goes forward, 2 stops loading, and any other value reloads. Each branch does nothing while the
 * activity's webView is null. Back and forward also do nothing when there is no history in that
 * direction.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;

import jp.co.draralor.nrkj.common.WebViewActivity;

public final class WebViewNavigationClickListener implements View.OnClickListener {
    public final WebViewActivity activity;
    public final byte action;

    public WebViewNavigationClickListener(WebViewActivity webViewActivity, byte b) {
        this.action = b;
        this.activity = webViewActivity;
    }

    @Override
    public final void onClick(View view) {
        byte action = this.action;
        WebViewActivity activity = this.activity;
        switch (action) {
            case 0:
                String str = WebViewActivity.sharedText;
                WebView v = activity.webView;
                // canGoBack guards goBack, so a tap with no earlier page is ignored.
                if (v != null && v.canGoBack()) {
                    activity.webView.goBack();
                }
                return;
            case 1:
                String str2 = WebViewActivity.sharedText;
                WebView v3 = activity.webView;
                if (v3 != null && v3.canGoForward()) {
                    activity.webView.goForward();
                }
                return;
            case 2:
                String str3 = WebViewActivity.sharedText;
                WebView v5 = activity.webView;
                // The null check lets the button be tapped before the web view exists without
                // throwing.
                if (v5 != null) {
                    v5.stopLoading();
                }
                return;
            // Every value other than 0, 1 and 2 lands here, so any unexpected action reloads the
            // page.
            default:
                String str4 = WebViewActivity.sharedText;
                WebView v6 = activity.webView;
                if (v6 != null) {
                    v6.reload();
                }
                return;
        }
    }
}
