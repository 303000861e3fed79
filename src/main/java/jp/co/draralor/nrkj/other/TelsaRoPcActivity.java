/*
 * Shows three buttons, each opening a dialog with the Wi-Fi details of one network: its SSID, its
 * key or roaming ID, and links to Windows and Mac connection guides. onCreate builds the three
 * HTML strings once, from string resources and remote config values, and then binds each button to
 * showHtmlDialog with that network's name and HTML. initViews only records the content layout id.
 * handleResult, loadData and onResume add no behaviour of their own.
 */
package jp.co.draralor.nrkj.other;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.theme.ThemeColors;

public class TelsaRoPcActivity extends BaseTabActivity {

    /**
     * These belong to the activity instance and are set each time onCreate runs.
     */
    private Button wirelessButton1;
    private Button wirelessButton2;
    private Button wirelessButton3;
    private ViewGroup htmlRoot;

    /** The remote settings that hold the connection guides' addresses (api_wifi_win1 ...). */
    private final FirebaseRemoteConfig apiSettings = FirebaseRemoteConfig.getInstance();

    /**
     * Filled once in onCreate, so a remote config value that changes later is not seen until the
     * activity is created again.
     */
    String pc1Html;
    String pc2Html;
    String pc3Html;

    /**
     * ダイアログでHTMLを表示
     */
    public final void showHtmlDialog(String title, String html) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // htmlRoot only lends its layout parameters: the inflated view is not attached to it, since
        // the dialog takes it as its own content.
        View inflatedView = inflater.inflate(R.layout.dialog_custom_html, htmlRoot, false);
        AlertDialog.Builder b = new AlertDialog.Builder(context);
        b.setTitle(title);
        b.setView(inflatedView);
        ((TextView) inflatedView.findViewById(R.id.tv1)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) inflatedView.findViewById(R.id.tv1)).setText(Html.fromHtml(html));
        ((TextView) inflatedView.findViewById(R.id.tv1)).setTextSize(20);
        // DialogDismissListener does nothing, so OK only closes the dialog.
        b.setPositiveButton(getString(R.string.ok), new DialogDismissListener());
        b.create().show();
    }

    @Override
    public final void initViews() {
        contentLayoutId = R.layout.activity_wireless_gate_pc;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.title).setBackgroundColor(ThemeColors.getTitleBarColor(getApplicationContext()));
        htmlRoot = findViewById(R.id.layout_html_root);
        wirelessButton1 = findViewById(R.id.button_pc1);
        wirelessButton2 = findViewById(R.id.button_pc2);
        wirelessButton3 = findViewById(R.id.button_pc3);
        // Each string has one line for the SSID, one for the key and one link per guide, e.g.
        // "SSID:<b> name</b><br />" followed by the key line and the two anchors whose hrefs come
        // from api_wifi_win1 and api_wifi_mac1.
        pc1Html = "SSID:<b> " + context.getString(R.string.pc1_ssid) + "</b><br />" +
                "暗号キー:<b> " + context.getString(R.string.pc1_key) + "</b><br />" +
                "<a href=\"" + apiSettings.getString("api_wifi_win1") + "\">接続方法(Windows)<br />" +
                "<a href=\"" + apiSettings.getString("api_wifi_mac1") + "\">接続方法(Mac)<br />";
        pc2Html = "SSID:<b> " + context.getString(R.string.pc2_ssid) + "</b><br />" +
                "暗号キー:<b> " + context.getString(R.string.pc2_key) + "</b><br />" +
                "<a href=\"" + apiSettings.getString("api_wifi_win2") + "\">接続方法(Windows)<br />" +
                "<a href=\"" + apiSettings.getString("api_wifi_mac2") + "\">接続方法(Mac)<br />";
        // The third network labels its second line as a roaming ID, but the value still comes from
        // the pc3_key resource.
        pc3Html = "SSID:<b> " + context.getString(R.string.pc3_ssid) + "</b><br />" +
                "ローミングID:<b> " + context.getString(R.string.pc3_key) + "</b><br />" +
                "<a href=\"" + apiSettings.getString("api_wifi_win3") + "\">接続方法(Windows)<br />" +
                "<a href=\"" + apiSettings.getString("api_wifi_mac3") + "\">接続方法(Mac)<br />";
        // Each button pairs its own name resource with its own HTML, so button 2 always shows
        // pc2_name and pc2Html.
        wirelessButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHtmlDialog(context.getString(R.string.pc1_name), pc1Html);
            }
        });
        wirelessButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHtmlDialog(context.getString(R.string.pc2_name), pc2Html);
            }
        });
        wirelessButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHtmlDialog(context.getString(R.string.pc3_name), pc3Html);
            }
        });
    }

    @Override
    public final void handleResult(Object object) {
    }

    @Override
    public final void loadData() {
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }

}
