/*
 * Opens a web view on a fixed movie site. It titles and colours the toolbar and may hide it. When
 * a storage id exists, it stores that id as a cookie. It installs a routing client and turns on
 * geolocation only if fine-location permission is granted. It then loads the page and calls
 * setupWebView.
 */
package jp.co.draralor.nrkj.cinema;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;

import androidx.appcompat.widget.Toolbar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.WebViewActivity;

import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.DeviceUtils;
import unnamed.LanguageUtils;
import unnamed.BrowserChromeClient;
import unnamed.RoutingWebViewClient;
import unnamed.ThemeColors;

public class CinemaWebViewActivity extends WebViewActivity {

	/**
	 * アクティビティ生成時の処理
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// タイトルバー設定
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Failures while styling the toolbar are logged and do not stop the screen from opening.
		try{
			toolbar.setTitle(R.string.menu_title_cinema);
			this.setTitle(R.string.menu_title_cinema);
			toolbar.setBackgroundColor(ThemeColors.getHeaderColor());
		} catch (Exception e){ AppHelper.logException(e);}
		if (DeviceUtils.shouldHideToolbar() && toolbar != null){
			try{
				toolbar.setVisibility(View.GONE);
			}catch (Exception e){

			}
		}

		if (AppSettings.hasStorageId()) {
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);

			String host = ".routeapp.example";
			String eid = AppSettings.getStorageId();
			// max-age 1209600 seconds is 14 days; the leading dot on the host lets subdomains
			// receive the cookie.
			String rule = "eid=" + eid + "; " + "max-age=1209600; " + "path=/;";
			cookieManager.setCookie(host, rule);
		}
		// ビューの設定
		webView = findViewById(R.id.cinemaWebview);
		RoutingWebViewClient liveClient = new RoutingWebViewClient((byte) 2, this);
		webView.setWebViewClient(liveClient);

		// 権限の設定
		int permissionCheckFineLocation =
				LanguageUtils.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

		// 権限があるとき
		if (permissionCheckFineLocation ==
				PackageManager.PERMISSION_GRANTED){
			// Without the permission, geolocation stays off and no chrome client is installed
			// here.
			webView.getSettings().setGeolocationEnabled(true);
			webView.setWebChromeClient(new BrowserChromeClient(this));
		}
		// ページの取得
		webView.loadUrl("https://movie.routeapp.example/");
		setupWebView();
	}
}
