/*
 * Shows live traffic pages in a web view. The JLRequestPage extra picks the page, and
 * LiveComposeUrl carries the query that LiveListActivity.openCompose builds. While the
 * RELOAD_LIVE_URL flag is still true, the screen starts its load, clears the flag and closes
 * itself. The Up button returns to the unified information list, or, when FROMSEARCHRESULT is set,
 * simply closes this screen.
 */
package jp.co.draralor.nrkj.live;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.AdWebView;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.unifiedinformation.UnifiedInformationListActivity;

import unnamed.ApiUrls;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.CommonUtils;
import unnamed.DeviceUtils;
import unnamed.ListUtils;
import unnamed.RoutingWebViewClient;
import unnamed.ThemeColors;

public class LiveWebViewActivity extends WebViewActivity {

	public boolean fromSearchResult = false;

	@Override
    public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		try {
			toolbar.setTitle(R.string.nav_live);
			setTitle(R.string.nav_live);
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}
		}
		catch (Exception e) {
			AppHelper.logException(e);
		}

		try {
			findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
		}
		catch (Exception e) {
			AppHelper.logException(e);
		}

		if (DeviceUtils.isTvDevice() && toolbar != null) {
			try {
				toolbar.setVisibility(View.GONE);
			}
			catch (Exception e) {}
		}

		String key1 = "&";

		String query = SettingActivity.buildUrl(key1, false, false, false);

		String url = null;
		int page = 0;
		String composeUrl = "";

		Bundle extras = getIntent().getExtras();
		fromSearchResult = false;
		if (extras != null) {
			// getInt returns 0 when JLRequestPage is absent, and page stays 0 with no extras, so
			// both cases load page 0.
			page = extras.getInt("JLRequestPage");
			composeUrl = extras.getString("LiveComposeUrl");
		}

		if (extras != null && extras.containsKey("FROMSEARCHRESULT")) {
			fromSearchResult = extras.getBoolean("FROMSEARCHRESULT");
		}

		// 投稿
		if (page == 0) {
			// Page 0 appends the settings query, built with "&" as the separator, to the posting
			// page.
			String baseUrl = ApiUrls.searchJsonUrl;
			url = ("https://live.transitinfo.example/jl/liv.cgi?p=5").concat(query);
		}
		// ヘルプ
		else if (page == 3) {
			String baseUrl = ApiUrls.searchJsonUrl;
			url = "https://live.transitinfo.example/docs/knack.html";
		}
		else if (page == 2) {
			// Page 2 adds the compose query and a UTF-8 parameter after the settings query. Page
			// 1, which openCompose uses for a search-result route, puts the compose query after
			// the route posting path.
			String baseUrl = ApiUrls.searchJsonUrl;
			url = ListUtils.concat4("https://live.transitinfo.example/jl/liv.cgi?p=5", query, composeUrl, "&en=utf8");
		}
		else if (page == 1) {
			String baseUrl = ApiUrls.searchJsonUrl;
			url = CommonUtils.concat3("https://live.transitinfo.example/post/route/", composeUrl, "&en=utf8");
		}

		webView = (AdWebView) findViewById(R.id.webView);
		webView.setWebViewClient(new RoutingWebViewClient((byte) 2, this));

		// A page value outside 0 to 3 leaves url null, so no page is loaded.
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}

		// ロゴ非表示
		hideSplashImage();

		// LiveListActivity.onCreate starts this screen while the flag is true. Saving false makes
		// that launch stop after this, and finish closes the screen right after the load starts.
		if (AppSettings.getBoolean2("RELOAD_LIVE_URL", true)) {
			AppSettings.saveBoolean("RELOAD_LIVE_URL", false);
			finish();
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Without FROMSEARCHRESULT, Up opens UnifiedInformationListActivity with
		// FLAG_ACTIVITY_CLEAR_TOP, which clears any activities above an existing instance of it.
		// From a search result, it just finishes.
		if (item.getItemId() == android.R.id.home) {
			if (!fromSearchResult) {
				Intent intentStartMain = new Intent(this, UnifiedInformationListActivity.class);
				intentStartMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intentStartMain);
			}
			else {
				finish();
			}
		}

		return super.onOptionsItemSelected(item);
	}
}
