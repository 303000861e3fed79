/*
 * Shows the coupon search page for one station in a WebView. The URL is built by URL-encoding the
 * station name into a fixed page path. onCreate titles the toolbar and hides it on tablets, reads
 * the station from the intent, turns on cookies, sets the "Launched" preference once, and loads
 * the page.
 */
package jp.co.draralor.nrkj.routesearch.plussearch;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;

import androidx.appcompat.widget.Toolbar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.WebViewActivity;

import unnamed.DeviceUtils;
import unnamed.UrlRouterWebViewClient;
import unnamed.MediaUtils;

public class CouponStationWebViewActivity extends WebViewActivity {


    /**
     * This static field is not cleared in onCreate. If a launch has no "result_station" extra, it
     * keeps the value it last held, or "" before any launch sets it.
     */
    public static String stationName = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.web_toolbar);
        setSupportActionBar(toolbar);
        // Exceptions while setting the title are ignored, so a missing toolbar does not stop the
        // page from loading.
        try {
            toolbar.setTitle(R.string.jrkj_text932);
            this.setTitle(R.string.jrkj_text932);
        } catch (Exception ignored) {}

        if (DeviceUtils.isTablet()) {
            if(toolbar != null) {
                try {
                    toolbar.setVisibility(View.GONE);
                }catch (Exception ignored) {}
            }
        }

        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("result_station")) {
                stationName = extras.getString("result_station");
            }
            if (extras.containsKey("result_title")) {
                extras.getString("result_title");
            }
            if (extras.containsKey("result_facility_latitude")) {
                extras.getInt("result_facility_latitude");
                extras.containsKey("result_facility_latitude");
            }
            if (extras.containsKey("result_facility_longitude")) {
                extras.getInt("result_facility_longitude");
                extras.containsKey("result_facility_longitude");
            }
        }

        String url = "";
        // The encoded station name becomes part of the page name, after "eki_" and before ".html".
        // This keeps spaces and non-ASCII characters valid in the URL path.
        String enc_bank = MediaUtils.urlEncode(stationName);
        url = "https://cp.railroute.example/coupon/search/eki_" + enc_bank + ".html";


        // クッキー保存する
        CookieManager.getInstance().setAcceptCookie(true);
        webView = findViewById(R.id.webView);
        // The URL router is built with code 3, while the banner coupon screen uses 1.
        webView.setWebViewClient(new UrlRouterWebViewClient(this, (byte) 3));
        SharedPreferences prefs = this.getSharedPreferences("Preference Name", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Shares the "Preference Name" file and the "Launched" key with the banner coupon screen,
        // so whichever opens first sets it.
        if (!prefs.getBoolean("Launched", false)) {
            editor.putBoolean("Launched", true);  // 起動済みであることを表す
            editor.apply();
        }

        webView.loadUrl(url);
        setupWebView();

    }

}
