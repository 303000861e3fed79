/*
 * Shows a web page for train information mail settings inside WebViewActivity. It titles and
 * colours the toolbar, hiding it on tablets, and sets a cookie carrying the stored id when one
 * exists. It then gives the web view a RoutingWebViewClient tagged 2, loads a fixed registration
 * page and calls setupWebView.
 */
package jp.co.draralor.nrkj.traininformation;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;

import androidx.appcompat.widget.Toolbar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.AdWebView;
import jp.co.draralor.nrkj.common.WebViewActivity;

import unnamed.ThemeColors;
import unnamed.TicketFileManager;
import unnamed.RideTicketLocationCallback;
import unnamed.DeviceUtils;
import unnamed.RoutingWebViewClient;
import unnamed.ApiUrls;
import unnamed.AppSettings;

public class TrainInformationMailSettingActivity extends WebViewActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		final Toolbar toolbar = (Toolbar) findViewById(R.id.dep_xxt_toolbar);
		setSupportActionBar(toolbar);
		try {
			toolbar.setTitle(R.string.traininfo_title);
			setTitle(R.string.traininfo_title);
		} catch (Exception e){};
		try {
			findViewById(R.id.dep_xxt_toolbar).setBackgroundColor(ThemeColors.getThemeColor());
		} catch (Exception e){};
		if (DeviceUtils.isTablet()) {
			if (toolbar != null) {
				try {             
          toolbar.setVisibility(View.GONE);
        } catch (Exception e){};
      }
		}

		//Cookieをセット
		if (AppSettings.hasStorageId()) {
			// The cookie is set before loadUrl, so the first page request already carries eid. A
			// max-age of 1209600 seconds keeps it for 14 days across the whole domain.
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			int ticketState = TicketFileManager.ticketState;
			cookieManager.setCookie(".railinfo.example", "eid=" + AppSettings.getStorageId() + "; max-age=1209600; path=/;");
    }

		webView = (AdWebView) findViewById(R.id.webview);
		webView.setWebViewClient(new RoutingWebViewClient((byte) 2, this));
		String settingUrl = ApiUrls.searchJsonUrl;
		webView.loadUrl("https://jml.railinfo.example/uml/mlreg.cgi");
		setupWebView();
	}

}
