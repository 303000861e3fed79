/*
 * Sets up a web view screen on top of WebViewActivity: it binds the inherited webView field to a
 * layout view, hides one view and shows another, installs a UrlRouterWebViewClient and registers a
 * back-press callback.
 */
package jp.co.draralor.nrkj.routesearch;

import android.os.Bundle;
import android.view.View;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.AdWebView;
import jp.co.draralor.nrkj.common.WebViewActivity;

import unnamed.BackPressCallback;
import unnamed.UrlRouterWebViewClient;

public class AnnounceWebViewActivity extends WebViewActivity {
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		webView = (AdWebView) findViewById(R.id.id_09100f);
		findViewById(R.id.id_090e6e).setVisibility(View.GONE);
		findViewById(R.id.id_090802).setVisibility(View.VISIBLE);

		webView.setWebViewClient(new UrlRouterWebViewClient(this, (byte) 0));

		BackPressCallback callback = new BackPressCallback((byte) 0, this);
		// Passing this activity as lifecycle owner ties the callback to its lifecycle, so the
		// dispatcher drops it when the activity is destroyed.
		getOnBackPressedDispatcher().addCallback(this, callback);
	}
}
