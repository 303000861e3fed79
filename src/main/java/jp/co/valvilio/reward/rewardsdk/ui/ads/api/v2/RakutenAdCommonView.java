/*
 * Hosts a WebView ad unit that fetches ad metadata from an ad-info API, loads the returned ad
 * page, and reports impressions and clicks back to the server. requestAdInfo registers a parser
 * under a random request ID in pendingRequests and runs the HTTP call on the AsyncTask thread
 * pool. onAdSDKResponse or onAdSDKErrorResponse later looks that ID up, removes it, and either
 * loads the ad URL or tells the listener. When the ad page finishes loading, the
 * pending-impression flag set by requestAdInfo lets one impression report and one didReceiveAd
 * fire. Sizes other than fullscreen refresh on a Timer that load() and regained window focus
 * start, and that lost focus or detachment stop, while link taps are routed through
 * handleUrlOverride.
 */
package jp.co.valvilio.reward.rewardsdk.ui.ads.api.v2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import jp.co.valvilio.reward.rewardsdk.api.RakutenReward;
import jp.co.valvilio.reward.rewardsdk.api.RakutenRewardAds;
import jp.co.valvilio.reward.rewardsdk.api.activity.RakutenRewardSDKActivity;
import jp.co.valvilio.reward.rewardsdk.api.js.RakutenRewardSDKJS;
import jp.co.valvilio.reward.rewardsdk.internal.view.BaseAdView;
import jp.co.valvilio.reward.rewardsdk.ui.ads.AdType;
import jp.co.valvilio.reward.rewardsdk.ui.ads.api.v2.helpers.RakutenAdAPIURLFactory;

import org.json.JSONException;
import org.json.JSONObject;

import httpclient.AdHttpRequestTask;
import ef.AppCodeStore;
import ff.RemoteConfig;
import config.AdConstants;
import adinfo.AdInfo;
import admodel.AdInfoBase;
import errors.InvalidUrlException;
import aderror.AdSdkError;
import pf.WebLoadOptions;
import adrequest.AdApiRequest;
import adrequest.AdResponseParser;
import adinforequest.AdInfoRequest;
import adlistener.AdSdkErrorListener;
import adlistener.AdSdkResponseListener;

/**
 * Common Class to represent Web View to show Ad
 */
public abstract class RakutenAdCommonView extends BaseAdView implements AdSdkResponseListener, AdSdkErrorListener {

    /** Location Identifier of Ad */
    protected String locationId;
    /** Latitude of Ad */
    private Double latitude;
    /** Longitude of Ad */
    private Double longitude;
    /** Advertising ID of the device */
    protected String adId;
    /** Signed In State of the user */
    protected boolean signedIn = false;
    /** Search Keyword of Ad */
    protected String searchWord;

    /** wrapped Web View */
    protected WebView webView;
    /** timer for automatich Ad refresh */
    private Timer refreshTimer;

    /** Identifier of App */
    protected String appCode;
    /** Ad Refresh Interval in Seconds */
    protected int refreshInterval = 60;
    /** Type of Ad */
    protected int adType = AdType.DFPWEB.toInt();

    /** Pending State of Ad*/
    private boolean impressionPending = false;
    /** Auto Refresh State of Ad*/
    protected boolean autoRefresh = false;

    /** Map For Managing Ad Requests */
    private ConcurrentHashMap pendingRequests = new ConcurrentHashMap();
    /** Size of Ad */
    protected String adSize;

    /** Listener to Ad events */
    public RakutenAdViewListener listener;


    /**
     * Constructor
     * @param context Context
     */
    public RakutenAdCommonView(Context context) {
        super(context);

        // Resolves appCode, the stored advertising ID and the sign-in state before any ad can be
        // requested.
        initIdentifiers(context);
    }

    /**
     * Constructor
     * @param context Context
     * @param attrs Attribute Set for loading Ad form Xml
     */
    public RakutenAdCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Identifiers are resolved before the layout hook at the end, so initLayout already sees
        // appCode and the cached advertising ID.
        initIdentifiers(context);
        // Reads the view's XML attributes from the RewardAdView styleable; index 1 holds the
        // location ID.
        TypedArray attributes = context.obtainStyledAttributes(attrs, jp.co.draralor.nrkj.R.styleable.RewardAdView);

        String locId = attributes.getString(1);
        // A missing attribute leaves locationId unset (null) until setLocationId is called.
        if (locId != null) {
            this.locationId = locId;
        }

        // The TypedArray goes back to the framework once the value is copied and must not be read
        // after this.
        attributes.recycle();
        // The subclass hook runs last, after locationId is known.
        initLayout();
    }

    /**
     * Constructor
     * @param context Context
     * @param attrs Attribute Set for loading Ad form Xml
     * @param defStyle Style of Ad
     */
    public RakutenAdCommonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initIdentifiers(context);
        // Same attribute handling as the two-argument constructor.
        TypedArray attributes = context.obtainStyledAttributes(attrs, jp.co.draralor.nrkj.R.styleable.RewardAdView);

        String locId = attributes.getString(1);
        if (locId != null) {
            this.locationId = locId;
        }

        attributes.recycle();
        initLayout();
    }

    /**
     * Report a click to the Ad click API
     *
     * @param adType type of Ad
     */
    private void reportClick(int adType) {
        try {
            // Click reports go to the click API for this app code with the given ad type; failures
            // are only logged, so a lost click does not stop the navigation that triggered it.
            String url = RakutenAdAPIURLFactory.getClickAPIURL(this.appCode);
            sendRequest(url, adType);
        } catch (JSONException e) {
            Log.w("RewardAdSDK", "Json body format is invalid");
        } catch (InvalidUrlException ce) {
            Log.w("RewardAdSDK", "Ad Click API URL is invalid");
        }
    }

    /**
     * Sending Ad Request to Server in Async Way
     *
     * @param url    url of API
     * @param adType type of Ad
     */
    private void sendRequest(String url, int adType) throws JSONException {
        // Each request gets a random UUID so the response or error callback, which receives this
        // ID, can find its parser in pendingRequests.
        AdApiRequest responseParser = new AdApiRequest(UUID.randomUUID().toString(), this, this);

        // Registered before the task starts, so the entry exists by the time any callback for this
        // ID arrives.
        this.pendingRequests.put(responseParser.getRequestId(), responseParser);

        // Body example: {"adId":"abc","locationId":"L1","signIn":true,"type":2}; adId is left out
        // entirely while the advertising ID lookup has not finished or was refused.
        JSONObject jsonBody = new JSONObject();
        if (this.adId != null) {
            jsonBody.put("adId", this.adId);
        }
        jsonBody.put("locationId", this.locationId);
        // Sign-in is read live here rather than from the cached signedIn field.
        jsonBody.put("signIn", RakutenReward.getInstance().getUser().isSignin());
        jsonBody.put("type", adType);

        Map headers = WebLoadOptions.defaults();
        String body = jsonBody.toString();
        try {
            URL requestUrl = new URL(url);
            AsyncTask task = new AdHttpRequestTask(requestUrl, headers, body, responseParser);
            // Runs on the shared thread-pool executor, so click, impression and info requests do
            // not queue behind each other on AsyncTask's serial default executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        } catch (MalformedURLException e) {
            Log.w("AdSDKHttpClient", "URL style is wrong");
        }
    }

    /**
     * Intercept and handle redirection Url
     *
     * @param adView  Ad View
     * @param view    Web View
     * @param urlStr  URL String
     * @return booelan Whether the request is handled
     */
    static boolean handleUrlOverride(RakutenAdCommonView adView, WebView view, String urlStr) {
        // Both prefixes come from the SDK constants: the first opens its target inside the SDK
        // activity, the second hands it to an external app.
        String protocol = AdConstants.getInstance().getValue("rewardadsdkprotocol");
        String externalProtocol = AdConstants.getInstance().getValue("rewardadsdkexternalprotocol");

        // Returned to shouldOverrideUrlLoading: true means the WebView must not load the URL
        // itself.
        boolean overridFlag = false;

        // Null or empty URLs fall through with false, so the WebView handles them.
        if (urlStr != null && !urlStr.isEmpty()) {
            if (urlStr.startsWith(protocol)) { //リワードAppの場合
                int index = urlStr.indexOf(protocol);
                String targetUrl = (index >= 0) ? urlStr.substring(index + protocol.length()) : null;
                // The click is reported before navigating, using the ad type taken from the last
                // ad-info response.
                adView.reportClick(adView.adType);

                Intent intent = new Intent(adView.getContext(), RakutenRewardSDKActivity.class);
                intent.putExtra("weburl", targetUrl);

                // Without an Activity context nothing is started, yet the URL is still consumed
                // and the click already reported.
                if (adView.getContext() instanceof Activity) {
                    adView.getContext().startActivity(intent);
                }
                overridFlag = true;

            } else if (urlStr.startsWith(externalProtocol)) { // リワードAppのexturlの場合
                int index = urlStr.indexOf(externalProtocol);
                // Same prefix stripping as above, for the external prefix.
                String targetUrl = (index >= 0) ? urlStr.substring(index + externalProtocol.length()) : null;
                adView.reportClick(adView.adType);
                Intent intent = new Intent("android.intent.action.VIEW");
                // ACTION_VIEW lets the system choose an app, such as a browser, for the stripped
                // URL.
                intent.setData(Uri.parse(targetUrl));
                if (adView.getContext() instanceof Activity) {
                    try {
                        // With no app able to handle the URL, startActivity throws; catching it
                        // keeps the WebView callback from crashing.
                        adView.getContext().startActivity(intent);
                    } catch (Exception ae) {
                        Log.w("RewardAdSDK", "Cannot open this URL style");
                    }
                }
                overridFlag = true;

            } else if (!("".equals(urlStr) || urlStr.startsWith("file:") || urlStr.startsWith("http") || urlStr.startsWith("https"))) {
                // other schemes are opened outside of the web view
                adView.reportClick(adView.adType);
                // Reached for any non-empty URL that is not file: or http(s), e.g. "tel:123"; http
                // and https links return false and load inside the ad WebView.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(urlStr));
                // NEW_TASK allows starting from the WebView's context even when it is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | 134217728);

                try {
                    // Unlike the two prefix branches, this one launches from the WebView's context
                    // without checking for an Activity.
                    view.getContext().startActivity(intent);

                } catch (Exception ae) {
                    Log.w("RewardAdSDK", "Cannot open this URL style");
                }

                overridFlag = true;
            }
        }
        return overridFlag;
    }

    /**
     * Initialize Primary Information of Ad
     *
     * @param context Context
     */
    private void initIdentifiers(final Context context) {
        // Application ID
        if (RakutenRewardAds.getAppCode() == null) {
            // Fallback when no app code was set globally: the one held by the app code store is
            // used.
            AppCodeStore appCodeStore = AppCodeStore.getInstance(context.getApplicationContext());
            appCode = appCodeStore.getAppCode();
        } else {
            appCode = RakutenRewardAds.getAppCode();
        }

        // Google Play Advertisement ID
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // The preference key itself comes from remote config, so a cached ID is found only under
        // the key currently configured.
        String name = RemoteConfig.getInstance().get("rewardsdkadid");
        this.adId = prefs.getString(name, null);

        // User State
        this.signedIn = RakutenReward.getInstance().getUser().isSignin();


        // With no cached ID, the ID is fetched from Google Play services on a separate thread,
        // since that call blocks and must not run on the main thread.
        if (this.adId == null) { // Fetch Advertisement ID
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                        // The ID is used only when the user has not limited ad tracking; otherwise
                        // adId stays null and requests omit it.
                        if (info != null && !info.isLimitAdTrackingEnabled()) {
                            // Requests started before this assignment go out without an ID; the
                            // fetched value lives only in this field and is not written to
                            // preferences.
                            adId = info.getId();
                        }
                    } catch (Exception e) {
                        // If Play services are missing or fail, adId simply stays null.
                        Log.w("RewardAdSDK", "Advertisement ID is not available");
                    }
                }
            });

            thread.start();
        }

    }

    /**
     * Configure Web View
     *
     * @param context Context
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected final void configureWebView(Context context) {

        // Clears cached resources, including disk files, before any ad page is loaded.
        this.webView.clearCache(true);
        // Exposes the SDK's JavaScript bridge to ad pages under the bridge class's own name.
        webView.addJavascriptInterface((new RakutenRewardSDKJS(context)), "RakutenRewardSDKJS");

        this.webView.clearCache(true);

        this.webView.setHorizontalScrollBarEnabled(false);
        this.webView.setVerticalScrollBarEnabled(false);
        // The client below turns page loads into impressions and routes link taps through
        // handleUrlOverride.
        this.webView.setWebViewClient(new AdSDKWebViewClient());
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                // Alerts get the default handling.
                return super.onJsAlert(webView, url, message, jsResult);
            }
        });

        // Third-party cookies are accepted for this WebView, so ad content from other domains can
        // set and read its cookies.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);

        String orignalUA = this.webView.getSettings().getUserAgentString();
        String customUA = RakutenReward.getInstance().getCustomUserAgent();

        // A custom user agent configured in the SDK replaces the WebView's default one before the
        // suffix is added.
        if (customUA != null) {
            orignalUA = customUA;
        }

        // Appends the SDK marker and the SDK version to the base user agent.
        this.webView.getSettings().setUserAgentString(orignalUA + " RakutenRewardSDK/jp/" + RakutenReward.getInstance().getVersion());
        // JavaScript must be on for ad pages to run and to reach the bridge registered above.
        this.webView.getSettings().setJavaScriptEnabled(true);
        // Compatibility mode lets an HTTPS ad page load some HTTP content, such as images, instead
        // of blocking all of it.
        this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        this.webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
    }

    /**
     * Load Web View
     */
    protected abstract void initLayout();


    /**
     * Generate Impression
     */
    protected void reportImpression() {
        // The flag armed by requestAdInfo means only the first page finish after each ad-info
        // request sends an impression; later page loads are ignored.
        if (this.impressionPending) {
            // Cleared before sending, so a failed impression send is not retried.
            this.impressionPending = false;
            try {
                String url = RakutenAdAPIURLFactory.getImpressionAPIURL(appCode);
                sendRequest(url, adType);
            } catch (JSONException e) {
                Log.w("RewardAdSDK", "Jsonbody format is invalid");
            } catch (InvalidUrlException ae) {
                Log.w("RewardAdSDK", "Ad Impression API URL is invalid");
            }

            // didReceiveAd fires even if the impression request itself was dropped by a URL or
            // JSON error.
            if (this.listener != null) {
                this.listener.didReceiveAd();
            }
        }
    }

    /**
     * Returns listener to Ad.
     *
     * @return Listener to Ad
     */
    public RakutenAdViewListener getListener() {
        return listener;
    }

    /**
     * Returns location identifier for Ad.
     *
     * @return Location Identifier
     */
    public String getLocationId() {
        return locationId;
    }

    /**
     * Returns Latitude for Ad.
     *
     * @return Latitude
     */
    public Double getLocationlatitude() {
        return latitude;
    }

    /**
     * Returns Longitude for Ad.
     *
     * @return Longitude
     */
    public Double getLocationlongitude() {
        return longitude;
    }

    /**
     * Returns Search Keyword for Ad.
     *
     * @return Search Keyword
     */
    public String getSearchWord() {
        return searchWord;
    }

    /**
     * Send request to API to extract Ad meta data
     */
    protected final void requestAdInfo() {
        // Coordinates become their String.valueOf form, e.g. 35.6 gives "35.6", or null when
        // unset.
        String lat = this.latitude == null ? null : String.valueOf(this.latitude);
        String lng = this.longitude == null ? null : String.valueOf(this.longitude);

        try {
            // Armed before the request so the next onPageFinished reports the impression.
            this.impressionPending = true;
            AdInfoRequest adInfoRequest = new AdInfoRequest(UUID.randomUUID().toString(), this, this);
            this.pendingRequests.put(adInfoRequest.getRequestId(), adInfoRequest);

            // The URL combines app code, ad size, location, advertising ID and coordinates.
            String info_url = RakutenAdAPIURLFactory.getAdInfoURL(appCode, adSize, locationId, adId, lat, lng);
            Map headers = WebLoadOptions.defaults();

            try {
                URL url = new URL(info_url);
                // The result arrives in onAdSDKResponse or onAdSDKErrorResponse under
                // adInfoRequest's ID.
                AsyncTask task = new AdHttpRequestTask(url, 1, headers, adInfoRequest);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            } catch (MalformedURLException ae) {
                Log.w("AdSDKHttpClient", "URL style is wrong");
            }
        } catch (InvalidUrlException ce) {
            Log.w("RewardAdSDK", "AdInfo URL is invalid");
        }

    }

    /**
     * Load Ad
     */
    public void load() {
        // Identifiers are re-read on each load, so a new sign-in state or an advertising ID stored
        // in the meantime is picked up.
        this.initIdentifiers(getContext());

        // Fullscreen ads are fetched once; all other sizes refresh on a timer. adSize must be set
        // before load() is called.
        if (adSize.equals(RAdSize.FULLSCREEN.toAPI())) {
            requestAdInfo();
        } else {
            // Any old timer is cancelled first, so repeated load() calls do not stack refresh
            // loops.
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer.purge();
                refreshTimer = null;
            }

            refreshTimer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    requestAdInfo();
                }
            };

            // The first run is immediate, then one runs every refreshInterval seconds: the default
            // 60 gives a 60000 ms period. Tasks run on the timer's own thread.
            refreshTimer.schedule(task, 0, refreshInterval * 1000);
        }
    }

    /**
     * Handle error of API error response
     *
     * @param requestId identifier of request
     * @param error     Error object
     */
    @Override
    public void onAdSDKErrorResponse(String requestId, AdSdkError error) {
        // Unknown or already handled IDs are ignored.
        AdResponseParser responseParser = (AdResponseParser) this.pendingRequests.get(requestId);

        if (responseParser != null) {
            this.pendingRequests.remove(requestId);

            // Only ad-info failures reach the listener, with code 1001; failed click and
            // impression reports are dropped without notice.
            if (this.listener != null && responseParser instanceof AdInfoRequest) {
                this.listener.didFailedToReceiveAd("Ad Info API failed", 1001);
            }
        }
    }

    /**
     * Extract Ad metadata to load Ad based on response from API call
     *
     * @param requestId identifier of request
     * @param res       JSON Object
     */
    @Override
    public void onAdSDKResponse(String requestId, JSONObject res) {
        // Same lookup as the error path; a response for an unknown or already removed ID does
        // nothing.
        AdResponseParser parser = (AdResponseParser) this.pendingRequests.get(requestId);
        if (parser != null) {
            // The parser registered for this request decides the result type; only an AdInfo
            // result loads an ad, any other result is discarded.
            Object adObject = parser.parse(res);
            this.pendingRequests.remove(requestId);

            if (adObject instanceof AdInfo) {
                AdInfoBase adInfo = (AdInfo) adObject;
                try {
                    // Stored so later click and impression reports carry the type of the ad now
                    // shown.
                    adType = adInfo.getAdType();
                    //load url
                    webView.stopLoading();
                    // The ad URL from the response is extended with app, user, location and search
                    // parameters; searchWord is read only here.
                    String adLoadUrl = RakutenAdAPIURLFactory.getAdLoadUrl(adInfo.getAdUrl(), this.appCode,
                            adId, locationId, signedIn, searchWord, adInfo.getAdParams());
                    webView.loadUrl(adLoadUrl);

                } catch (InvalidUrlException ae) {
                    Log.w("RewardAdSDK", "Ad SDK URL style is wrong");
                    // No page will load for this ad, so the pending impression is cancelled.
                    this.impressionPending = false;
                    if (this.listener != null) {
                        this.listener.didFailedToReceiveAd("Failed to load advertisement", 1001);
                    }
                }
            }
        }
    }

    /**
     * Clean up resources
     */
    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops refreshing once the view leaves the window; requests already in flight may still
        // call back.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer.purge();
            refreshTimer = null;
        }
    }

    /**
     * Handle focus change
     *
     * @param hasWindowFocus Whether in focus
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Regained focus restarts refreshing for non-fullscreen sizes only when no timer is
        // running, beginning with an immediate request.
        if (hasWindowFocus) {
            if (!adSize.equals(RAdSize.FULLSCREEN.toAPI())) {
                if (refreshTimer == null) {

                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            requestAdInfo();
                        }
                    };

                    refreshTimer = new Timer();
                    refreshTimer.schedule(task, 0, refreshInterval * 1000);
                }
            }

        } else {
            // Lost focus stops the refresh timer until focus returns.
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer.purge();
                refreshTimer = null;
            }
        }
    }

    /**
     * Track errors and render Ad accordingly
     */
    private class AdSDKWebViewClient extends WebViewClient {

        /**
         * URL substrings whose HTTP errors are never reported, so a failing favicon fetch does not
         * count against the ad.
         */
        private ArrayList ignoredUrls = new ArrayList();

        public AdSDKWebViewClient() {
            super();
            ignoredUrls.add("favicon.ico");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Every page finish tries an impression; reportImpression sends one only while it is
            // pending.
            reportImpression();
        }



        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // URLs handled by handleUrlOverride are consumed; otherwise default handling lets the
            // WebView load the URL itself.
            boolean isHandled = RakutenAdCommonView.handleUrlOverride(RakutenAdCommonView.this, webView, url);
            return isHandled ? true : super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            // Older error callback; errors here are only logged and do not notify the listener.
            super.onReceivedError(webView, i, s, s1);
            Log.w("RewardAdSDK", "WebView Receive Error");
        }

        @Override
        @TargetApi(23)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // API 23 and later variant, likewise only logged.
            super.onReceivedError(view, request, error);
            Log.w("RewardAdSDK", "WebView Receive Error");
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            String url = request.getUrl().toString();
            boolean isIgnore = false;

            // Substring match, so any URL containing "favicon.ico" is skipped.
            for (Object ignoredUrl : ignoredUrls) {
                String str = (String) ignoredUrl;
                if (url.contains(str)) {
                    isIgnore = true;
                    break;
                }
            }

            if (!isIgnore) {
                int statusCode = errorResponse.getStatusCode();

                // Only 400 and 500 count as ad failures; a 404 or 503, for example, is passed on
                // without notifying the listener.
                if (statusCode == 400 || statusCode == 500) {
                    if (listener != null) {
                        listener.didFailedToReceiveAd("Failed to load advertisement", 1001);
                    }
                }
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Default handling cancels the load, so a page with a certificate error is not shown;
            // the error is only logged here.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            Log.w("RewardAdSDK", "WebView Receive SSL Error : " + webView.getUrl());
        }
    }

    /**
     * Configure Listener to Ad
     *
     * @param listener Listener to Ad event
     */
    public void setListener(RakutenAdViewListener listener) {
        // The listener is read at callback time, so it can be replaced or cleared with null while
        // ads load.
        this.listener = listener;
    }

    /**
     * Set Location Identifier
     *
     * @param locationId Location Identifier
     */
    public void setLocationId(String locationId) {
        // Takes effect on the next ad-info request and on later click and impression reports.
        this.locationId = locationId;
    }

    /**
     * Set Latitude value
     *
     * @param latitude Latitude value
     */
    public void setLocationlatitude(Double latitude) {
        // Read on the next requestAdInfo; null means no latitude value is passed.
        this.latitude = latitude;
    }

    /**
     * Set Longitude value
     *
     * @param longtitude Longitude value
     */
    public void setLocationlongitude(Double longtitude) {
        // Read on the next requestAdInfo; null means no longitude value is passed.
        this.longitude = longtitude;
    }

    /**
     * Set Search Key Value
     *
     * @param searchWord Search Key Value
     */
    public void setSearchWord(String searchWord) {
        // Read only when building the ad load URL, so it affects the next ad that is loaded.
        this.searchWord = searchWord;
    }

}
