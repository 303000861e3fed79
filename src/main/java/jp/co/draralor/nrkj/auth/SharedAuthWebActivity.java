/*
 * Loads a login or registration page of the auth site in a web view, using intent extras, or hands
 * registration over to startDidCheck, and then routes on numeric results. onCreate first applies
 * the title, register-later, skipAuth, BuyTicket and EidExpired extras. It builds the query only
 * when both cginame and nexturl are non-empty; otherwise nothing is loaded. handleResult treats
 * code 115 as the authorization outcome and ends the screen on any other code, routing by
 * registerLater, eidExpired and resultRequested. onStop finishes the activity, so leaving it
 * discards it.
 */
package jp.co.draralor.nrkj.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import java.util.Objects;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.AdWebView;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.config.FaqObjectActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;

import unnamed.ActionClickListener4;
import unnamed.AppConfig;
import unnamed.AppSettings;
import unnamed.BrowserChromeClient;
import unnamed.CommonUtils;
import unnamed.DeviceUtils;
import unnamed.ListUtils;
import unnamed.MediaUtils;
import unnamed.ResponseParser;
import unnamed.SessionState;
import unnamed.StringUtils;
import unnamed.TicketTask;
import unnamed.ThemeColors;
import unnamed.UrlRouterWebViewClient;

public class SharedAuthWebActivity extends WebViewActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * Set by runInitTask from its argument; in handleResult it decides whether a non-115 result
     * opens the FAQ page or returns to the caller.
     */
    public boolean resultRequested;
    public boolean skipAuth = false;
    public boolean buyTicket = false;
    public boolean eidExpired = false;

    /**
     * Any non-zero argument counts as requested: runInitTask(2) sets resultRequested to true and
     * runInitTask(0) sets it to false. The task starts with this activity, an empty string and the
     * number 18 as its arguments.
     */
    public final void runInitTask(int i) {
        this.titleResId = R.string.dialog_config_initializing;
        this.resultRequested = i != 0;
        this.httpTask = new TicketTask(this);
        this.httpTask.execute(new Object[]{this, "", Integer.valueOf(18)});
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        previousActivity = this;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("title")) {
                String title = extras.getString("title");
                Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_general);
                setSupportActionBar(toolbar);
                // Each toolbar step has its own try block, so a failure in one, such as a missing
                // toolbar view, does not stop the rest of onCreate.
                try {
                    toolbar.setTitle(title);
                    setTitle(title);
                } catch (Exception unused) {
                }
                try {
                    findViewById(R.id.toolbar_general).setBackgroundColor(ThemeColors.getToolbarColor());
                } catch (Exception unused2) {
                }
                if (DeviceUtils.shouldHideToolbar() && toolbar != null) {
                    try {
                        toolbar.setVisibility(View.GONE);
                    } catch (Exception unused3) {
                    }
                }
            }
            if (extras.containsKey("registerLater")) {
                this.registerLater = extras.getBoolean("registerLater");
                // The register-later button is shown only when the extra is true.
                if (this.registerLater) {
                    ((FrameLayout) findViewById(R.id.login_view)).setVisibility(View.VISIBLE);
                    Button button = (Button) findViewById(R.id.btnLoginLater);
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(new ActionClickListener4((byte) 23, this));
                }
            }
            if (extras.containsKey("skipAuth")) {
                this.skipAuth = extras.getBoolean("skipAuth");
            }
            if (extras.containsKey("BuyTicket")) {
                this.buyTicket = extras.getBoolean("BuyTicket");
            }
            if (extras.containsKey("EidExpired")) {
                this.eidExpired = extras.getBoolean("EidExpired");
            }
        }
        String serviceId = "android";
        String uuid = AppConfig.getUuid(false);
        String deviceInfoParams = SettingActivity.getDeviceInfoParams();
        Bundle extras2 = getIntent().getExtras();
        String cgiName;
        String nextUrl;
        String pageValue;
        String passUp;
        if (extras2 != null) {
            // Absent extras become empty strings, and empty values later stop the URL from being
            // built.
            cgiName = extras2.containsKey("cginame") ? extras2.getString("cginame") : "";
            nextUrl = extras2.containsKey("nexturl") ? extras2.getString("nexturl") : "";
            try {
                nextUrl = MediaUtils.encodeUrlComponent(nextUrl, "UTF-8", false);
            } catch (Exception unused4) {
            }
            pageValue = extras2.containsKey("pagevalue") ? extras2.getString("pagevalue") : "";
            passUp = extras2.containsKey("PassUp") ? extras2.getString("PassUp") : "";
        } else {
            passUp = "";
            cgiName = "";
            nextUrl = "";
            pageValue = "";
        }
        if (cgiName != null && cgiName.length() > 0 && nextUrl != null && nextUrl.length() > 0) {
            // Registration without skipAuth loads no page here: startDidCheck is called with 3
            // when a ticket is being bought and with 1 otherwise.
            if (cgiName.equals("register.cgi") && !this.skipAuth) {
                if (this.buyTicket) {
                    startDidCheck(3, "", "");
                } else {
                    startDidCheck(1, "", "");
                }
            } else if (this.self != null && uuid != null && uuid.length() > 0) {
                // The uuid and the fixed cipher value are each run through AppConfig.encode and
                // then appended, URL-encoded, after their parameter names.
                String uuidParam = CommonUtils.appendEncoded(new String(AppConfig.encode(uuid.getBytes())), new StringBuilder("&uuid="));
                String cipherParam = CommonUtils.appendEncoded(new String(AppConfig.encode("nrkj".getBytes())), new StringBuilder("&cipher="));
                // A non-empty pagevalue is joined with & so it adds one more query part; an empty
                // one adds nothing.
                if (!TextUtils.isEmpty(pageValue)) {
                    pageValue = ListUtils.concat("&", pageValue);
                }
                // The defaults stay in place when encoding throws, so CharCode and serviceid
                // always have a value.
                String charCode = "UTF-8";
                try {
                    charCode = MediaUtils.encodeUrlComponent("UTF-8", "UTF-8", false);
                } catch (Exception unused5) {
                }
                try {
                    serviceId = MediaUtils.encodeUrlComponent("android", "UTF-8", false);
                } catch (Exception unused6) {
                }
                // Only login.cgi and register.cgi get AllPayFlg=1; for example, cginame login.cgi
                // adds &AllPayFlg=1 and mypage.cgi adds nothing.
                String payFlag = !cgiName.equals("login.cgi") && !cgiName.equals("register.cgi") ? "" : "&AllPayFlg=1";
                String eData = AppSettings.getEData();
                // The edata parameter is added only when the stored EData is non-empty.
                String eDataParam = !eData.isEmpty() ? "&edata=".concat(eData) : "";
                // The query always carries serviceid, NextUrl, the fixed eeurl and curl values,
                // CharCode, uuid and cipher; device info, page value, pay flag, edata and PassUp
                // add only what their strings hold.
                StringBuilder stringBuilder = ListUtils.builderOf("https://auth.example/comif/", cgiName, "?serviceid=", serviceId, "&NextUrl=");
                StringUtils.appendAll(stringBuilder, nextUrl, "&eeurl=nrkjee://&curl=nrkjc://&CharCode=", charCode, uuidParam);
                StringUtils.appendAll(stringBuilder, cipherParam, deviceInfoParams, pageValue, payFlag);
                String url = StringUtils.appendAndBuild(eDataParam, passUp, stringBuilder);
                this.webView = (AdWebView) findViewById(R.id.web_view);
                this.webView.setWebViewClient(new UrlRouterWebViewClient(this, (byte) 9));
                this.webView.setWebChromeClient(new BrowserChromeClient((byte) 0, this));
                this.webView.loadUrl(url);
                setupWebView();
            }
        }
    }

    @Override
    public final void onStop() {
        // Because the activity finishes on stop, the page does not survive going to the
        // background, and returning needs a new launch.
        super.onStop();
        finish();
    }

    @Override
    public final void handleResult(Object obj) {
        int intValue = ((Integer) obj).intValue();
        Objects.toString(obj);
        if (intValue != 115) {
            if (!this.resultRequested || this.resultRequested) {
                // Without a requested result, the screen starts route search as a MAIN launch for
                // register-later, or user info when the EID expired, or otherwise returns result
                // code 1 with an empty intent; it finishes in each case.
                if (!this.resultRequested) {
                    Intent intent = new Intent();
                    if (this.registerLater) {
                        intent = new Intent(this, RouteSearchActivity.class);
                        intent.setAction("android.intent.action.MAIN");
                        startActivity(intent);
                    } else if (this.eidExpired) {
                        startActivity(new Intent(this, UserInfoActivity.class));
                    } else {
                        setResult(1, intent);
                    }
                    finish();
                } else if (this.resultRequested) {
                    // With a requested result, the FAQ page is opened on a fixed file instead.
                    Intent intent2 = new Intent(this, FaqObjectActivity.class);
                    intent2.putExtra("FaqObject", "first/file15.xml");
                    startActivity(intent2);
                    finish();
                }
            }
        } else {
            SessionState.activityLogTag = null;
            boolean notAuthorized = true;
            ResponseParser result = SessionState.getAuthorize();
            // A null or not-OK authorization keeps notAuthorized true. If EID_EXPIRED is also set,
            // the user data is cleared and the screen moves to user info without calling the
            // purchase or registration handler.
            if (result != null && result.resultOk) {
                notAuthorized = false;
            } else if (AppSettings.getBoolean2("EID_EXPIRED", false)) {
                AppSettings.clearUserData();
                startActivity(new Intent(this, UserInfoActivity.class));
                finish();
                return;
            }
            // The handlers receive true when authorization failed (they may go on then), as in
            // WebViewActivity.handleResult.
            if (this.buyTicket) {
                handlePurchase(notAuthorized);
            } else {
                handleRegistration(notAuthorized);
            }
        }
    }
}
