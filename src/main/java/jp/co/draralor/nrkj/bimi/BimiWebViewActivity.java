/*
 * Shows a gourmet site in a web view, either a station's shop page when a STATION extra is given
 * or the site root. The toolbar gets its title and colour, and on tablets it is hidden. The start
 * URL carries SettingActivity.buildUrl parameters and is loaded through a RoutingWebViewClient.
 */
package jp.co.draralor.nrkj.bimi;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.AdWebView;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.config.SettingActivity;

import unnamed.MediaUtils;
import unnamed.ThemeColors;
import unnamed.DeviceUtils;
import unnamed.CommonUtils;
import unnamed.ApiUrls;
import unnamed.RoutingWebViewClient;

public class BimiWebViewActivity extends WebViewActivity {

    /**
     * Empty when there are no extras or no STATION key; a null from getString also counts as empty
     * for TextUtils.isEmpty below.
     */
    public String stationCode = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Toolbar toolbar = findViewById(R.id.toolbar_with_tabs);
        setSupportActionBar(toolbar);
        // Exceptions while styling the toolbar are swallowed so the page still loads.
        try {
            toolbar.setTitle(R.string.bimi_title);
            setTitle(R.string.bimi_title);
            toolbar.setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception e) {
        }
        if (DeviceUtils.isTablet() && toolbar != null) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
        final BaseBundle bundle = getIntent().getExtras();
        if (bundle == null) {
            stationCode = "";
        } else {
            if (bundle.containsKey("STATION")) {
                stationCode = bundle.getString("STATION");
            } else {
                stationCode = "";
            }
        }
        String mStartUrl;
        // Station "123" gives .../station/shop_123.html followed by the "?" settings query;
        // without a station, the site root gets the same query.
        if (!TextUtils.isEmpty(stationCode)) {
            final String searchUrl = ApiUrls.searchJsonUrl;
            mStartUrl = CommonUtils.concat3("https://gourmet.route-service.example/", "station/shop_" + MediaUtils.urlEncode(stationCode) + ".html", SettingActivity.buildUrl("?", true, true, false));
        } else {
            final String searchUrl = ApiUrls.searchJsonUrl;
            mStartUrl = "https://gourmet.route-service.example/".concat(SettingActivity.buildUrl("?", true, true, false));
        }
        webView = (AdWebView) findViewById(R.id.bimi_webview_content);
        webView.setWebViewClient(new RoutingWebViewClient((byte) 2, this));
        webView.loadUrl(mStartUrl);
        setupWebView();
    }

}
