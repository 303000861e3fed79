/*
 * Shows a coupon page in a WebView. The URL is chosen by the length of the SEARCH_MODE extra and
 * then gets the account parameters from AppSettings. onCreate resets the static URL fields, fills
 * them from the intent extras, turns on cookies, records a one-time "Launched" preference, and
 * loads the page. It shows a close button when asked to return to the route result, and it wires
 * button5 to an ActionClickListener.
 */
package jp.co.draralor.nrkj.routesearch.plussearch;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;

import androidx.appcompat.widget.Toolbar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.WebViewActivity;

import unnamed.DeviceUtils;
import unnamed.ActionClickListener;
import unnamed.AppSettings;
import unnamed.UrlRouterWebViewClient;

/**
 * クーポン画面のWebView
 */
public class CouponBanarWebViewActivity extends WebViewActivity {


    /**
     * These fields are static; onCreate clears them so each launch uses only its own intent
     * extras.
     */
    public static String siteUrl = "";
    public static String siteMapUrl = "";
    public static String couponUrl = "";
    public static String searchMode = "";
    public boolean isBackToRouteResult = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Both flags are set before super.onCreate, so the base WebViewActivity sees them while it
        // sets up.
        showTopBar = true;
        navButtonsVisible = false;
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.web_toolbar);
        setSupportActionBar(toolbar);
        // Any exception while titling, such as a missing toolbar, is ignored and setup goes on.
        try {
            toolbar.setTitle(R.string.jrkj_text932);
            this.setTitle(R.string.jrkj_text932);
        } catch (Exception ignored) {}

        // On tablets the toolbar is hidden.
        if (DeviceUtils.isTablet()) {
            if(toolbar != null) {
                try {
                    toolbar.setVisibility(View.GONE);
                }catch (Exception ignored) {}
            }
        }

        couponUrl = "";
        searchMode = "";
        siteMapUrl = "";
        siteUrl = "";
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // The value read here is discarded. The spot URL reads the facility id from the intent
            // again.
            if (extras.containsKey("result_facility_id")) {
                extras.getString("result_facility_id");
            }
            if (extras.containsKey("result_coupon_url")) {
                couponUrl = extras.getString("result_coupon_url");
            }
            if (extras.containsKey("SEARCH_MODE")) {
                searchMode = extras.getString("SEARCH_MODE");
            }
            if (extras.containsKey("SITE_MAP_URL")) {
                siteMapUrl = extras.getString("SITE_MAP_URL");
            }
            if (extras.containsKey("SITE_URL")) {
                siteUrl = extras.getString("SITE_URL");
            }
            if (extras.containsKey("COUPON_IS_BACK_TO_ROUTE_RESULT")) {
                isBackToRouteResult = extras.getBoolean("COUPON_IS_BACK_TO_ROUTE_RESULT");
            }
        }

        Intent intent = this.getIntent();

        // 検索モードの文字列長で表示するURLを切り替える
        String url;
        // The branch depends only on the length of searchMode. Length 9 gives the spot page, with
        // the facility id as a path segment and couponUrl as the query. Length 11 gives the search
        // page with couponUrl as the query. Length 14 gives siteMapUrl plus "?" plus couponUrl.
        // Any other length, empty included, uses siteUrl as it is. If the facility id extra is
        // absent, string concatenation puts the text "null" into the spot URL.
        if (searchMode.length() == 9) {
            url = "https://cp.railroute.example/coupon/spot/" + intent.getStringExtra("result_facility_id") + "/?" + couponUrl;
        } else if (searchMode.length() == 11) {
            url = "https://cp.railroute.example/coupon/search/?" + couponUrl;
        }
        else if (searchMode.length() == 14) {
            url = siteMapUrl + "?" + couponUrl;
        }
        else {
            url = siteUrl;
        }

        StringBuilder url_sb = new StringBuilder(url);
        // The suffix is appended after the URL, so it always ends the final URL.
        url_sb.append(AppSettings.buildAccountParams(false));
        url = url_sb.toString();

        String coupon = intent.getStringExtra("CouponCookieID");
        String act = intent.getStringExtra("result_coupon_url");
        String f = intent.getStringExtra("result_facility_id");
        String n = intent.getStringExtra("result_facility_name");

        // クッキー保存する
        CookieManager.getInstance().setAcceptCookie(true);

        webView = findViewById(R.id.webView);
        webView.setWebViewClient(new UrlRouterWebViewClient(this, (byte) 1));
        // "Launched" is written only the first time, and apply saves it in the background.
        SharedPreferences prefs = this.getSharedPreferences("Preference Name", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.getBoolean("Launched", false)) {
            editor.putBoolean("Launched", true);  // 起動済みであることを表す
            editor.apply();
        }

        webView.loadUrl(url);
        setupWebView();
        // The close button appears only when COUPON_IS_BACK_TO_ROUTE_RESULT was true. Without it,
        // the field stays false.
        if (isBackToRouteResult) {
            showCloseButton();
        }
        // button5 comes from the base WebViewActivity and is wired here with action code 12.
        button5.setOnClickListener(new ActionClickListener((byte) 12, this));

    }

}
