/*
 * Shows a temporary-registration screen whose content depends on which launch extra is present:
 * "regmail" only sends a registration mail, "userinfo" and "wifiset" (or no extras at all) build
 * views, and any other set of extras closes the screen. The no-argument initViews override picks
 * contentLayoutId from the same keys, checked in the same order as onCreate. onCreate then either
 * calls sendRegistrationMail or initViews(boolean), which fills the public view fields that
 * onClick and onKeyDown later compare and use.
 */
package jp.co.draralor.nrkj.user;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.AdWebView;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.AppSettings;
import unnamed.ButtonClickListener2;

public class UserTempRegActivity extends BaseTabActivity implements
        OnClickListener {
    /**
     * These view fields are filled by initViews(boolean). closeButton and the four text views stay
     * null on the "userinfo" path, because that path passes true and skips them.
     */
    public Button closeButton = null;
    public Button sendButton = null;
    public TextView titleText = null;
    public TextView jidPasswordText = null;
    public TextView noticeText = null;
    public TextView descriptionText = null;
    public AdWebView webView = null;

    // 起動時のextrasに応じて画面レイアウトを選ぶ
    @Override
    public final void initViews() {
        // The key order matters: "regmail" wins over "userinfo", which wins over "wifiset". The
        // "regmail" case leaves contentLayoutId as it is, since that path only sends mail and
        // closes. A non-null bundle holding none of the three keys closes the screen.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("regmail")) {
                return;
            }
            if (extras.containsKey("userinfo")) {
                contentLayoutId = R.layout.layout_0c0294;
                return;
            }
            if (extras.containsKey("wifiset")) {
                contentLayoutId = R.layout.layout_0c0293;
                return;
            }
            finish();
            return;
        }
        // With no extras at all, the same layout as "wifiset" is used.
        contentLayoutId = R.layout.layout_0c0293;
    }

    public final void sendRegistrationMail() {
        try {
            String message = getString(R.string.userTempMailBody) + "jupdate://strg=" + AppSettings.getStorageId();
            // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to mail apps. Recipient,
            // subject and body go in as extras.
            Intent it = new Intent(Intent.ACTION_SENDTO);
            it.setData(Uri.parse("mailto:"));
            it.putExtra(Intent.EXTRA_EMAIL, new String[]{"registration@mail.example"});
            it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.userTempMailSubject));
            it.putExtra(Intent.EXTRA_TEXT, message);
            startActivity(Intent.createChooser(it, ""));
            // The screen closes as soon as the chooser has been started. Only the no-mail-app path
            // below leaves it open.
            finish();
        } catch (ActivityNotFoundException anfe) {
            // No activity can take the intent, so an error dialog with a single OK button is shown
            // instead. It is skipped when the activity is already finishing, so that no dialog is
            // opened on a closing window.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.err_noti);
            builder.setMessage(R.string.userErrNotefoundMail);
            builder.setNeutralButton(getString(R.string.ok), new ButtonClickListener2((byte) 16));
            if (!UserTempRegActivity.this.isFinishing()) {
                builder.show();
            }
        }
    }

    /**
     * isLogon true (the "userinfo" path) skips the temporary-account texts and the close button.
     * Both paths wire the send button and load the page into the web view. The plain WebViewClient
     * keeps link navigation inside the web view instead of handing it to a browser.
     */
    public final void initViews(boolean isLogon) {
        if (!isLogon) {
            titleText = (TextView) findViewById(R.id.userTempTitleText);
            jidPasswordText = (TextView) findViewById(R.id.userTempJidPasswordText);
            noticeText = (TextView) findViewById(R.id.userTempNoticeText);
            descriptionText = (TextView) findViewById(R.id.userTempDescriptionText);

            titleText.setText(getString(R.string.userTempTitle));
            // Shows the stored jid and passwd settings on two lines; each is empty when not
            // stored.
            jidPasswordText.setText("仮JID:" + AppSettings.getStringOrDefault("jid", "") + "\n" + "パスワード:" + AppSettings.getStringOrDefault("passwd", ""));
            noticeText.setText(getString(R.string.userTempNotice));
            descriptionText.setText(getString(R.string.userTempDescription));

            closeButton = (Button) findViewById(R.id.userTempCloseButton);
            closeButton.setOnClickListener(this);
        }

        sendButton = (Button) findViewById(R.id.userTempSendButton);
        sendButton.setOnClickListener(this);

        webView = (AdWebView) findViewById(R.id.userTempWebView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.userTempUrl));
    }

    @Override
    public final void onClick(View v) {
        // Views are compared by identity. When initViews(true) ran, closeButton is null, so only
        // sendButton can match.
        if (v == closeButton) {
            finish();
        } else if (v == sendButton) {
            sendRegistrationMail();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is the same extras dispatch as initViews(). With "regmail", the mail is sent and
        // the activity closes without any view being looked up.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // regmail
            if (extras.containsKey("regmail")) {
                sendRegistrationMail();
                finish();
            }
            // userinfo
            else if (extras.containsKey("userinfo")) {
                initViews(true);
            } else if (extras.containsKey("wifiset")) {
                initViews(false);
            } else {
                finish();
            }
        } else {
            initViews(false);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks back through the web page history. The default key handling runs only
        // when there is no page to go back to, or for other keys.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * This screen neither receives results nor loads data, so both base-class hooks are empty.
     */
    @Override
    public final void handleResult(Object resultData) {
    }

    @Override
    public final void loadData() {
    }
}
