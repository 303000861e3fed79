/*
 * Chrome client shared by several web activities. The kind byte chosen at construction picks how
 * popups, geolocation, JS alerts, permission requests and file choosers are handled. Where a hook
 * needs the activity class, kind 0 is cast to MaaSTicketActivity, 1 to MaaSWebActivity, 2 to
 * ThemeWebViewActivity and any other value to WebViewActivity, so a kind that does not match the
 * activity fails with ClassCastException. Hooks with no case for a kind fall back to
 * BrowserChromeClient.
 */
package unnamed;

import jp.co.draralor.nrkj.R;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.Arrays;

import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.maas.MaaSWebActivity;
import jp.co.draralor.nrkj.theme.ThemeWebViewActivity;

public final class TabWebChromeClient extends BrowserChromeClient {
    /**
     * Behaviour selector: 0, 1 and 2 have their own branches. onCreateWindow sends every other
     * value to one shared branch, while onJsAlert customizes only 2 and 3.
     */
    public final byte kind;
    public final BaseTabActivity activity;

    public TabWebChromeClient(BaseTabActivity activity, byte kind) {
        super((byte) 0, activity);
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onCreateWindow(final WebView webView, final boolean b, final boolean b2, final Message message) {
        final byte kind = this.kind;
        final BaseTabActivity activity = this.activity;
        switch (kind) {
            case 0: {
                final MaaSTicketActivity maaSTicketActivity = (MaaSTicketActivity) activity;
                final Message obtainMessage = webView.getHandler().obtainMessage();
                webView.requestFocusNodeHref(obtainMessage);
                // The focused link's href comes back in the message data under the url key. When
                // it is null, returning false tells WebView that no window was created.
                final String string2 = obtainMessage.getData().getString("url");
                if (string2 == null) {
                    return false;
                }
                final String host = Uri.parse(string2).getHost();
                // Only cp.example itself and its subdomains stay in the ticket activity's WebView.
                // For example, pay.cp.example stays, while evilcp.example, cp.example.org and a
                // URL with no host go to an external viewer.
                if (host != null && (host.equals("cp.example") || host.endsWith(".cp.example"))) {
                    maaSTicketActivity.webView.loadUrl(string2);
                    return true;
                }
                // Other links stop the current load and go to any app that handles ACTION_VIEW. If
                // no app exists, the exception is only logged and true is still returned.
                webView.stopLoading();
                try {
                    maaSTicketActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(string2)));
                } catch (final ActivityNotFoundException ex) {
                    AppHelper.logException(ex);
                }
                return true;
            }
            case 1: {
                final Message obtainMessage2 = webView.getHandler().obtainMessage();
                webView.requestFocusNodeHref(obtainMessage2);
                final String string3 = obtainMessage2.getData().getString("url");
                if (string3 == null) {
                    return false;
                }
                // Kind 1 sends every link it finds to an external viewer, with no host check.
                webView.stopLoading();
                try {
                    ((MaaSWebActivity) activity).startActivity(new Intent("android.intent.action.VIEW", Uri.parse(string3)));
                } catch (final ActivityNotFoundException ex) {
                    AppHelper.logException(ex);
                }
                return true;
            }
            case 2: {
                final ThemeWebViewActivity themeWebViewActivity = (ThemeWebViewActivity) activity;
                final Message obtainMessage3 = webView.getHandler().obtainMessage();
                webView.requestFocusNodeHref(obtainMessage3);
                final String string4 = obtainMessage3.getData().getString("url");
                // The app share prefix is replaced by an http share address, keeping whatever
                // follows it. The result opens through AppSettings.openUrl, and then the theme
                // activity finishes.
                if (string4 != null && string4.startsWith("app://twitter")) {
                    final String replace = string4.replace("app://twitter", "http://twitter.com/share");
                    webView.stopLoading();
                    AppSettings.openUrl(themeWebViewActivity.self, replace);
                    themeWebViewActivity.finish();
                    return true;
                }
                if (string4 != null && string4.startsWith("japantransit://")) {
                    // The query is turned into parameters. For a link ending in ?a=1&b=2, s is
                    // &a=1&b=2 and split gives an empty first element followed by a=1 and b=2.
                    // With no ? or nothing after it, s is empty and split gives a single empty
                    // string.
                    final int index = string4.indexOf("?");
                    String s;
                    if (index <= 0 || string4.length() <= index + 1) {
                        s = "";
                    } else {
                        s = "&" + string4.substring(index + 1);
                    }
                    final String[] split = s.split("&");
                    final BaseTabActivity self = themeWebViewActivity.self;
                    // The full link and the split parameters go to DeepLinkRouter, and true is
                    // returned without stopping the current load.
                    DeepLinkRouter.handleDeepLink(self, themeWebViewActivity, string4, split);
                    return true;
                }
                // This null check comes after both prefix tests, which check for null themselves.
                if (string4 == null) {
                    return false;
                }
                webView.stopLoading();
                try {
                    themeWebViewActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(string4)));
                } catch (final ActivityNotFoundException ex) {
                    AppHelper.logException(ex);
                }
                return true;
            }
            default: {
                final WebViewActivity webViewActivity = (WebViewActivity) activity;
                final Message obtainMessage4 = webView.getHandler().obtainMessage();
                webView.requestFocusNodeHref(obtainMessage4);
                final String string5 = obtainMessage4.getData().getString("url");
                try {
                    // This branch swaps in an https share address and catches any Exception, not
                    // just ActivityNotFoundException. It returns true on every path.
                    if (string5 != null && string5.startsWith("app://twitter")) {
                        final String replace2 = string5.replace("app://twitter", "https://x.com/share");
                        webView.stopLoading();
                        AppSettings.openUrl(webViewActivity.self, replace2);
                        webViewActivity.finish();
                    } else {
                        webView.stopLoading();
                        webViewActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(string5)));
                    }
                    return true;
                } catch (final Exception ex) {
                    AppHelper.logException(ex);
                    return true;
                }
            }
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String s, final GeolocationPermissions.Callback callback) {
        // invoke(origin, allow, retain) with retain false means the answer is not remembered. Kind
        // 1 always allows, kind 2 follows the theme activity's gps flag, and the others use the
        // base prompt.
        switch (this.kind) {
            default: {
                super.onGeolocationPermissionsShowPrompt(s, callback);
                return;
            }
            case 1: {
                callback.invoke(s, true, false);
                return;
            }
            case 2: {
                callback.invoke(s, ((ThemeWebViewActivity) this.activity).gps, false);
                return;
            }
        }
    }

    @Override
    public boolean onJsAlert(final WebView webView, final String s, final String s2, final JsResult jsResult) {
        final byte kind = this.kind;
        final BaseTabActivity activity = this.activity;
        switch (kind) {
            // For kinds 2 and 3 the alert becomes a native dialog. Cancelling it cancels jsResult,
            // and the OK button's JsDialogListener gets jsResult with variant byte 1 or 0.
            // Returning true tells WebView that this code completes jsResult.
            default: {
                return super.onJsAlert(webView, s, s2, jsResult);
            }
            case 3: {
                final WebViewActivity webViewActivity = (WebViewActivity) activity;
                final AlertDialog.Builder builder = new AlertDialog.Builder(webViewActivity.self);
                builder.setMessage(s2);
                builder.setOnCancelListener(dialog -> jsResult.cancel());
                builder.setPositiveButton(webViewActivity.getString(R.string.ok), new JsDialogListener(jsResult, (byte) 1));
                builder.show();
                return true;
            }
            case 2: {
                final ThemeWebViewActivity themeWebViewActivity = (ThemeWebViewActivity) activity;
                final AlertDialog.Builder builder2 = new AlertDialog.Builder(themeWebViewActivity.self);
                builder2.setMessage(s2);
                builder2.setOnCancelListener(dialog -> jsResult.cancel());
                builder2.setPositiveButton(themeWebViewActivity.getString(R.string.ok), new JsDialogListener(jsResult, (byte) 0));
                builder2.show();
                return true;
            }
        }
    }

    @Override
    public void onPermissionRequest(final PermissionRequest permissionRequest) {
        switch (this.kind) {
            default: {
                super.onPermissionRequest(permissionRequest);
                return;
            }
            case 2: {
                // Granting needs the theme activity's camera flag and a request that includes
                // video capture, and only that resource is granted. So a video-and-audio request
                // gets video alone, while a microphone-only request is denied.
                if (((ThemeWebViewActivity) this.activity).camera && Arrays.asList(permissionRequest.getResources()).contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                    permissionRequest.grant(new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE});
                } else {
                    permissionRequest.deny();
                }
                return;
            }
        }
    }

    @Override
    public boolean onShowFileChooser(final WebView webView, final ValueCallback valueCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
        switch (this.kind) {
            default: {
                return super.onShowFileChooser(webView, valueCallback, fileChooserParams);
            }
            case 0: {
                final MaaSTicketActivity maaSTicketActivity = (MaaSTicketActivity) this.activity;
                // A callback still pending from an earlier chooser gets null, which finishes that
                // request before the new callback replaces it.
                ValueCallback callback = maaSTicketActivity.fileCallback;
                if (callback != null) {
                    callback.onReceiveValue(null);
                }
                maaSTicketActivity.fileCallback = valueCallback;
                // The picker is limited to openable image content. skipNextResume is set after
                // launch so the activity can tell that its next resume follows the picker.
                final Intent intent = new Intent("android.intent.action.GET_CONTENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("image/*");
                maaSTicketActivity.activityResultLauncher.launch(intent);
                maaSTicketActivity.skipNextResume = true;
                return true;
            }
        }
    }
}
