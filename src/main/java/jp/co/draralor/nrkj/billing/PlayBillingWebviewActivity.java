/*
 * Shows the paid-plan paywall in a web view and runs the in-app ticket purchase flow around it.
 * onCreate builds the paywall URL, hands the cached price list to the page as a cookie, and copies
 * intent extras into fields. onResume branches on LanguageUtils.isJapanese(). When it is false,
 * the shared AppState2 billing state drives checkBillingStatus. When it is true, server CGI
 * requests run in turn: post a stored purchase, else fetch the end date, else request trial
 * tickets. selectTicket, addEndDateFromPurchase and removeSignedData share purchase state through
 * the INAPP_BILLING_* preference keys, and readResponse turns a server reply into alertMessage and
 * pendingCode.
 */
package jp.co.draralor.nrkj.billing;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.config.FaqMessageActivity;
import jp.co.draralor.nrkj.config.SettingActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SessionState;
import unnamed.AppConfig;
import unnamed.MediaUtils;
import unnamed.ShowDialogTask;
import unnamed.PaymentStatus;
import unnamed.LanguageUtils;
import unnamed.BillingRouter;
import unnamed.MultiRoleWrapper;
import unnamed.BillingDialogTask;
import unnamed.CgiResponseHandler;
import unnamed.StringUtils;
import unnamed.InAppTicketList;
import unnamed.AppHelper;
import unnamed.Account;
import unnamed.AccountService;
import unnamed.CommonUtils;
import unnamed.ApiUrls;
import unnamed.AppState;
import unnamed.PostedActionRunnable;
import unnamed.StringBuilderUtils;
import unnamed.AppSettings;
import unnamed.UrlRouterWebViewClient;
import unnamed.ListUtils;
import unnamed.TrafficInfoRepository;
import unnamed.AppState2;
import unnamed.TaggedAdapter;
import unnamed.MetadataHelper;
import unnamed.StringUtils2;

public class PlayBillingWebviewActivity extends WebViewActivity {

    /**
     * Static, so the value outlives this activity; onCreate overwrites it only when the extra is
     * present, so a later launch without the extra keeps the old value, which is then appended
     * verbatim to request URLs.
     */
    public static String pageValue = "";
    public static String LpText = "";
    public AppState2 billingManager;
    /**
     * Stays null until filled elsewhere; onStop resets it, so each onResume reruns the status
     * flow, and selectTicket does nothing while it is null.
     */
    public InAppTicketList productList = null;
    public String TicketId = "";
    public BillingClient billingClient = null;
    /**
     * selectTicket dereferences this without a null check when credentials exist, so it must be
     * set before a ticket is chosen.
     */
    public BillingRouter accountRegistrar = null;
    /**
     * Read by showErrorMessage: when false, the auth error text and a cancel button are added to
     * the message.
     */
    public boolean isTrial = false;
    /**
     * Set from the THEME extra; when true, onResume skips every billing check.
     */
    public boolean themeBlack = false;
    public ProductDetails productInfo = null;

    /**
     * Clears the stored purchase record so addEndDateFromPurchase cannot post it again, since it
     * needs both the ADDENDDATE flag and non-empty signed data; the ticket id and trial flag keys
     * are left in place.
     */
    public static void removeSignedData() {
        AppSettings.removePref("INAPP_BILLING_SIGNEDDATA");
        AppSettings.removePref("INAPP_BILLING_ADDENDDATE");
        AppSettings.removePref("INAPP_BILLING_TICKETSPAN");
        AppSettings.removePref("INAPP_BILLING_TICKETTYPE");
        AppSettings.removePref("INAPP_BILLING_TICKETPRICE");
        AppState.resetState();
        AppState.removeKey("nonce");
    }

    @Override
    public final WebViewClient createWebViewClient() {
        return new UrlRouterWebViewClient(this, (byte) 7);
    }

    @Override
    public final void handleResult(Object result) {}

    public final void launchWebView() {
        runOnUiThread(new PostedActionRunnable((byte) 1, this));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of super.onCreate, so these values are already in place when the base
        // WebViewActivity's onCreate runs.
        hideToolbar = false;
        zoomEnabled = true;
        final String searchUrl = ApiUrls.searchJsonUrl;
        targetUrl_ = "https://app.route-service.example/plus/paywall/?lang=".concat(LanguageUtils.getLanguageTag());
        title_ = getString(R.string.action_title_plus);
        final JSONObject obj = AppSettings.getJsonPref("priceJson");
        if (obj != null) {
            // Hand the cached price list to the paywall page as a cookie
            final String cookie = CommonUtils.concat3("item_prices=", MediaUtils.urlEncode(obj.toString()), "; max-age=1209600; path=/;");
            final CookieManager cm = CookieManager.getInstance();
            // Cookies are switched on first so the following setCookie call takes effect.
            cm.setAcceptCookie(true);
            cm.setCookie("app.route-service.example", cookie);
        }
        super.onCreate(savedInstanceState);
        self = this;
        // Each key is read only when present; a missing key keeps the field's current value.
        final BaseBundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("pagevalue")) {
                pageValue = bundle.getString("pagevalue");
            }
            if (bundle.containsKey("LpText")) {
                LpText = bundle.getString("LpText");
            }
            if (bundle.containsKey("TICKETID")) {
                TicketId = bundle.getString("TICKETID");
            }
            if (bundle.containsKey("THEME")) {
                themeBlack = bundle.getBoolean("THEME");
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            PlayBillingWebviewActivity.this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!LanguageUtils.isJapanese()) {
            if (productList == null && !themeBlack) {
                // billingManager is created once and reused across resumes; init runs only while
                // AppState2.instance is null, and instance is dereferenced right after, so it must
                // be non-null by then.
                if (billingManager == null) {
                    billingManager = new AppState2((byte) 24);
                }
                if (AppState2.instance == null) {
                    billingManager.init(getApplication());
                }
                // Checks status now if billing is ready, otherwise registers a MultiRoleWrapper
                // callback on the shared instance.
                if (AppState2.instance.isReady()) {
                    checkBillingStatus(true);
                } else {
                    AppState2.instance.register(new MultiRoleWrapper((byte) 26, this));
                }
            }
        } else if (productList == null && !themeBlack) {
            // A true return means the stored purchase was sent, so neither the end-date query nor
            // the trial-ticket request is issued on this resume.
            if (!addEndDateFromPurchase()) {
                if (AppSettings.hasStorageId()) {
                    new CgiResponseHandler(this, (byte) 3).launchRequest(this, "https://secure.route-service.example/nplusreg-android/getenddate.cgi?mget=1" + SettingActivity.getLoginParam()
                            + SettingActivity.buildUrl("&", false, false, true)
                            + "&edataflg=1&allpayflg=1&wififlg=1&EAuth=1", AppSettings.getStringRes(R.string.message_dialog_loading));
                } else {
                    requestTrialTicket();
                }
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (productList != null) {
            productList = null;
        }
    }

    /**
     * Does nothing once the activity is finishing; an open progress dialog is dismissed first so
     * dialogs don't stack, and the dialog is posted through runOnUiThread, which may be called
     * from any thread.
     */
    public final void showDialog(String message, final boolean autocancel, final boolean isTrial, boolean cancelbtn, boolean failed) {
        if (!isFinishing()) {
            if (dialogShowing) {
                dismissProgressDialog();
            }
            runOnUiThread(new ShowDialogTask(this, message, isTrial, cancelbtn, autocancel, failed));
        }
    }

    public final void showSimpleDialog(String message) {
        showDialog(message, true, false, false, false);
    }

    /**
     * Returns true only when it launched an addenddate.cgi request. Span and type come from
     * preferences, but if productList holds the signed data's productId, that ticket's span and
     * type win.
     */
    public final boolean addEndDateFromPurchase() {
        boolean addenddateSkiped = false;
        int TicketSpan = AppSettings.getInt(0, "INAPP_BILLING_TICKETSPAN");
        String TicketType = AppSettings.getStringOrDefault("INAPP_BILLING_TICKETTYPE", "");
        String signedData = AppSettings.getStringOrDefault("INAPP_BILLING_SIGNEDDATA", "");
        try {
            if (!TextUtils.isEmpty(signedData)) {
                JSONObject jSign = new JSONObject(signedData);
                // A missing productId throws JSONException, which is only logged, so the stored
                // span and type are used and the request can still be sent.
                String ticketId = jSign.getString("productId");
                if (MetadataHelper.isAccountInheriting()) {
                    MetadataHelper.logEventWithLabel("accountInheritingBillingBuy", ticketId);
                }
                if (productList != null) {
                    // Linear search; the first ticket with a matching productId wins.
                    for (int i = 0; i < productList.tickets.size(); i++)
                        if (productList.tickets.get(i).productId.equals(ticketId)) {
                            TicketSpan = productList.tickets.get(i).span;
                            TicketType = productList.tickets.get(i).type;
                            break;
                        }
                }
            }
        } catch (JSONException e) {
            AppHelper.logException(e);
        }

        // The request is sent only when the ADDENDDATE flag is true and both the ticket type and
        // the signed data are non-empty.
        if (AppSettings.getBoolean2("INAPP_BILLING_ADDENDDATE",
                false) && !TicketType.isEmpty() && !signedData.isEmpty()) {
            // The first character of the combined login and settings parameters is dropped and
            // replaced by "?", so "&a=1&b=2" becomes "?a=1&b=2". A day ticket sends its span after
            // "&days=", any other type after "&mons=". The signed JSON follows "&json=", then
            // "&inappv=3" and freeParam.
            String mUrl = ListUtils.builderOf("https://secure.route-service.example/nplusreg-android/addenddate.cgi",
                    "?".concat(SettingActivity.getLoginParam().concat(SettingActivity.buildUrl("&", false, false, true)).substring(1)),
                    TicketType.equals(getString(R.string.day_purchase_billing)) ? StringUtils.formatPeriod(TicketSpan, "&days=") : StringUtils.formatPeriod(TicketSpan, "&mons="),
                    CommonUtils.appendEncoded(signedData, new StringBuilder("&json=")), "&inappv=3").append(AppSettings.freeParam).toString();
            if (!pageValue.isEmpty()) {
                mUrl = StringUtils2.appendWith(mUrl, "&").append(pageValue).toString();
            }
            if (!LpText.isEmpty()) {
                mUrl = StringUtils2.appendWith(mUrl, "&lp=").append(LpText).toString();
            }
            CgiResponseHandler cgirest = new CgiResponseHandler(this, (byte) 1);
            String msgLoading = AppSettings.getStringRes(R.string.text_130df3);
            cgirest.launchRequest(this, mUrl, msgLoading);
            addenddateSkiped = true;
        }
        return addenddateSkiped;
    }

    /**
     * The signed data is always cleared so a failed purchase is not posted again; the dialog
     * auto-cancels only when SessionState.getEndDateValue() exceeds 365.
     */
    public final void showErrorMessage(String msg) {
        boolean showCancelButton = false;
        if (!isTrial) {
            msg = StringBuilderUtils.wrap(msg).append(getString(R.string.auth_button_errmsg)).toString();
            showCancelButton = true;
        }
        removeSignedData();
        showDialog(msg, SessionState.getEndDateValue() > 365, isTrial, showCancelButton, false);
    }

    /**
     * Only the body's first line becomes alertMessage; an empty body or a read error gives the
     * server_busy text instead. Code 11 sets the alert button text, 13 the retry text, and any
     * other code leaves alertButtonText unchanged. try-with-resources closes the reader and, with
     * it, the body stream.
     */
    public final void readResponse(int code, BufferedInputStream body) {
        AppState.clearFlags();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(body, StandardCharsets.UTF_8))) {
            final String firstLine = br.readLine();
            if (firstLine == null) {
                alertMessage = AppSettings.getStringRes(R.string.server_busy);
            } else {
                alertMessage = firstLine.split("\n")[0];
            }
        } catch (Exception e) {
            AppHelper.logException(e);
            alertMessage = AppSettings.getStringRes(R.string.server_busy);
        }
        if (code == 11) {
            alertButtonText = AppSettings.getStringRes(R.string.alert_title_button);
        } else if (code == 13) {
            alertButtonText = AppSettings.getStringRes(R.string.retry_button);
        }
        pendingCode = code;
    }

    /**
     * Builds gettickets.cgi?auto=1 with the login and settings parameters, adds freeParam and
     * "&trialmon=1", and launches it through handler mode 2 with the verify message as loading
     * text.
     */
    public final void requestTrialTicket() {
        TrafficInfoRepository api = new CgiResponseHandler(this, (byte) 2);
        final StringBuilder builder = new StringBuilder("https://secure.route-service.example/nplusreg-android/gettickets.cgi?auto=1");
        final String defaultParams = AppSettings.defaultParams;
        final StringBuilder params = builder.append(SettingActivity.getLoginParam()).append(SettingActivity.buildUrl("&", false, false, true));
        final String mUrl = StringUtils.appendAndBuild(AppSettings.freeParam, "&trialmon=1", params);
        final String msgLoading = AppSettings.getStringRes(R.string.message_dialog_verify);
        api.launchRequest(this, mUrl, msgLoading);
    }

    /**
     * tab indexes productList.tickets; a null list or an out-of-range index does nothing, so with
     * 3 tickets a tab of 3 or -1 is ignored.
     */
    public final void selectTicket(int tab) {
        if (productList != null) {
            if (productList.tickets.size() > tab && tab >= 0) {
                String ticketId = productList.tickets.get(tab).productId;
                int ticketSpan = productList.tickets.get(tab).span;
                String ticketType = productList.tickets.get(tab).type;
                int trialFlag = productList.tickets.get(tab).trialFlag;
                int price = productList.tickets.get(tab).price;

                // Month tickets are refused while SessionState.getEndDateValue() is above 3, and the message
                // quotes that same limit of 3.
                if (SessionState.getEndDateValue() > 3 && ticketType.equals(getString(R.string.month_purchase_billing))) {
                    String message = String.format(Locale.getDefault(), "%s%s%d%s", productList.labelAt(tab), getString(R.string.alert_mons_message_1), 3, getString(R.string.alert_mons_message_2));
                    TaggedAdapter.showAlert(this.context, message);
                    return;
                }

                if (MetadataHelper.isAccountInheriting()) {
                    MetadataHelper.logEventWithLabel("accountInheritingBillingSelect", ticketId);
                }

                // The chosen ticket's fields are saved for later steps; addEndDateFromPurchase
                // reads SPAN and TYPE. Old signed data is removed so it is not posted with the new
                // ticket's span and type.
                AppSettings.saveString("INAPP_BILLING_TICKET", ticketId);
                AppSettings.saveInt(ticketSpan, "INAPP_BILLING_TICKETSPAN");
                AppSettings.saveString("INAPP_BILLING_TICKETTYPE", ticketType);
                AppSettings.saveInt(trialFlag, "INAPP_BILLING_TRIALFLAG");
                AppSettings.saveInt(price, "INAPP_BILLING_TICKETPRICE");
                AppSettings.removePref("INAPP_BILLING_SIGNEDDATA");
                // Existing account (jid and passwd both set, or a storage id): restore tickets
                // through accountRegistrar. Otherwise a new user is created through createuser.cgi
                // with no loading text.
                if ((!TextUtils.isEmpty(AppSettings.getStringOrDefault("jid", "")) && !TextUtils.isEmpty(AppSettings.getStringOrDefault("passwd", ""))) || !TextUtils.isEmpty(AppSettings.getStorageId())) {
                    accountRegistrar.restoreTickets();
                } else {
                    String mUrl = "https://secure.route-service.example/nplusreg-android/createuser.cgi?random=1&edataflg=1";
                    mUrl += AppSettings.freeParam;
                    mUrl += "&allpayflg=1";
                    mUrl += SettingActivity.buildUrl("&", true, false, true);
                    if (!pageValue.isEmpty()) {
                        mUrl = StringUtils2.appendWith(mUrl, "&").append(pageValue).toString();
                    }
                    if (!LpText.isEmpty()) {
                        mUrl = StringUtils2.appendWith(mUrl, "&lp=").append(LpText).toString();
                    }
                    CgiResponseHandler cgirest = new CgiResponseHandler(this, (byte) 0);
                    String msgLoading = "";
                    cgirest.launchRequest(this, mUrl, msgLoading);
                }
            }
        }
    }

    /**
     * The subject follows "subject=". The body is the detail plus registration id, uuid, time and
     * support info, passed through MediaUtils.urlEncode, and the finished URI goes to a
     * BillingDialogTask on the UI thread.
     */
    public final void sendAcknowledgement(String subject, String detail) {
        String mURI = CommonUtils.appendEncoded(subject, new StringBuilder("https://staging.route-service.example/app/acknowledge?subject="));
        mURI = StringUtils2.appendWith(mURI, "&body=").append(MediaUtils.urlEncode(StringUtils.appendTo(detail, "\nRegistrationId:").
                        append(AppSettings.getRegistrationId()).
                        append("\nuuid:").append(AppConfig.getUuid()).
                        append("\nTime:").append(AppHelper.formatDateTime(-1L)).
                        append(FaqMessageActivity.getSupportInfo(true)).
                        toString())).
                toString();
        runOnUiThread(new BillingDialogTask(this, mURI, (byte) 0));
    }

    /**
     * No account means nothing happens, and a subscription not of billing origin returns silently.
     * With an expiry, 400 days left shows the expiry-date dialog, while 30 days on an active
     * subscription shows no_autopay_usage. Otherwise recover registers the billing callback, or
     * the auth error dialog is shown with a cancel button. Exceptions are only logged.
     */
    public final void checkBillingStatus(boolean recover) {
        try {
            final Account account = AccountService.getInstance().accountStore.account;
            if (account != null) {
                final PaymentStatus paymentData = account.paymentStatus;
                if (paymentData.isSubscription) {
                    if (!paymentData.isBillingOrigin) {
                        return;
                    }
                }
                Objects.toString(paymentData);
                final boolean isExpired = paymentData.isExpired();
                final boolean hasExpiredDate = paymentData.hasExpiry();
                if (hasExpiredDate) {
                    // expiryTimestamp is read as milliseconds since the epoch through
                    // Date.setTime, then formatted with the ticket_date_format pattern.
                    Calendar ymd = Calendar.getInstance();
                    Date exp = new Date();
                    exp.setTime(paymentData.expiryTimestamp);
                    ymd.setTime(exp);
                    String threadDate = AppHelper.formatCalendar(getString(R.string.ticket_date_format), ymd);
                    int expDays = paymentData.daysUntilExpiry();
                    if (expDays >= 365) {
                        showSimpleDialog(getString(R.string.plus_msg6, "\n" + threadDate)
                                + getString(R.string.plus_msg7));
                        return;
                    } else if (paymentData.isSubscription && !isExpired) {
                        showSimpleDialog(getString(R.string.no_autopay_usage));
                        return;
                    }
                }
                if (recover) {
                    AppState2.instance.register(new MultiRoleWrapper((byte) 26, this));
                } else {
                    showDialog(getString(R.string.auth_button_errmsg), false, false, true, false);
                }
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }
}
