/*
 * Shows the page whose URL arrives in the "svcurl" extra in the app's web view screen: it sets the
 * toolbar title and color, hides the toolbar when the device check says so, then loads the URL
 * through a routing web view client and calls setupWebView.
 */
package jp.co.draralor.nrkj.config;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.AdWebView;
import jp.co.draralor.nrkj.common.WebViewActivity;

import unnamed.ThemeColors;
import unnamed.AppHelper;
import unnamed.DeviceUtils;
import unnamed.RoutingWebViewClient;

/**
 * svcurl で渡されたURLの表示
 */
public class SvcLinkActivity extends WebViewActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 表示用URL取得
		Intent intent = SvcLinkActivity.this.getIntent();
		Bundle bundle = intent.getExtras();
		// Stays empty when the extra is missing.
		String url = "";
		if (bundle != null && bundle.containsKey("svcurl")) {
			url = bundle.getString("svcurl");
		}

		Toolbar navigationToolbar = (Toolbar) findViewById(R.id.navigation_toolbar);
		this.setSupportActionBar(navigationToolbar);

		// Title and color errors are logged so the page still loads.
		try {
			navigationToolbar.setTitle(R.string.text_130d22);
			this.setTitle(R.string.text_130d22);
			navigationToolbar.setBackgroundColor(ThemeColors.getPrimaryColor());

		} catch (Exception e) {
			AppHelper.logException(e);
		}

		if (DeviceUtils.isToolbarHidden()) {
			if(navigationToolbar != null)
				try{
					navigationToolbar.setVisibility(View.GONE);
				}catch(Exception ex){

				}
		}

		webView = (AdWebView) findViewById(R.id.web_view);
		// The routing client is set before loadUrl so that it handles the first load.
		webView.setWebViewClient(new RoutingWebViewClient((byte) 2, this));
		webView.loadUrl(url);
		setupWebView();
	}
}
