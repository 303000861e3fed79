/*
 * Hosts area-mode web pages that may use the device location and camera. The area list is fetched
 * from remote config when the activity object is built and parsed in onCreate. It then drives two
 * checks: isAreaOrigin decides which page origins get geolocation and camera grants, and
 * GeoWebViewClient decides which links are reloaded with the current position appended. Web view
 * set-up waits until both runtime permissions are held. That happens either at once in onCreate or
 * after the user answers the request in onRequestPermissionsResult, where a refusal shows a dialog
 * that closes the screen.
 */
package jp.co.draralor.nrkj.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import unnamed.AppSettings;
import jp.co.draralor.nrkj.R;
import unnamed.AppHelper;
import unnamed.LocationTracker;
import unnamed.MetadataHelper;
import unnamed.TransitUtils;

public class AreaWebViewActivity extends WebViewActivity {
    /**
     * Filled once in onCreate from areaSource and null before that, which isAreaOrigin treats as
     * no origin matching.
     */
    private ArrayList<AreaRegistry.AreaEntry> areas;
    /** The remote "area_mode" list of the area pages (as NS5GDialogActivity reads it). */
    private String areaSource = MetadataHelper.getRemoteString("area_mode");

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        areas = AreaRegistry.load(areaSource);

        // Set-up goes ahead here only if location and camera are both already granted. If either
        // is missing, both are requested together under request code 8, and set-up continues in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CAMERA}, 8);
        } else {
            // No reload is asked for on this path.
            configureWebView(false);
        }
    }

    @Override
    public final void onRequestPermissionsResult(
            final int requestCode,
            final String[] permissions,
            final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 8) {
            // The outcome is judged by checking both permissions again rather than by reading
            // grantResults, so the web view is only configured when location and camera are both
            // granted.
            if (ContextCompat.checkSelfPermission(
                    getApplicationContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                // Passing true reloads the page once the new clients are attached, so the page
                // runs again under the geolocation and permission handling set up below.
                configureWebView(true);
            } else {
                final AlertDialog.Builder alertDialog
                        = new AlertDialog.Builder(this);
                alertDialog.setMessage(
                        "地域モードのご利用には位置情報の取得とカメラの許可が必要です。\nアプリ情報の「権限」から設定してください。");
                alertDialog.setPositiveButton(
                        R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int which) {
                                finish();
                            }
                        });
                alertDialog.create();
                // The dialog is only shown while the activity is not already finishing.
                if (!isFinishing()) {
                    alertDialog.show();
                }
            }
        }
    }

    private void configureWebView(final boolean refresh) {
        // When the web view has not been created this does nothing, and the page is left without
        // location, camera or new-window handling.
        if (webView != null) {
            webView.getSettings().setGeolocationEnabled(true);
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            webView.setWebViewClient(new GeoWebViewClient());

            final WebChromeClient webChromeClient = new WebChromeClient() {

                @Override
                public boolean onCreateWindow(
                        final WebView view,
                        final boolean isDialog,
                        final boolean isUserGesture,
                        final Message resultMsg) {
                    final WebView newWebView = view;
                    final Message result
                            = newWebView.getHandler().obtainMessage();
                    newWebView.requestFocusNodeHref(result);
                    final String url = result.getData().getString("url");
                    try {
                        if (url != null && url.startsWith("app://twitter")) {
                            final String shareURL
                                    = url.replace(
                                    "app://twitter", "http://twitter.com/share");
                            newWebView.stopLoading();
                            AppSettings.openUrl(context, shareURL);
                            finish();
                        } else {
                            newWebView.stopLoading();
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        }
                    } catch (Exception e) {
                        AppHelper.logException(e);
                    }
                    return true;
                }

                @Override
                public void onGeolocationPermissionsShowPrompt(
                        final String origin,
                        final GeolocationPermissions.Callback callback) {
                    // Grants geolocation only to area origins. The false retain flag means the
                    // answer is not remembered, so the page is asked about again next time.
                    callback.invoke(origin, isAreaOrigin(origin), false);
                }

                @Override
                public void onPermissionRequest(final PermissionRequest request) {
                    final Uri origin = request.getOrigin();
                    if (origin != null && isAreaOrigin(origin.toString())) {
                        // Grants every resource the page asked for, such as camera capture, but
                        // only to an area origin; a request with no origin or any other origin is
                        // denied.
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }

                @Override
                public boolean onJsAlert(
                        final WebView view,
                        final String url,
                        final String message,
                        final JsResult result) {
                    final AlertDialog.Builder alertDialog
                            = new AlertDialog.Builder(context);
                    alertDialog.setMessage(message);
                    alertDialog.setOnCancelListener(
                            new DialogInterface.OnCancelListener() {
                                public void onCancel(final DialogInterface dialog) {
                                    result.cancel();
                                }
                            });
                    alertDialog.setPositiveButton(
                            getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int which) {
                                    result.confirm();
                                }
                            });
                    alertDialog.show();
                    // 既定の処理を抑止する
                    return true;
                }

            };
            // Multiple-window support must be on for onCreateWindow above to be called when a page
            // opens a new window.
            webView.getSettings().setSupportMultipleWindows(true);
            webView.setWebChromeClient(webChromeClient);
            if (refresh) {
                webView.reload();
            }
        }
    }

    /**
     * Compares only the scheme, host and port of the origin with those of each area's urlPrefix.
     * Scheme and host are compared ignoring case, and any path is ignored. Ports are compared as
     * Uri.getPort returns them, which is -1 when no port is written. So an origin with an explicit
     * 443 does not match a prefix whose URL leaves the port out.
     */
    private boolean isAreaOrigin(final String origin) {
        if (origin == null || areas == null) {
            return false;
        }
        final Uri o = Uri.parse(origin);
        if (o.getScheme() == null || o.getHost() == null) {
            return false;
        }
        for (final AreaRegistry.AreaEntry area : areas) {
            // Entries without a prefix are skipped rather than stopping the check for the
            // remaining areas.
            if (area == null || area.urlPrefix == null) {
                continue;
            }
            final Uri p = Uri.parse(area.urlPrefix);
            if (o.getScheme().equalsIgnoreCase(p.getScheme())
                    && o.getHost().equalsIgnoreCase(p.getHost())
                    && o.getPort() == p.getPort()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes link clicks: a URL that starts with any area's urlPrefix is reloaded with the current
     * position appended, and every other URL goes to BaseWebViewClient.
     */
    public final class GeoWebViewClient extends BaseWebViewClient {
        @Override
        public final boolean shouldOverrideUrlLoading(final WebView view,
                                                      final WebResourceRequest request) {
            final String url = request.getUrl().toString();
            // Unlike isAreaOrigin, this is a plain case-sensitive string prefix test on the whole
            // URL, so the path of the prefix matters here.
            for (int i = 0; i < areas.size(); i++) {
                if (url.startsWith(areas.get(i).urlPrefix)) {
                    // An area link is loaded with the position appended.
                    view.loadUrl(
                            url + (url.contains("?") ? "&" : "?") +
                                    "lat=" + LocationTracker.formatLatitude(TransitUtils.latitudeMicro) +
                                    "&lon=" + LocationTracker.formatLongitude(
                                            TransitUtils.longitudeMicro));
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    }
}
