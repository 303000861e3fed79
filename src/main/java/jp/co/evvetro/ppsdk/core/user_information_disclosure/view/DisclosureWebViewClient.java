/*
 * Watches page loads in the disclosure WebView for its activity. When a page finishes, the
 * activity's swipe-refresh spinner is stopped. Load and HTTP errors are only passed to the base
 * class. Each navigation away from the current page is handed to the system as an ACTION_VIEW
 * intent, so the link opens in another app instead of inside the WebView.
 */
package jp.co.evvetro.ppsdk.core.user_information_disclosure.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.Objects;

public final class DisclosureWebViewClient extends WebViewClient {

    @NonNull
    public final PP3CUserInformationDisclosureWebViewActivity activity;

    public DisclosureWebViewClient(@NonNull PP3CUserInformationDisclosureWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        SwipeRefreshLayout swipeRefreshLayout = this.activity.mSwipeRefresh;
        // mSwipeRefresh must be set before the first page finishes, because getClass() makes a
        // null field fail here with a NullPointerException.
        swipeRefreshLayout.getClass();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (error != null) {
            error.getErrorCode();
        }
        Objects.toString(error != null ? error.getDescription() : null);
    }

    @Override
    public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (errorResponse != null) {
            errorResponse.getStatusCode();
        }
        Objects.toString(errorResponse != null ? errorResponse.getData() : null);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning true stops the WebView from loading the URL itself. False is returned only
        // when starting the intent throws, and the WebView then loads the URL in place.
        boolean handled = true;
        // A null request becomes the string "null", and that string is then parsed as the URI.
        String latestUrl = String.valueOf(request != null ? request.getUrl() : null);
        if (view != null) {
            try {
                Context context = view.getContext();
                if (context != null) {
                    // If the view or its context is null, no intent is sent but true is still
                    // returned, so the URL is neither opened nor loaded.
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(latestUrl)));
                }
            } catch (Exception ex) {
                ex.getMessage();
                handled = false;
            }
        }
        return handled;
    }

    /**
     * String-URL form of the method above with the same outcomes. An intent failure returns false,
     * and a null view or context returns true without opening anything.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String latestUrl) {
        boolean handled = true;
        if (view != null) {
            try {
                Context context = view.getContext();
                if (context != null) {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(latestUrl)));
                }
            } catch (Exception ex) {
                ex.getMessage();
                handled = false;
            }
        }
        return handled;
    }
}
