package jp.co.draralor.nrkj.gcm;

import jp.co.draralor.nrkj.common.WebViewActivity;

/**
 * The page a push notification links to: Main (a launch from a push with a URL) and the push
 * services open it with WEBVIEW_TITLE and WEBVIEW_TARGETURL, which WebViewActivity shows.
 */
public class GcmWebViewActivity extends WebViewActivity {
}
