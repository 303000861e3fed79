/*
 * Opens a web page in a WebViewActivity screen, taking the page address and toolbar title from the
 * ZipanguPath and ZipanguTitle extras. After the toolbar is set up, and hidden on tablets, the
 * ref_webview view gets a RoutingWebViewClient and loads the path. setupWebView then runs.
 */
package jp.co.draralor.nrkj.routesearch;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.AdWebView;
import jp.co.draralor.nrkj.common.WebViewActivity;

import unnamed.DeviceUtils;
import unnamed.RoutingWebViewClient;

public class ZipanguWebViewActivity extends WebViewActivity {
    /**
     * Both stay empty strings when their extras are absent.
     */
    public String zipanguPath = "";
    public String zipanguTitle = "";

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle bundle2 = getIntent().getExtras();
        if (bundle2 != null) {
            if (bundle2.containsKey("ZipanguTitle")) {
                // getString without a default returns null for a key mapped to null, so either
                // field can become null here and reach the toolbar title or loadUrl.
                this.zipanguTitle = bundle2.getString("ZipanguTitle");
            }
            if (bundle2.containsKey("ZipanguPath")) {
                this.zipanguPath = bundle2.getString("ZipanguPath");
            }
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Exceptions from the title and up-arrow setup are swallowed, so onCreate still reaches
        // the web view code below.
        try {
            toolbar.setTitle(this.zipanguTitle);
            setTitle(this.zipanguTitle);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception unused) {
        }
        if (DeviceUtils.isTablet() && toolbar != null) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception unused2) {
            }
        }
        this.webView = (AdWebView) findViewById(R.id.ref_webview);
        // The client is attached before loadUrl, so the first load already goes through it.
        this.webView.setWebViewClient(new RoutingWebViewClient((byte) 2, this));
        this.webView.loadUrl(this.zipanguPath);
        setupWebView();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the item with this id finishes the screen; every item is still handed to the
        // superclass afterward.
        if (menuItem.getItemId() == 16908332) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
