/*
 * Shows a charge page in a WebView, signed in with the stored account, or sends the user to
 * registration when no usable account is stored. onCreate reads the jid, passwd and strageID
 * settings. It then either starts SharedAuthWebActivity on the register.cgi page and finishes, or
 * builds the page URL, picks the tab header text from the ticket extra and loads the URL with
 * JavaScript on. initViews, loadData and handleResult do nothing here.
 */
package jp.co.draralor.nrkj.user;

import unnamed.AppSettings;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import jp.co.draralor.nrkj.AppPrefs;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StringUtil;
import jp.co.draralor.nrkj.auth.SharedAuthWebActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.SettingActivity;

/**
 * ユーザ情報を付けた課金ページをWebViewで表示します。
 */
public class UserTicketActivity extends BaseTabActivity {

    /**
     * 課金ページを表示します。ユーザ情報がない場合は登録画面を起動します。
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final String username = AppSettings.getString2("jid");
        final String password = AppSettings.getString2("passwd");
        final String strageID = AppSettings.getString2("strageID");
        // Registration is needed only when strageID is empty and jid or passwd is empty; a stored
        // strageID alone is enough to show the page.
        if ((username.equals("") || password.equals("")) && strageID.equals("")) {
            final Intent i = new Intent(context, SharedAuthWebActivity.class);
            i.putExtra("title", getString(R.string.shared_auth_register_title));
            i.putExtra("cginame", "register.cgi");
            i.putExtra("nexturl", "nrkj://");
            startActivity(i);
            // finish followed by the early return keeps this activity from inflating its layout or
            // loading a page when there is no account.
            finish();
            return;
        }

        setContentView(R.layout.user_ticket_activity);
        final String userId = StringUtil.CredentialCodec.decode(AppSettings.getString2("jid"));
        final String password2 = StringUtil.CredentialCodec.decode(AppSettings.getString2("passwd"));
        String localpart = "";
        // A stored strageID takes priority: the URL then carries only strg, and the decoded jid
        // and pass are sent only when strageID is empty.
        if (strageID.length() > 0) {
            localpart = "?strg=" + strageID;
        } else {
            localpart = "?jid=" + userId + "&pass=" + password2;
        }
        String url = "https://ssl.transit.example/nrs/oscharge.cgi" + localpart
                + SettingActivity.buildUrl("&", false, true, true) + AppPrefs.getCommonParams();
        super.titleResId = R.string.progress_get_getenddate;

        // The ticket extra defaults to true, so an intent without it shows the first header; false
        // shows the other header and adds cmd=4 to the query.
        if (getIntent().getBooleanExtra("ticket", true)) {
            final TextView tv = (TextView) findViewById(R.id.TextViewTabHeader);
            tv.setText(R.string.tab_header_mailaddress);
        } else {
            final TextView tv = (TextView) findViewById(R.id.TextViewTabHeader);
            tv.setText(R.string.tab_header_cycle_stop);
            url += "&cmd=4";
        }

        final WebView webView = (WebView) findViewById(R.id.userTicketWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);

    }

    /**
     * 初期化
     */
    @Override
    public final void initViews() {
    }

    @Override
    public final boolean dispatchKeyEvent(final KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public final void loadData() {}

    @Override
    public final void handleResult(Object position) {}

}
