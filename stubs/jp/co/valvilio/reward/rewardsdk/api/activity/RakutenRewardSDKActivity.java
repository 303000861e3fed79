// Stand-in for the reward SDK (not served by the registry; the snapshot holds only parts of it): the portal browser: shows the page given as extra "weburl" in a WebView set up by the base browser activity.
package jp.co.valvilio.reward.rewardsdk.api.activity;

import android.os.Bundle;
import android.webkit.WebView;

public class RakutenRewardSDKActivity extends RakutenRewardBrowserBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        configureWebView();
        webView.setWebChromeClient(new DefaultChromeClient());
        webView.setWebViewClient(new DefaultWebViewClient());
        showLoadingView();
        loadPage(webUrl);
    }
}
