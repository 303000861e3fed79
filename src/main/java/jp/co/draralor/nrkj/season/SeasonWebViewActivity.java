/*
 * Shows a web page in the app's WebView under an optional toolbar title. onCreate reads the title
 * and URL from the launching intent, sets up or hides the toolbar, may seed a cookie that carries
 * the stored id, wires the WebView's clients and then loads the URL before calling setupWebView().
 */
package jp.co.draralor.nrkj.season;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;

import androidx.appcompat.widget.Toolbar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.WebViewActivity;

import unnamed.TabWebChromeClient;
import unnamed.LanguageUtils;
import unnamed.RoutingWebViewClient;
import unnamed.DeviceUtils;
import unnamed.AppSettings;
import unnamed.ThemeColors;
import unnamed.TicketFileManager;
import unnamed.RideTicketLocationCallback;

/**
 * 定期券ページ表示アクティビティ @ Android Activity showing a season ticket page
 */
public class SeasonWebViewActivity extends WebViewActivity {

    // 表示するページのURL
    // URL of the page to show
    public static String seasonPath = "";
    // 画面のタイトル
    // Title of the screen
    public String seasonTitle = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each extra is copied only when present. Without it, seasonTitle stays "" and seasonPath,
        // being static, keeps whatever an earlier launch stored.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("SeasonTitle")) {
                seasonTitle = b.getString("SeasonTitle");
            }
            if (b.containsKey("SeasonPath")) {
                seasonPath = b.getString("SeasonPath");
            }

        }
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);// 通常のActionBarをtoolbarに変更
        // Title and colour are set inside a try whose exception is discarded, so a failure here
        // does not stop onCreate.
        try {
            toolbar.setTitle(seasonTitle);
            this.setTitle(seasonTitle);
            toolbar.setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception e) {

        }
        // On tablets the toolbar is hidden whatever the title is.
        if (DeviceUtils.isTablet()) {
            if (toolbar != null) {
                try {
                    toolbar.setVisibility(View.GONE);
                } catch (Exception ignored) {
                }
            }
        }
        try {
            // An empty or null title also hides the toolbar, on any device.
            if (TextUtils.isEmpty(seasonTitle)) {
                findViewById(R.id.toolbar).setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }

        // The cookie is written only when a storage id exists. It is named eid, holds that id, and
        // has max-age 1209600 seconds (14 × 86400, i.e. 14 days) and path /, so it is sent for
        // every path of its domain.
        if (AppSettings.hasStorageId()) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            RideTicketLocationCallback tktLog = TicketFileManager.ticketSession;
            cookieManager.setCookie(".routefinder.example", "eid="+ AppSettings.getStorageId() +"; max-age=1209600; path=/;");

        }

        webView = findViewById(R.id.adWebView);
        webView.setWebViewClient(new RoutingWebViewClient((byte) 2, this));

        // Geolocation and the TabWebChromeClient are set only when fine location permission is
        // granted; otherwise neither is set here.
        if (LanguageUtils.checkSelfPermission(self, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            // 位置情報を有効にする
            webView.getSettings().setGeolocationEnabled(true);
            webView.setWebChromeClient(new TabWebChromeClient(this, (byte) 1));

        }

        webView.loadUrl(seasonPath);

        setupWebView();

    }
}
