/*
 * Opens the delay-prediction feedback form in a web view. onCreate reads two optional ids from the
 * intent extras and sets up the toolbar. It then appends both ids, in encoded form, to the form
 * URL as prefilled entry values and loads it with JavaScript and DOM storage enabled and a custom
 * user agent. The home button closes the screen.
 */
package jp.co.draralor.nrkj.chien;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import unnamed.DeviceUtil;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StringUtil;
import jp.co.draralor.nrkj.common.WebViewActivity;

public class ChienFeedbackWebViewActivity extends WebViewActivity {
    /**
     * Both ids start empty, so the form URL is still built with empty entry values when the
     * launching intent leaves out either extra.
     */
    private String usefulId = "";
    private String predictionId = "";

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("CHIEN_FEEDBACK_ID_USEFUL")) {
                usefulId = extras.getString("CHIEN_FEEDBACK_ID_USEFUL");
            }
            if (extras.containsKey("CHIEN_FEEDBACK_ID_PREDICTION_ID")) {
                predictionId = extras.getString("CHIEN_FEEDBACK_ID_PREDICTION_ID");
            }
        }

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("遅延予測フィードバック");
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Hiding is wrapped in a catch that ignores every exception, so a failure here leaves the
        // toolbar visible and never stops the rest of the set-up.
        if (DeviceUtil.shouldHideToolbar(getApplicationContext())) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }


        String feedbackUrl="https://docs.google.com/forms/d/FEEDBACK_FORM_ID/viewform?entry.1250557151=";

        // The prediction id fills the first form entry and the useful id the second. Each is
        // passed through StringUtil.CredentialCodec.encode before being appended.
        feedbackUrl+= StringUtil.CredentialCodec.encode(predictionId);
        feedbackUrl+= "&entry.1835196421=";
        String encord_ID=StringUtil.CredentialCodec.encode(usefulId);
        feedbackUrl+=encord_ID;

        webView = findViewById(R.id.webview);

        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.loadUrl(feedbackUrl);
        webView.setWebViewClient(new FeedbackWebViewClient()); // WebViewClientのインスタンスを設定
        webView.getSettings().setUserAgentString(buildUserAgent(getApplicationContext(), webView.getSettings().getUserAgentString()));
        webView.getSettings().setDomStorageEnabled(true);
        setupWebView();
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Adds no behaviour of its own: every URL decision is passed straight on to BaseWebViewClient.
     */
    public final class FeedbackWebViewClient extends BaseWebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(@NonNull final WebView view, final String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
