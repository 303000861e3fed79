/*
 * Shows the Wi-Fi service's terms-of-use page in a WebView. onCreate installs and themes the
 * toolbar and hides it on tablets. It then loads the URL taken from the shared WGWifiKit manager,
 * with JavaScript and DOM storage enabled and the app's user agent set.
 */
package jp.co.draralor.nrkj.v3billing;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.theme.ThemeColors;
import jp.co.telsaro.wgwifikit.WGWifiKit;
import unnamed.AppSettings;
import unnamed.DeviceUtils;

public class WifiTermWebViewActivity extends WebViewActivity {

	/**
	 * Overrides only to return the base client's decision unchanged.
	 */
	public final class TermsWebViewClient extends BaseWebViewClient {
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		try {
			// Theme failures are swallowed so the page still loads.
			findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor(getApplicationContext()));
		} catch (Exception e) {

		}
		if (DeviceUtils.isTablet()) {
			if (toolbar != null) {
				try {
					toolbar.setVisibility(View.GONE);
				} catch (Exception e) {

				}
			}
		}
		// sharedManager creates the manager on its first call if none exists yet.
		String termOfUse = WGWifiKit.sharedManager(context).termsOfUse();
		webView = findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(termOfUse);
		webView.setWebViewClient(new WifiTermWebViewActivity.TermsWebViewClient());
		webView.getSettings().setUserAgentString(AppSettings.buildUserAgent());
		webView.getSettings().setDomStorageEnabled(true);
	}
}
