/*
 * Opens the account signup page in this screen's web view, passing the account parameters and the
 * app's URL-encoded custom scheme as curl; the URL router client with tag 5 handles navigation
 * inside the page.
 */
package jp.co.draralor.nrkj.auth;

import android.os.Bundle;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.AdWebView;
import jp.co.draralor.nrkj.common.WebViewActivity;

import unnamed.AppSettings;
import unnamed.BrowserChromeClient;
import unnamed.MediaUtils;
import unnamed.UrlRouterWebViewClient;

public class JagSignupWebviewActivity extends WebViewActivity {
    public static final int SIGNUP_FLAG = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.webView = (AdWebView) findViewById(R.id.web_view);
        this.webView.setWebViewClient(new UrlRouterWebViewClient(this, (byte) 5));
        this.webView.setWebChromeClient(new BrowserChromeClient((byte) 0, this));
        AdWebView view = this.webView;
        StringBuilder stringBuilder = new StringBuilder("https://auth.example/account/site/signup/");
        stringBuilder.append(AppSettings.buildAccountParams(true));
        stringBuilder.append("&curl=");
        // The scheme is encoded because it is carried as a query parameter value.
        stringBuilder.append(MediaUtils.urlEncode("nrkj://"));
        view.loadUrl(stringBuilder.toString());
        setupWebView();
    }
}
