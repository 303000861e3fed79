/*
 * Shows a web page inside a dialog with JavaScript enabled, and turns page confirm() prompts into
 * native dialogs. Navigation goes through handleUrl, which catches a few URL schemes and lets
 * every other URL load in the WebView. Callers set the URL, title resource and RedirectListener
 * before showing the dialog. The URL and title survive recreation through saved state, but the
 * listener does not.
 */
package jp.co.draralor.wnavimodule.wnavi.account;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import jp.co.draralor.wnavimodule.R;

public class WebViewDialog extends DialogFragment {
    /**
     * These constants are matched exactly, including case, against the parsed scheme in the switch
     * in handleUrl.
     */
    private static final String SCHEME_CLOSE = "close";
    private static final String SCHEME_WALKNAVI = "walknavi";
    private static final String SCHEME_DELETE_JID = "deletejid";
    private static final String SCHEME_MAIL_TO = "mailto";
    private static final String SCHEME_TELEPHONE = "tel";
    private static final String TAG = "WebViewDialog";
    private static final String STATE_URL = "state_url";
    private static final String STATE_TITLE_ID = "state_title_id";

    /**
     * Set through setUrl before showing, and restored from the bundle after recreation.
     */
    private String mUrl;
    private AlertDialog mDialog;
    private RedirectListener mListener;
    /**
     * Holds a string resource id, passed to TextView.setText(int).
     */
    private int mTitleId;

    public interface RedirectListener {
        void onRedirectReceived(String url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The current field value is the default, so a missing key keeps whatever the setter
            // assigned.
            mUrl = savedInstanceState.getString(STATE_URL, mUrl);
            mTitleId = savedInstanceState.getInt(STATE_TITLE_ID, mTitleId);
        }
        View view = View.inflate(getActivity(), R.layout.account_web_view_dialog, null);
        TextView titleTextView = view.findViewById(R.id.account_web_title);
        titleTextView.setText(mTitleId);

        WebView webView = view.findViewById(R.id.account_web_view);
        webView.loadUrl(mUrl);
        webView.setFocusable(true);
        webView.requestFocus();
        // Page scripts need JavaScript enabled, including the confirm() calls that
        // WebChromeClientExtended turns into native dialogs.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClientExtended());
        webView.setWebChromeClient(new WebChromeClientExtended());

        // Kept in a field so handleUrl can dismiss the dialog from a link.
        mDialog = new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatDialog)
                .setView(view)
                .create();

        return mDialog;
    }

    /**
     * mListener is not saved. After recreation it stays null until setRedirectListener is called
     * again, and until then handleUrl lets every URL load normally.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_URL, mUrl);
        outState.putInt(STATE_TITLE_ID, mTitleId);
    }

    public void setRedirectListener(RedirectListener listener) {
        mListener = listener;
    }

    public void setTitle(int titleId) {
        mTitleId = titleId;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    private class WebChromeClientExtended extends WebChromeClient {
        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatActionDialog);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.cmn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            }).setNegativeButton(R.string.cmn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            }).create().show();

            return true;
        }
    }

    /**
     * Both overloads send the URL string to handleUrl, one taking a String and one taking a
     * WebResourceRequest, so the same rules apply on every API level.
     */
    private class WebViewClientExtended extends WebViewClient {
        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // True means handleUrl consumed the URL and the WebView must not load it. Otherwise
            // the decision falls back to the default WebViewClient.
            return handleUrl(url) || super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(request.getUrl().toString()) || super.shouldOverrideUrlLoading(view, request);
        }
    }

    /**
     * Returns true when the URL was consumed. Without a listener, nothing is intercepted, not even
     * close, mailto or tel links.
     */
    private boolean handleUrl(String url) {
        Log.i(TAG, "handleUrl: " + url);

        if (mListener == null) {
            return false;
        }

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();

        // For example, a walknavi: link dismisses the dialog and passes the full URL string to the
        // listener, while an https link reaches the default case and loads inside the WebView.
        switch (scheme) {
            case SCHEME_CLOSE:
                // Closes the dialog without notifying the listener.
                mDialog.dismiss();

                return true;
            case SCHEME_MAIL_TO:
                // ACTION_SENDTO with the mailto URI hands the address to a mail app, and the
                // dialog stays open.
                startActivity(new Intent(Intent.ACTION_SENDTO, uri));
                return true;
            case SCHEME_DELETE_JID:
            case SCHEME_WALKNAVI:
                // Two schemes share this branch, and the listener receives the URL unchanged, so
                // it must tell them apart itself.
                mDialog.dismiss();
                mListener.onRedirectReceived(url);

                return true;
            case SCHEME_TELEPHONE:
                // ACTION_VIEW with a tel URI opens the dialer with the number filled in, without
                // placing the call.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return true;
            default:
                return false;
        }
    }
}
