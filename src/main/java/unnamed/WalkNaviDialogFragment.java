/*
 * Dialog fragment that shows a web page in a WebView with cookies and an extended user agent, and
 * routes special URLs back to the app. onCreateDialog reads url, title, testMode and cookies, so
 * these and putCookieValue must be set before the dialog is created; testMode picks both the
 * cookie name and the host the cookies are set for. handleUrl relies on the dialog that
 * onCreateDialog stores in mDialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.HashMap;
import java.util.Map;

import jp.co.evvetro.ppsdk.geo.R;

public class WalkNaviDialogFragment extends DialogFragment {
    public WebActionListener listener;
    public AlertDialog mDialog;
    public String url;
    public int title;
    public boolean testMode = false;
    public final HashMap<String, String> cookies = new HashMap<>();

    /**
     * Returns true for URLs it handled itself and false otherwise, and with no listener it handles
     * nothing. A path containing reset.cgi is reported to the listener but still returns false.
     * close dismisses the dialog, mailto and tel go to the system as SENDTO and VIEW intents, and
     * walknavi or deletejid dismiss the dialog before the full URL is passed to the listener.
     */
    public final boolean handleUrl(String str) {
        if (this.listener == null) {
            return false;
        }
        Uri parse = Uri.parse(str);
        String path = parse.getPath();
        if (path != null && path.contains("reset.cgi")) {
            this.listener.onAction(parse.toString());
            return false;
        }
        String scheme = parse.getScheme();
        if (scheme == null) {
            return false;
        }
        switch (scheme) {
            case "close":
                this.mDialog.dismiss();
                return true;
            case "mailto":
                startActivity(new Intent("android.intent.action.SENDTO", parse));
                return true;
            case "tel":
                startActivity(new Intent("android.intent.action.VIEW", parse));
                return true;
            case "walknavi":
            case "deletejid":
                this.mDialog.dismiss();
                this.listener.onAction(str);
                return true;
            default:
                return false;
        }
    }

    public final void putCookieValue(String str) {
        if (this.testMode) {
            // Uses the key eid_test in test mode and eid otherwise; a repeated call overwrites the
            // earlier value.
            this.cookies.put("eid_test", str);
        } else {
            this.cookies.put("eid", str);
        }
    }

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(Bundle bundle) {
        View inflate = View.inflate(requireActivity(), R.layout.walknavi_dialog, null);
        ((TextView) inflate.findViewById(R.id.tv_title)).setText(this.title);
        WebView webView = (WebView) inflate.findViewById(R.id.web_view);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.acceptCookie();
        String str = this.testMode ? "https://id-stg.service.example" : "https://id.service.example";
        for (Map.Entry<String, String> entry : this.cookies.entrySet()) {
            // Each stored pair is set as name=value for the host chosen by testMode.
            cookieManager.setCookie(str, entry.getKey() + "=" + entry.getValue());
        }
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        webView.loadUrl(this.url);
        webView.setFocusable(true);
        webView.requestFocus();
        webView.getSettings().setJavaScriptEnabled(true);
        String userAgent = StringUtils.concat(webView.getSettings().getUserAgentString(), " WalkNavi_Android");
        webView.getSettings().setUserAgentString(userAgent);
        webView.setWebViewClient(new RoutingWebViewClient((byte) 3, this));
        webView.setWebChromeClient(new BrowserChromeClient((byte) 1, this));
        AlertDialogBuilder builder = new AlertDialogBuilder(requireActivity(), R.style.Theme_WalkNavi_Dialog_Alert);
        builder.params.view = inflate;
        AlertDialog c = builder.create();
        this.mDialog = c;
        return c;
    }
}
