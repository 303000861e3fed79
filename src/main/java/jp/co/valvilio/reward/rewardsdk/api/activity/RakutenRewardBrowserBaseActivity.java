/*
 * Shows the web page named by the "weburl" intent extra in a WebView, with full-screen loading and
 * error overlays laid over it. The webView field must be assigned before configureWebView,
 * loadPage or state saving run, since none of them check it for null. The nested WebViewClient
 * drives the overlays: a finished page hides both unless hasError is set; a failed request stops
 * loading, shows the error view, passes a JSON error log to the web error listener and sets
 * hasError. Retry clears the error, shows loading and reloads webUrl, and both close callbacks
 * finish the activity.
 */
package jp.co.valvilio.reward.rewardsdk.api.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import dg.ErrorView;
import dg.ErrorViewListener;
import dg.LoadingView;
import dg.LoadingViewListener;

import java.util.ArrayList;
import java.util.List;

import jp.co.valvilio.reward.rewardsdk.api.RakutenReward;

import org.json.JSONException;

import ff.RemoteConfig;
import pf.ErrorLogBuilder;
import pf.WebLoadOptions;

/**
 * Internal Browser Activity
 */
public class RakutenRewardBrowserBaseActivity extends DisplayActivity implements ErrorViewListener, LoadingViewListener {
    /**
     * Value that errorCount is reset to whenever an error handler runs.
     */
    public final static int defaultCode = 0;
    private String logTag = "RewardWebView";
    /**
     * Set true by every error handler and cleared by retryClick or by a page start whose URL
     * contains the sign-out value. While true, onPageFinished leaves the overlays in place.
     */
    protected boolean hasError = false;
    /**
     * Read from the "weburl" extra in onCreate; retryClick reloads this same URL.
     */
    protected String  webUrl;
    protected WebView webView;
    /**
     * Null means no overlay is on screen. The helpers create these on demand and null them after
     * dismiss, so each overlay is added at most once at a time.
     */
    protected LoadingView loadingView;
    protected ErrorView errorView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webUrl = getIntent().getStringExtra("weburl");
        // The platform requires window features to be requested before any content view is added,
        // so views must only be added after this runs.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Does nothing if the loading overlay is already showing. Passing this as the listener makes
     * closeLoading finish the activity.
     */
    protected final void showLoadingView(){
        if (loadingView == null ) {
            loadingView = new LoadingView(this, this);
            addContentView(loadingView,
                    new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

        }
    }

    /**
     * These helpers are static and take the activity so that the inner client classes and instance
     * code share one path. Nulling the field after dismiss lets the next show build a fresh view.
     */
    static void hideLoadingView(RakutenRewardBrowserBaseActivity activity){
        if (activity.loadingView != null){
            activity.loadingView.dismiss();
            activity.loadingView = null;
        }
    }

    static  void  hideErrorView(RakutenRewardBrowserBaseActivity activity){
        if (activity.errorView != null){
            activity.errorView.dismiss();
            activity.errorView = null;
        }
    }

    /**
     * Removes the loading overlay first, so this path never leaves both overlays stacked.
     */
    static  void showErrorView(RakutenRewardBrowserBaseActivity activity){
        if (activity.loadingView != null){
            activity.loadingView.dismiss();
            activity.loadingView = null;
        }

        if (activity.errorView == null) {
            activity.errorView = new ErrorView(activity, activity);
            activity.addContentView(activity.errorView,
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }


    protected final void configureWebView(){

        CookieManager cookieManager = CookieManager.getInstance();

        // Lets pages loaded in this WebView set and send third-party cookies.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        // A custom agent replaces the WebView default rather than extending it. For example, a
        // custom value "MyUA" gives "MyUA RakutenRewardSDK/jp/5.0.0", and with no custom value the
        // WebView default gets the same suffix.
        String defaultUserAgent = webView.getSettings().getUserAgentString();
        String customUserAgent = RakutenReward.getInstance().getCustomUserAgent();
        if(customUserAgent != null){
            defaultUserAgent = customUserAgent;
        }
        String userAgentcomponent = " RakutenRewardSDK/jp/";
        String versionNumber = RakutenReward.getInstance().getVersion();
        StringBuilder userAgentBuilder = new StringBuilder(defaultUserAgent);
        userAgentBuilder.append(userAgentcomponent).append(versionNumber);

        webView.getSettings().setUserAgentString(userAgentBuilder.toString());

        webView.getSettings().setJavaScriptEnabled(true);

        // Compatibility mode lets some insecure subresources load on secure pages, as the platform
        // decides.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);



    }

    /**
     * While the error view is showing, neither the activity nor the WebView state is saved. The
     * restore path below applies the same rule.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
       if(errorView == null){
           super.onSaveInstanceState(outState);
           webView.saveState(outState);
       }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
       if(errorView == null){
           super.onRestoreInstanceState(savedInstanceState);
           webView.restoreState(savedInstanceState);
       }
    }

    protected final void loadPage(String url){
        // The second argument is the map of extra HTTP headers sent with this request.
        webView.loadUrl(url, WebLoadOptions.defaults());
    }

    @Override
    public void closeLoading() {
        finish();
    }

    /**
     * Order matters: the error view is removed before loading is shown, and hasError is cleared
     * before the load so that onPageFinished can hide the loading overlay.
     */
    @Override
    public void retryClick() {
        hideErrorView(this);
        showLoadingView();
        hasError = false;
        loadPage(webUrl);
    }

    @Override
    public void closeErrorView() {
        finish();
    }

    /**
     * Every JavaScript dialog callback defers to the platform default handling.
     */
    protected class DefaultChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    protected class DefaultWebViewClient extends WebViewClient {
        /**
         * Incremented on each page start and decremented on each finish without going below zero.
         * Every error handler resets it to defaultCode.
         */
        private int errorCount = 0;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
              super.onPageStarted(view, url, favicon);

              // Loading the sign-out URL clears any earlier error state and shows the loading
              // overlay until that page finishes.
              if (url.contains(RemoteConfig.getInstance().get("rewardsignout"))){
                  errorCount = 0;
                  hasError = false;
                  showLoadingView();
              }

              errorCount ++;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (errorCount > 0) {
                errorCount--;
            }

            if (!hasError ){
                hideErrorView(RakutenRewardBrowserBaseActivity.this);
                hideLoadingView(RakutenRewardBrowserBaseActivity.this);
            }

        }

        /**
         * Older callback for main-page load failures; it reports the error code, description and
         * URL to the listener.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            view.stopLoading();
            showErrorView(RakutenRewardBrowserBaseActivity.this);
            try {
                String errorlog = ErrorLogBuilder.buildWebError(errorCode,description,failingUrl);
                if (RakutenReward.getInstance().getWebErrorListener() != null)
                    RakutenReward.getInstance().getWebErrorListener().rewardWebLogError(errorlog);

            }catch (JSONException exception){
                Log.w(logTag,"Errorlog format is wrong");
            }

            errorCount = defaultCode;
            hasError = true;
        }

        /**
         * Newer callback that also fires for subresources. It returns early for a missing request
         * or URL, for URLs where b_2.b returns true, and for URLs containing the "rgcookie" config
         * value, so those failures never show the error view.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            if (request == null || request.getUrl() == null
                    || androidx.core.util.b_2.b(request.getUrl().toString())
                    || request.getUrl().toString().contains(RemoteConfig.getInstance().get("rgcookie")))
                return;

            view.stopLoading();
            showErrorView(RakutenRewardBrowserBaseActivity.this);
            try {
                String errorlog = ErrorLogBuilder.buildResourceError(request ,error);
                if (RakutenReward.getInstance().getWebErrorListener() != null)
                    RakutenReward.getInstance().getWebErrorListener().rewardWebLogError(errorlog);

            }catch (JSONException exception){
                Log.w(logTag,"Errorlog format is wrong");
            }


            errorCount = defaultCode;
            hasError = true;
        }

        /**
         * The superclass handler cancels the load by default. Both overlays are then hidden
         * without setting hasError, so no error view is shown for SSL failures.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            errorCount = defaultCode;
            super.onReceivedSslError(view, handler, error);
            hideErrorView(RakutenRewardBrowserBaseActivity.this);
            hideLoadingView(RakutenRewardBrowserBaseActivity.this);

        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);

            // A 404 response never shows the error view.
            if(errorResponse != null && errorResponse.getStatusCode() == 404){
                return;
            }

            boolean valid = true;
            String url = request.getUrl().toString();

            if ((androidx.core.util.b_2.b(url) || url.contains(RemoteConfig.getInstance().get("rgcookie")))) {
                valid = true;
            }else {
                url = url.toLowerCase();
                List<String> cssFileTypes = new ArrayList<>();
                cssFileTypes.add(".css");
                cssFileTypes.add(".js");

                // errors on style sheets and scripts are ignored
                valid = false;
                for (String ext : cssFileTypes)
                {
                    if (url.endsWith(ext)) {
                        valid = true;
                        break;
                    }
                }
            }


            if (!valid){

                view.stopLoading();
                showErrorView(RakutenRewardBrowserBaseActivity.this);
                try {
                    String errorlog = ErrorLogBuilder.buildHttpError(request,errorResponse);
                    if (RakutenReward.getInstance().getWebErrorListener() != null)
                        RakutenReward.getInstance().getWebErrorListener().rewardWebLogError(errorlog);

                }catch (JSONException exception){
                    Log.w(logTag,"Errorlog format is wrong");
                }

                errorCount = defaultCode;
                hasError = true;

            }

        }
    }
}
