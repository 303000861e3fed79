/*
 * Loads a coupon web page with cookies enabled and the shared web view setup, optionally showing a
 * close button that returns to the route result. A URL from the extras is used only when the
 * intent also carries the mobile-ticket marker. Otherwise the fixed coupon root address is used,
 * and account parameters are appended in both cases. The screen also records a first-launch flag
 * and wires button5 to an action listener.
 */
package jp.co.draralor.nrkj.coupon;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;

import androidx.appcompat.widget.Toolbar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.WebViewActivity;

import unnamed.ThemeColors;
import unnamed.ActionClickListener;
import unnamed.DeviceUtils;
import unnamed.UrlRouterWebViewClient;
import unnamed.AppSettings;
import unnamed.MessageDispatchHandler;

public class CouponWebViewActivity extends WebViewActivity {
    public static String targetUrl = "";
    public boolean backToRouteResult = false;

    /**
     * Bound to the main looper, so messages sent to this handler are processed on the UI thread.
     */
    public final MessageDispatchHandler handler = new MessageDispatchHandler(this, Looper.getMainLooper(), (byte) 2);

    @Override
    public final void onCreate(final Bundle savedinstancestate) {
        // Both flags are set before super.onCreate so they are already in place when the base
        // class's creation runs.
        couponMode = true;
        showTopBar = false;
        super.onCreate(savedinstancestate);
        // タイトル設定
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            toolbar.setTitle(R.string.speech_recognition_coupon_app_title);
            setTitle(R.string.speech_recognition_coupon_app_title);
            toolbar.setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (final Exception ignored) {
        }

        if (DeviceUtils.shouldHideToolbar() && null != toolbar) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (final Exception ignored) {}
        }

        // Static, so it is cleared on each creation to avoid reusing a URL from an earlier launch.
        targetUrl = "";
        final Bundle extra = getIntent().getExtras();
        if (null != extra) {
            if (extra.containsKey("COUPON_IS_BACK_TO_ROUTE_RESULT")) {
                //経路結果へ戻るボタン表示の表示・非表示
                backToRouteResult = extra.getBoolean("COUPON_IS_BACK_TO_ROUTE_RESULT");
            }
            if (extra.containsKey("COUPON_FROM_MOBILE_TICKET")) {
                // Example: extras with WEBVIEW_TARGETURL but without COUPON_FROM_MOBILE_TICKET
                // leave targetUrl empty, so the root coupon page loads.
                if (extra.containsKey("WEBVIEW_TARGETURL")) { //モバイルチケット一覧からクーポンへ遷移
                    targetUrl = extra.getString("WEBVIEW_TARGETURL");
                }
            }
        }

        final StringBuilder url;
        if (null != targetUrl && targetUrl.length() > 0) {
            url = new StringBuilder(targetUrl);
        } else {
            url = new StringBuilder("https://coupon.example/");
        }
        // WebViewの作成
        url.append(AppSettings.buildAccountParams(true));

        webView = findViewById(R.id.web_view);

        // Cookieを見るように設定する
        CookieManager.getInstance().setAcceptCookie(true);

        webView.setWebViewClient(new UrlRouterWebViewClient(this, (byte) 4));
        // 初回起動フラグを立てる
        SharedPreferences pref = this.getSharedPreferences("Preference Name", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        if (!pref.getBoolean("Launched", false)) {
            editor.putBoolean("Launched", true);
            editor.apply();
        }

        webView.loadUrl(url.toString());
        setupWebView();

        // 経路結果へ戻るボタン
        if (backToRouteResult) { //経路結果へ戻るボタン表示の表示・非表示
            showCloseButton();
        }

        // Clicks on button5 go to ActionClickListener with code 13 and this screen.
        button5.setOnClickListener(new ActionClickListener((byte) 13, this));

    }

}
