/*
 * Opens a coupon page in the shared web view screen. The page address comes from the
 * result_coupon_url extra when that is present and non-empty, otherwise from a fixed coupon-box
 * address, and account query parameters are appended before loading. A first-launch preference
 * flag is recorded, and a close button back to the route result appears only when the launching
 * intent asked for it.
 */
package jp.co.draralor.nrkj.coupon;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.WebViewActivity;

import unnamed.ThemeColors;
import unnamed.DeviceUtils;
import unnamed.UrlRouterWebViewClient;
import unnamed.AppSettings;

public class CouponManagerWebViewActivity extends WebViewActivity {

    public static String couponUrl = "";
    public boolean backToRouteResult = false;

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // タイトル設定
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Title and colour are set inside a catch-all so a failure here, such as a missing
        // toolbar, does not stop the page from loading.
        try {
            toolbar.setTitle(R.string.speech_recognition_coupon_app_title);
            setTitle(R.string.speech_recognition_coupon_app_title);
            toolbar.setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (final Exception ignored) {}
        if (DeviceUtils.shouldHideToolbar() && null != toolbar) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (final Exception ignored) {}
        }


        // couponUrl is static, so it is cleared on each creation; otherwise a URL from an earlier
        // launch would be reused when this intent carries none.
        couponUrl = "";

        final Bundle extra = getIntent().getExtras();
        if (null != extra) {
            if (extra.containsKey("result_coupon_url")) {
                couponUrl = extra.getString("result_coupon_url");
            }
            if (extra.containsKey("COUPON_IS_BACK_TO_ROUTE_RESULT")) {
                //経路結果へ戻るボタン表示の表示・非表示
                backToRouteResult = extra.getBoolean("COUPON_IS_BACK_TO_ROUTE_RESULT");
            }
        }

        // 表示するクーポンページのURL
        final StringBuilder url;
        // Null (which getString returns for a non-string value) and empty both fall back to the
        // coupon-box page.
        if (null != couponUrl && couponUrl.length() > 0) {
            url = new StringBuilder(couponUrl);
        } else {
            url = new StringBuilder("https://coupon.example/coupon/box/");
        }
        // WebViewの作成
        url.append(AppSettings.buildAccountParams(true));
        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new UrlRouterWebViewClient(this, (byte) 2));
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
    }
}
