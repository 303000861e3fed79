/*
 * Runs the ticket screen, which has two tabs: an embedded WebView for buying tickets on the left
 * and a list of purchased tickets on the right. onCreate reads the launch extras (target URL,
 * product codes, ticket code, QR data, logout and reset flags). onResume binds the views, loads
 * the web page once and calls loadTicketsIfLoggedIn, which starts TicketTask requests identified
 * by integer ids. handleResult dispatches on an integer result code: it fills the list, auto-opens
 * a matching ticket, fetches missing ticket layouts, and shows alerts or opens other activities.
 * AppSettings preferences and static TicketFileManager fields carry data between steps, while
 * pendingRequestType, pendingPurchaseArgs and autoSelectPending record what a later result must
 * resume.
 */
package jp.co.draralor.nrkj.maas;

import android.app.AlertDialog;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.AdWebView;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.user.UserInfoActivity;

import org.json.JSONObject;

import unnamed.SessionState;
import unnamed.AppConfig;
import unnamed.MediaUtils;
import unnamed.CancelClickListener;
import unnamed.Ticket;
import unnamed.LanguageUtils;
import unnamed.StorageUtil;
import unnamed.ComparatorByKind;
import unnamed.TicketTask;
import unnamed.ThemeColors;
import unnamed.SessionData2;
import unnamed.AppUtils3;
import unnamed.ResponseParser;
import unnamed.PurchasedTicket;
import unnamed.TicketFileManager;
import unnamed.AppHelper;
import unnamed.ItemClickListener3;
import unnamed.DeviceUtils;
import unnamed.RoutingWebViewClient;
import unnamed.TicketListAdapter;
import unnamed.CommonUtils;
import unnamed.AppState;
import unnamed.MaaSTicketClickListener;
import unnamed.LocationTracker;
import unnamed.MaaSTicketDialogListener;
import unnamed.TabWebChromeClient;
import unnamed.TransitUtils;
import unnamed.StringBuilderUtils;
import unnamed.AppSettings;
import unnamed.TaggedAdapter;
import unnamed.MetadataHelper;
import unnamed.StringUtils2;

public class MaaSTicketActivity extends BaseTabActivity {
    /**
     * Bound in onResume, so it is null until the first resume; dispatchKeyEvent and
     * updateNavButtons check for null before using it.
     */
    public AdWebView webView;


    public static final int NO_FLAG = 0;



    /**
     * Request code matched by the second branch of onRequestPermissionsResult; the byte widens to
     * int for that comparison.
     */
    public final byte locationRequestCode = 2;
    /**
     * checkNetworkAndReload sets this to 2 so the next handleResult call takes the authentication
     * branch, which resets it to 0 before doing anything else.
     */
    public byte pendingRequestType = 0;
    /**
     * List position that is clicked again once the location permission for locationRequestCode is
     * granted.
     */
    public int selectedIndex = 0;
    public boolean logoutRequested = false;
    public boolean resetRequested = false;
    /**
     * Built in onCreate from the WEBVIEW_TARGETURL extra plus TicketFileManager query parameters,
     * and cleared in onStop; an empty value makes handleResult prefer the purchased-ticket tab.
     */
    public String webTargetUrl = "";



    /**
     * Filled from the comma-separated PRODUCT extra; when it is non-empty, handleResult looks for
     * a purchased ticket with one of these product codes to open.
     */
    public final ArrayList productCodes = new ArrayList();


    /**
     * Ticket code from the CODE extra; handleResult opens the list entry with exactly this code,
     * or warns once if none matches.
     */
    public String ticketCode = "";
    /**
     * QR payload from the DATA extra; when set, handleResult sends it to the qr2ticket endpoint
     * for temporary members instead of auto-selecting a ticket.
     */
    public String qrData = "";
    /**
     * Holds openPurchasePage's arguments while a login check runs, so result 232 can reopen the
     * same purchase page.
     */
    public String[] pendingPurchaseArgs = null;
    public boolean pendingFlag = false;
    /**
     * Set in onCreate and cleared after the first load in onResume, so the page is loaded only
     * once per activity instance and not on every resume.
     */
    public boolean loadUrlOnResume = false;
    /**
     * Written to PF_MAAS_REGMAIL when handleResult receives result 0, just before
     * sendRegistrationMail runs.
     */
    public String regMail;

    public MaaSTicketActivity activeInstance;

    @Override
    public final void initViews() {
        contentLayoutId = R.layout.layout_0c0077;
        resumeSaved = true;
    }

    /**
     * Acts on a stored PF_MAAS_REGMAIL value at most once, because the preference is removed
     * before the value is used; with no stored value, it asks for recent purchase history instead.
     */
    public final void handlePendingMail() {
        String pendingMail = "";
        if(!TextUtils.isEmpty(AppSettings.getStringOrDefault("PF_MAAS_REGMAIL", ""))){
            // A stored value without a storage id, or with the temp flag at zero, is discarded
            // without being used.
            if(!AppSettings.hasStorageId() || TransitUtils.isTempFlagZero()){
                AppSettings.removePref("PF_MAAS_REGMAIL");
                return;
            }else{
                // Drops the first six characters and splits the rest on "/". For example, a
                // remainder of "goto_purchase/P1/PL" gives arg ["goto_purchase","P1","PL"], and
                // openPurchasePage then uses P1 as the shop product code and PL as the plan code.
                pendingMail = AppSettings.getStringOrDefault("PF_MAAS_REGMAIL", "").substring(6);
                String[] arg = pendingMail.split("/");
                AppSettings.removePref("PF_MAAS_REGMAIL");
                // Requires at least a product code after the action word, so that openPurchasePage
                // can read arg[1] without running out of bounds.
                if (arg.length > 1 && arg[0].equals("goto_purchase")) {
                    openPurchasePage(arg);
                }
            }
        } else if(AppSettings.hasStorageId() && !TransitUtils.isTempFlagZero()){
            // 7か月前以降の購入履歴を取得
            Calendar now = Calendar.getInstance();
            // Moves the calendar back seven months before formatting. Calendar.MONTH is
            // zero-based, and the CommonUtils helper is given an offset of 1 for that field. %02d
            // pads single digits, so 3 becomes 03.
            now.add(Calendar.MONTH, -7);
            // Request id 107, with with_used=0 added to the query.
            httpTask = new TicketTask(this);
            httpTask.execute(this,
                    TicketFileManager.getApiUrl(2) + TicketFileManager.getEidParam() +
                            "&from_date=" + String.format(Locale.ROOT, "%d-%02d-%02d",
                            now.get(Calendar.YEAR), CommonUtils.getCalendarFieldOffset(now,Calendar.MONTH, 1), now.get(Calendar.DAY_OF_MONTH)) +
                            "&with_used=0", 107);
        }
    }

    /**
     * True while the web (purchase) tab is shown. updateTabStyle, the back key and several
     * handleResult paths read or change it.
     */
    public boolean leftTabSelected = true;
    public FrameLayout leftTabContainer, rightTabContainer;
    public TextView leftTabText, rightTabText;
    public ImageButton backButton, forwardButton, reloadButton;
    public boolean isStopMode;
    /**
     * Created lazily in activateTickets and reused; it is set back to null whenever location is
     * off or airplane mode is on.
     */
    public LocationTracker activationTask = null;
    public ListView ticketListView;
    /**
     * Allows at most one automatic ticket open or missing-ticket warning per launch; set in
     * onCreate and cleared by the first auto-select in handleResult.
     */
    public boolean autoSelectPending = false;
    public boolean switchToDefaultTab;
    /**
     * Sent to MaaSWebActivity as the fromqr extra. Result 224 sets it when the scanned ticket is
     * activated; onResume and the SET-ticket path clear it.
     */
    public boolean fromQr = false;
    /**
     * Lets result 171 request the contents URL only once; a later 171 that still cannot open the
     * ticket shows an alert instead.
     */
    public boolean firstRequestAllowed = true;
    /**
     * pendingProductId, isLogOnly and locationRequired keep activateTickets' arguments, so the
     * permission callback can repeat the call with the same values.
     */
    public String pendingProductId = "";
    public boolean isLogOnly = false;
    /**
     * Appended to the PF_MAAS_TICKET_LOG preference and then emptied when a log-only activation
     * cannot get a location.
     */
    public String ticketLogBuffer = "";
    public boolean locationRequired = true;
    public String brandBuffer = "";
    public String unusedText = "";
    /** The web page's pending file-chooser callback (TabWebChromeClient kind 0); null when none waits. */
    public ValueCallback<Uri[]> fileCallback;
    /**
     * Opens the file chooser TabWebChromeClient starts and hands the chosen files (none on cancel)
     * to fileCallback.
     */
    public final ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // Clearing the callback after delivery makes sure a later result cannot deliver to
                // the same web request a second time.
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(result.getResultCode(), result.getData()));
                    fileCallback = null;
                }
            });
    /**
     * One-shot flag: when set, the next onResume returns right after super.onResume without
     * rebinding views or reloading tickets.
     */
    public boolean skipNextResume = false;

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on key-down, so each key press is handled once and not again on key-up.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_BACK:
                    // Back navigates the web history only while the web tab is visible and there
                    // is a page to go back to; otherwise the key falls through to default
                    // handling.
                    if (webView != null && webView.canGoBack() && leftTabSelected) {
                        webView.goBack();
                        return true;
                    }
                    break;
                // Key code 186 opens RouteSearchActivity and consumes the event.
                case 186:
                    StorageUtil.openActivity(this, RouteSearchActivity.class, true);
                    return true;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public MaaSTicketActivity() {
    }

    /**
     * Decides how to refresh the ticket state. A device-change flag closes the screen. A
     * registered user either runs handlePendingMail (when already logged in and no reload is
     * forced) or starts request 147. An unregistered user gets a setup prompt.
     */
    public final void loadTicketsIfLoggedIn(boolean forceReload) {
        AlertDialog.Builder builder;
        // Result 234 sets this preference, so every later call ends the activity at once.
        if (AppSettings.getBoolean2("PF_MAAS_DEVICE_CHANGE", false)) {
            this.finish();
            return;
        } else if (AppSettings.hasStorageId() && !TransitUtils.isTempFlagZero()) {
            // forceReload skips the saved login flag. handleResult passes true after a successful
            // re-authentication so the login request runs again.
            if (AppSettings.getBoolean2("maas_login", false) && !forceReload) {
                handlePendingMail();
            } else {
                httpTask = new TicketTask(this);
                httpTask.execute(getApplicationContext(), TicketFileManager.getApiUrl(6)+ TicketFileManager.getEidParam(), 147);
            }
        } else {
            // With no temp flag at all, a non-cancelable setup dialog is shown; otherwise only the
            // stored registration mail value is dropped.
            if (!TransitUtils.hasTempFlag()) {
                builder = new AlertDialog.Builder(self);
                builder.setMessage(R.string.maas_setting_required);
                builder.setPositiveButton(R.string.label_yes,new MaaSTicketDialogListener(this, (byte) 0));
                builder.setCancelable(false);
                if(!this.isFinishing()){
                    builder.show();
                }
            } else {
                AppSettings.removePref("PF_MAAS_REGMAIL");
            }
        }
    }

    /**
     * Builds the purchase URL from positional args: [1] shop product code, [2] plan code, [3]
     * time-lag level, [4] section info, [5] Japanese section info, [6] option values, [7] account
     * name. Any missing trailing element defaults to "". It opens the URL in an external viewer
     * only when the user is already logged in.
     */
    public final void openPurchasePage(String[] arg) {
        String shop_product_code = arg[1];
        String maas_plan_code = "";
        if (arg.length > 2) {
            maas_plan_code = arg[2];
        }
        String max_time_lag = "";
        if (arg.length > 3) {
            max_time_lag = arg[3];
        }
        String section_info = "";
        if (arg.length > 4) {
            section_info = arg[4];
        }
        String section_info_ja = "";
        if (arg.length > 5) {
            section_info_ja = arg[5];
        }
        String option_values = "";
        if (arg.length > 6) {
            option_values = arg[6];
        }
        String accountName = "";
        if (arg.length>7){
            accountName = arg[7];
        }
        MetadataHelper.logEventWithLabel("MaaS_gotoPurchase", shop_product_code);
        // With a plan code, the plan code and the return deep link are URL-encoded together into a
        // single params value.
        String params = "plan_code=" + maas_plan_code + "&returl=nrkj://?class=maas.MaaSTicketActivity";
        params = "&params=" + MediaUtils.urlEncode(params);
        // Without a plan code, the encoded params value is replaced by an encoded returl, and the
        // section and option values are appended as they were given.
        if (TextUtils.isEmpty(maas_plan_code)) {
            params = "&returl=" + MediaUtils.urlEncode("nrkj://?class=maas.MaaSTicketActivity");
            if (!TextUtils.isEmpty(section_info)) {
                params += "&section_info=" + section_info;
            }
            if (!TextUtils.isEmpty(section_info_ja)) {
                params += "&section_info_ja=" + section_info_ja;
            }
            if (!TextUtils.isEmpty(option_values)) {
                params += "&option_values=" + option_values;
            }
        }
        String url = "https://ticket.transit.example" + TicketFileManager.webPaths[0] + "&lang=" + LanguageUtils.getLanguageTag();
        url += "&eid=" + AppSettings.getStorageId() + "&ticket_product_code=" + shop_product_code + params;
        // Cleared here and set again below only when a login check is needed, so a finished
        // purchase does not replay on a later 232 result.
        pendingPurchaseArgs = null;
        int price_level = -1;
        // A value that does not parse leaves price_level at -1 and the purchase goes ahead. A
        // value of "30" parses to 30, which is over 26, so the unsupported-price dialog is shown
        // and the method returns without opening anything.
        if (!TextUtils.isEmpty(max_time_lag)) {
            try {
                price_level = Integer.parseInt(max_time_lag);
            } catch (Exception e) {
                // 無視
            }
            if (price_level > 26) {
                AlertDialog.Builder builder = new AlertDialog.Builder(self);
                builder.setMessage(jp.co.draralor.nrkj.R.string.maas_price_not_support);
                builder.setPositiveButton(R.string.label_yes, new MaaSTicketDialogListener(this, (byte) 15));
                builder.setNegativeButton(jp.co.draralor.nrkj.R.string.label_cancel, new CancelClickListener((byte)8));
                if(!MaaSTicketActivity.this.isFinishing()){
                    builder.show();
                }
                return;
            }
        }
        // When not logged in, the args are kept and request 162 is started; result 232 then calls
        // this method again with the same args.
        if (!AppSettings.getBoolean2("maas_login", false)) {
            pendingPurchaseArgs = arg;
            httpTask = new TicketTask(this);
            httpTask.execute(getApplicationContext(), TicketFileManager.getApiUrl(9)+TicketFileManager.getEidParam(), 162);
        } else {
            Uri uri = Uri.parse(url);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    /**
     * Starts a location fix for ticket activation. If location is off or airplane mode is on, it
     * queues the product for later activation, or for log-only calls it flushes the buffered log.
     * The int flags are treated as booleans, with any non-zero value meaning true.
     */
    public final void activateTickets(int logOnly, int locRequired, String productId) {
        pendingProductId = productId;
        isLogOnly = logOnly != 0;
        locationRequired = locRequired != 0;
        brandBuffer = "";
        // One tracker is created and kept across calls, so repeated activations reuse it until a
        // failure path sets it to null.
        if (activationTask == null) {
            activationTask = new LocationTracker();
            activationTask.reset(self);
            activationTask.maasTicketActivity = this;
        }
        if (!LocationTracker.isLocationEnabled()) {
            activationTask = null;
            if (!isLogOnly) {
                // Appends the product and a trailing comma to the pending list, so "A," becomes
                // "A,B," for product B. The brand is saved under the product id plus "_BRAND"
                // before activatePendingTickets runs.
                String pendingList = AppSettings.getStringOrDefault("PF_MAAS_ACTIVATE_TICKETS2", "");
                StringBuilder builder = StringBuilderUtils.builderOf(pendingList);
                pendingList = builder.append(pendingProductId).append(",").toString();
                AppSettings.saveString("PF_MAAS_ACTIVATE_TICKETS2", pendingList);
                AppSettings.saveString(pendingProductId + "_BRAND", brandBuffer);
                activatePendingTickets();
            } else if (isLogOnly) {
                // Log-only calls do not queue an activation; the buffered log text is joined to
                // the stored log with "," and the buffer is emptied.
                String existingLog = AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", "");
                CommonUtils.appendAndPost(StringBuilderUtils.builderOf(existingLog), ticketLogBuffer, ",", "PF_MAAS_TICKET_LOG");
                ticketLogBuffer = "";
            }
        } else if (LocationTracker.isAirplaneModeOn()) {
            activationTask = null;
            if (!isLogOnly) {
                String pendingListAir = AppSettings.getStringOrDefault("PF_MAAS_ACTIVATE_TICKETS2", "");
                StringBuilder builderAir = StringBuilderUtils.builderOf(pendingListAir);
                pendingListAir = builderAir.append(pendingProductId).append(",").toString();
                AppSettings.saveString("PF_MAAS_ACTIVATE_TICKETS2", pendingListAir);
                AppSettings.saveString(pendingProductId + "_BRAND", brandBuffer);
                activatePendingTickets();
            } else if (isLogOnly) {
                String existingLogAir = AppSettings.getStringOrDefault("PF_MAAS_TICKET_LOG", "");
                CommonUtils.appendAndPost(StringBuilderUtils.builderOf(existingLogAir), ticketLogBuffer, ",", "PF_MAAS_TICKET_LOG");
                ticketLogBuffer = "";
            }
        } else {
            // Only when location is available does the tracker request a fix.
            if (activationTask != null) {
                activationTask.requestLocation();
            }
        }
    }

    /**
     * With a network and a storage id, it marks the next result as authentication
     * (pendingRequestType 2) and starts request 38. Without a storage id, it refreshes the ticket
     * state and reloads the ticket top page with the cache cleared. With no network, it shows an
     * alert.
     */
    public final void checkNetworkAndReload() {
        if (ThemeColors.isNetworkAvailable()) {
            if (AppSettings.hasStorageId()) {
                pendingRequestType = 2;
                httpTask = new TicketTask(this);
                httpTask.execute(this, "", 38);
            } else {
                loadTicketsIfLoggedIn(false);
                webView.clearCache(true);
                webView.loadUrl(TicketFileManager.getTicketTopUrl());
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(self);
            builder.setMessage(R.string.maas_no_network);
            builder.setPositiveButton(R.string.msg_ok,new CancelClickListener((byte)8));
            if(!this.isFinishing()){
                builder.show();
            }
        }
    }

    /**
     * Opens a mail chooser that carries this device's storage id in a deep-link body, then
     * finishes the activity. If no activity can handle the intent, it shows an error dialog and
     * the screen stays open.
     */
    public final void sendRegistrationMail() {
        try {
            String maasUrl = String.valueOf(getString(R.string.goto_maas_url)) + "jupdate://strg=" + AppSettings.getStorageId();
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "a-reg@mail.transit.example" });
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.msg_regist_mail));
            intent.putExtra(Intent.EXTRA_TEXT, maasUrl);
            this.startActivity(Intent.createChooser(intent, ""));
            this.finish();
        }catch(ActivityNotFoundException e){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.titleErr);
            builder.setMessage(R.string.maas_send_mail_cant_build);
            builder.setNeutralButton(getString(R.string.msg_ok), new CancelClickListener((byte)7));
            if(!this.isFinishing()) {
                builder.show();
            }
        }
    }


    /**
     * Applies leftTabSelected to both tabs: the active tab gets the active icon tint, text colour
     * and background, and only its content (web container or list layout) stays visible. It relies
     * on the tab views that onResume looks up.
     */
    public final void updateTabStyle() {
        Drawable icon = getResources().getDrawable(R.drawable.ic_tki_kounyuu, null);
        icon.setColorFilter(new PorterDuffColorFilter(!leftTabSelected ? ThemeColors.getTabInactiveColor() : ThemeColors.getTabActiveColor(), android.graphics.PorterDuff.Mode.SRC_IN));
        leftTabText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        Drawable icon2 = getResources().getDrawable(R.drawable.ic_tki_check_24dp, null);
        icon2.setColorFilter(new PorterDuffColorFilter(leftTabSelected ? ThemeColors.getTabInactiveColor() : ThemeColors.getTabActiveColor(), android.graphics.PorterDuff.Mode.SRC_IN));
        rightTabText.setCompoundDrawablesWithIntrinsicBounds(icon2, null, null, null);
        leftTabContainer.setBackground(!leftTabSelected ? AppConfig.getTabInactiveBackground() : ThemeColors.getTabActiveBackground());
        leftTabText.setTextColor(!leftTabSelected ? ThemeColors.getTabInactiveColor() : ThemeColors.getTabActiveColor());
        rightTabContainer.setBackground(leftTabSelected ? AppConfig.getTabInactiveBackground() : ThemeColors.getTabActiveBackground());
        rightTabText.setTextColor(leftTabSelected ? ThemeColors.getTabInactiveColor() : ThemeColors.getTabActiveColor());
        findViewById(R.id.layout_list).setVisibility(!leftTabSelected ? View.VISIBLE : View.GONE);
        findViewById(R.id.maasweb_container).setVisibility(leftTabSelected ? View.VISIBLE : View.GONE);
    }


    /**
     * With checkPref true, the dialog appears only until the TICKET_SHORTCUT flag is set. The flag
     * is saved before the dialog is shown, and only in Japanese, so non-Japanese users never see
     * the dialog.
     */
    public final void showShortcutDialog(boolean checkPref) {
        if (checkPref && AppSettings.getBoolean2("TICKET_SHORTCUT", false)) {
            return;
        } else if (LanguageUtils.isJapanese()) {
            AppSettings.saveBoolean("TICKET_SHORTCUT",true);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(jp.co.draralor.nrkj.R.string.MSG_TICKET_SHORTCUT);
            builder.setPositiveButton(R.string.label_yes, new MaaSTicketDialogListener(this,(byte)14));
            builder.setNegativeButton(jp.co.draralor.nrkj.R.string.label_cancel, new CancelClickListener((byte)8));
            builder.create();
            if(!this.isFinishing()){
                builder.show();
            }
        }
    }

    /**
     * Enables back and forward from the WebView history and tints a disabled button black. It
     * switches the reload button between a stop (close) action and a refresh action according to
     * isStopMode. Nothing happens before webView is bound.
     */
    public final void updateNavButtons() {
        int disabledColor = AppSettings.getColor2(R.color.black);
        if (webView != null) {
            boolean canBack = webView.canGoBack();
            boolean canForward = webView.canGoForward();
            if (backButton != null) {
                backButton.setEnabled(canBack);
                if (canBack) {
                    backButton.clearColorFilter();
                } else {
                    backButton.setColorFilter(disabledColor);
                }
            }
            if (forwardButton != null) {
                forwardButton.setEnabled(canForward);
                if (canForward) {
                    forwardButton.clearColorFilter();
                } else {
                    forwardButton.setColorFilter(disabledColor);
                }
            }
            if (isStopMode) {
                if (reloadButton != null) {
                    reloadButton.setImageResource(R.drawable.ic_close);
                    reloadButton.setOnClickListener(new MaaSTicketClickListener(this, (byte) 1));
                }
            } else if (reloadButton != null) {
                reloadButton.setImageResource(R.drawable.ic_refresh_24dp);
                reloadButton.setOnClickListener(new MaaSTicketClickListener(this, (byte) 2));
            }
        }
    }

    /**
     * The view tag must hold an integer. Tag 13, the id passed to setupTabButtons in onCreate,
     * reloads the ticket top page; any other tag goes to the shared menu bar handler.
     */
    public void onClickMenuBarItem(View view) {
        int id = Integer.parseInt(view.getTag().toString());
        if (id == 13) {
            webView.loadUrl(TicketFileManager.getTicketTopUrl());
        } else {
            AppUtils3.handleMenuBarItem(self, id);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first onResume after creation loads the target URL or the ticket top page.
        loadUrlOnResume = true;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("LOGOUT")) {
            logoutRequested = bundle.getBoolean("LOGOUT", false);
        } else {
            logoutRequested = false;
        }
        String anchor = "";
        if (bundle != null && bundle.containsKey("WEBVIEW_TARGETURL")) {
            webTargetUrl = bundle.getString("WEBVIEW_TARGETURL");
            // Keeps the fragment apart so the query parameters go before it. "page.html#top"
            // becomes "page.html" and "#top", and after the step below it becomes
            // "page.html?<params>#top".
            if (webTargetUrl.contains("#")) {
                anchor = webTargetUrl.substring(webTargetUrl.indexOf("#"));
                webTargetUrl = webTargetUrl.substring(0, webTargetUrl.indexOf("#"));
            }
        } else {
            webTargetUrl = "";
        }
        if (bundle != null && bundle.containsKey("PRODUCT")) {
            productCodes.addAll(Arrays.asList(bundle.getString("PRODUCT").split(",")));
        } else {
            productCodes.clear();
        }
        if (bundle != null && bundle.containsKey("SHOP_PRODUCT")) {
            String shopProduct = bundle.getString("SHOP_PRODUCT");
        }
        if (bundle != null && bundle.containsKey("CODE")) {
            ticketCode = bundle.getString("CODE");
        } else {
            ticketCode = "";
        }
        if (bundle != null && bundle.containsKey("DATA")) {
            qrData = bundle.getString("DATA");
        } else {
            qrData = "";
        }
        if (!TextUtils.isEmpty(webTargetUrl)) {
            String seqString = TicketFileManager.buildQueryParams();
            // Uses "&" when the URL already has a query and "?" otherwise.
            if (webTargetUrl.contains("?")) {
                seqString = "&" + seqString;
            } else {
                seqString = "?" + seqString;
            }
            webTargetUrl = webTargetUrl + seqString + anchor;
        }
        if (bundle != null && bundle.containsKey("reset")) {
            resetRequested = bundle.getBoolean("reset", false);
        } else {
            resetRequested = false;
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        try {
            setTitle(R.string.text_130870);
            if (DeviceUtils.shouldHideToolbar()) {
                toolbar.setVisibility(View.GONE);
            } else {
                setSupportActionBar(toolbar);
                toolbar.setTitle(R.string.text_130870);
                setupToolbar(toolbar);
                toolbar.setBackgroundColor(ThemeColors.getToolbarColor());
            }
        } catch (Exception e) {
        }
        // Sets the eid cookie for the ticket site when a storage id exists; the max-age of 1209600
        // seconds is 14 days (14 × 24 × 3600).
        if (AppSettings.hasStorageId()) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            String eidCookie = "eid=" + AppSettings.getStorageId();
            String cookies = "max-age=1209600; path=/;";
            cookieManager.setCookie(".transit.example", eidCookie + "; " + cookies);
        }
        findViewById(R.id.menubar).setBackgroundColor(ThemeColors.getMenuBarColor());
        Drawable drawable = AppSettings.getDrawable(R.drawable.menu_etiket);
        Button menuButton = (Button) findViewById(R.id.menu_btn_etiket);
        setupTabButtons(drawable, 13, false);
        setupTabTexts(4);
        activeInstance = this;
        // Allows one automatic ticket open once the purchased list arrives in handleResult.
        autoSelectPending = true;
        switchToDefaultTab = false;
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ticket, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        AlertDialog.Builder builder;
        // Debug delete-all and single delete both ask for confirmation; the actual work happens in
        // MaaSTicketDialogListener kinds 18 and 19.
        if (item.getItemId() == R.id.menu_etiket_dbg) {
            builder = new AlertDialog.Builder(self);
            builder.setMessage(R.string.dev_tickets_delete_confirm);
            builder.setPositiveButton(R.string.label_yes, new MaaSTicketDialogListener(this, (byte) 18));
            builder.setNegativeButton(R.string.label_cancel, new CancelClickListener((byte) 8));
            if (!this.isFinishing()) {
                builder.show();
            }
        } else if (item.getItemId() == R.id.menu_reload) {
            checkNetworkAndReload();
        } else if (item.getItemId() == R.id.menu_etiket_delete) {
            builder = new AlertDialog.Builder(self);
            builder.setMessage(R.string.label_delete_ticket);
            builder.setPositiveButton(R.string.label_yes, new MaaSTicketDialogListener(this, (byte) 19));
            builder.setNegativeButton(R.string.label_cancel, new CancelClickListener((byte) 8));
            if(!this.isFinishing()) {
                builder.show();
            }
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menu_help) {
            // The help page is chosen by the current language index, and the web tab is made
            // active so the loaded page is visible.
            webView.loadUrl(LanguageUtils.helpUrls[LanguageUtils.getLanguageIndex()] );
            leftTabSelected = true;
            updateTabStyle();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu)
    {
        // Both delete items stay hidden however the menu resource defines them; outside Japanese,
        // the reload item keeps its title but loses its icon.
        menu.findItem(R.id.menu_etiket_dbg).setVisible(false);
        menu.findItem(R.id.menu_etiket_delete).setVisible(false);
        if (menu.findItem(R.id.menu_reload)!=null && !LanguageUtils.isJapanese()) {
            menu.findItem(R.id.menu_reload).setIcon(null);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 comes from ticket activation. Only the fine-location entry is looked at,
        // and the method returns after handling it.
        if (requestCode == 0) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int result = grantResults[i];
                if (permission.equals("android.permission.ACCESS_FINE_LOCATION")) {
                    int locationModeInt = locationRequired ? 1 : 0;
                    // 0 is PERMISSION_GRANTED, so a grant repeats activateTickets with the saved
                    // arguments, and a denial queues the product just as activateTickets does when
                    // location is off.
                    if (grantResults[i] == 0) {
                        activateTickets(isLogOnly ? 1 : 0, locationModeInt, pendingProductId);
                        return;
                    } else {
                        String pendingList = AppSettings.getStringOrDefault("PF_MAAS_ACTIVATE_TICKETS2", "");
                        StringBuilder builder = StringBuilderUtils.builderOf(pendingList);
                        pendingList = builder.append(pendingProductId).append(",").toString();
                        AppSettings.saveString("PF_MAAS_ACTIVATE_TICKETS2", pendingList);
                        AppSettings.saveString(pendingProductId + "_BRAND", brandBuffer);
                        activatePendingTickets();
                        return;
                    }
                }
            }
        } else if (requestCode == locationRequestCode) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                int result = grantResults[i];
                if (permission.equals("android.permission.ACCESS_FINE_LOCATION")) {

                    if (grantResults[i] == 0) {
                        ticketListView.performItemClick(ticketListView.getAdapter().getView(selectedIndex, null, null), selectedIndex, ticketListView.getAdapter().getItemId(selectedIndex));
                    } else if (grantResults[i] != -1 || shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(self);
                        builder.setMessage("位置情報の表示が必須のチケットです");
                        builder.setPositiveButton(R.string.msg_ok, new CancelClickListener((byte)8));
                        if (!this.isFinishing()) {
                            builder.show();
                        }
                    } else {
                        try {
                            AlertDialog.Builder builder = new AlertDialog.Builder(self);
                            builder.setMessage(jp.co.draralor.nrkj.R.string.permission_location_deny_message_ticket);
                            builder.setPositiveButton(R.string.move_to_settings, new MaaSTicketDialogListener(this,(byte)20));
                            builder.setNegativeButton(R.string.label_not_now, new CancelClickListener((byte)9));
                            builder.show();
                        } catch (Exception e) {
                            AppHelper.logException(e);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Consumes the flag, so only one resume is skipped.
        if (skipNextResume) {
            skipNextResume = false;
            return;
        }
        // Each resume drops the cached JSON, clears fromQr, returns to the web tab and binds the
        // views again.
        TicketFileManager.cachedJson = null;
        fromQr = false;
        leftTabSelected = true;
        findViewById(R.id.overflow_etiket_private).setVisibility(View.GONE);
        findViewById(R.id.overflow_etiket_offcial).setVisibility(View.GONE);
        findViewById(R.id.overflow_etiket_help).setVisibility(View.GONE);
        leftTabContainer = findViewById(R.id.tab_left);
        rightTabContainer = findViewById(R.id.tab_right);
        leftTabText = findViewById(R.id.tab_left_text);
        rightTabText = findViewById(R.id.tab_right_text);
        leftTabText.setText(R.string.maas_purchase);
        rightTabText.setText(R.string.maas_used);
        backButton = findViewById(R.id.btnWebBack);
        forwardButton = findViewById(R.id.btnWebForward);
        reloadButton = findViewById(R.id.btnWebReload);
        isStopMode = false;
        ticketListView = findViewById(R.id.maas_ticket_list);
        findViewById(R.id.maas_ticket_list).setVisibility(View.GONE);
        findViewById(R.id.tab_bar).setBackgroundColor(ThemeColors.getTabBarColor());
        findViewById(R.id.layout_list).setBackgroundColor(ThemeColors.getListBackgroundColor());
        webView = findViewById(R.id.maasweb);
        // The WebView client, chrome client and file access are set on every resume, before any
        // URL is loaded.
        webView.setWebViewClient(new RoutingWebViewClient((byte) 1, this));
        webView.getSettings().setAllowFileAccess(true);
        TabWebChromeClient chromeClient = new TabWebChromeClient(this, (byte) 0);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebChromeClient(chromeClient);

        if (loadUrlOnResume) {
            webView.loadUrl(!TextUtils.isEmpty(webTargetUrl) ? webTargetUrl : TicketFileManager.getTicketTopUrl());
            loadUrlOnResume = false;
        }
        updateNavButtons();
        updateTabStyle();
        leftTabContainer.setOnClickListener(new MaaSTicketClickListener(this, (byte) 3));
        rightTabContainer.setOnClickListener(new MaaSTicketClickListener(this, (byte) 4));
        findViewById(R.id.retry_guid).setOnClickListener(new MaaSTicketClickListener(this, (byte) 5));
        if (backButton != null) {
            backButton.setOnClickListener(new MaaSTicketClickListener(this, (byte) 6));
        }
        if (forwardButton != null) {
            forwardButton.setOnClickListener(new MaaSTicketClickListener(this, (byte) 7));
        }
        TextView topGuideText = findViewById(R.id.tab_top_guid);
        // Without a storage id, the guide becomes a clickable registration banner (listener kind
        // 0); with one, it is a plain non-clickable notice.
        topGuideText.setText(AppSettings.hasStorageId() ? R.string.maas_no_ticket : R.string.maas_need_regist);
        if (!AppSettings.hasStorageId()) {
            findViewById(R.id.tab_top_guid).setBackground(getResources().getDrawable(R.drawable.ic_touroku, null));
            findViewById(R.id.tab_top_guid).setOnClickListener(new MaaSTicketClickListener(this, (byte) 0));
            findViewById(R.id.tab_top_guid).setClickable(true);
        } else {
            findViewById(R.id.tab_top_guid).setBackgroundColor(getResources().getColor(R.color.maas_login, null));
            findViewById(R.id.tab_top_guid).setClickable(false);
        }
        AlertDialog.Builder builder;
        // A reset request shows its dialog only when logged in, and then returns without loading
        // tickets; the dialog listeners handle what comes next.
        if (resetRequested) {
            boolean isLogged = AppSettings.getBoolean2("maas_login", false);
            if (isLogged) {
                builder = new AlertDialog.Builder(self);
                builder.setMessage(getString(R.string.msg_maas_reset));
                builder.setPositiveButton(R.string.label_yes, new MaaSTicketDialogListener(this, (byte) 2));
                builder.setNegativeButton(R.string.label_cancel, new MaaSTicketDialogListener(this, (byte) 12));
                if (!this.isFinishing()) {
                    builder.show();
                }
                resetRequested = false;
                return;
            }
        }
        // A logout request shows its confirmation and returns, so loadTicketsIfLoggedIn is not
        // called on this resume.
        if (logoutRequested) {
            builder = new AlertDialog.Builder(self);
            builder.setMessage(getString(R.string.maas_logout_confirm) + "\n\n" + getString(R.string.maas_logout_erase_tickets));
            builder.setPositiveButton(R.string.label_yes, new MaaSTicketDialogListener(this, (byte) 16));
            builder.setNegativeButton(R.string.label_cancel, new MaaSTicketDialogListener(this, (byte) 17));
            if (!this.isFinishing()) {
                builder.show();
            }
            logoutRequested = false;
            return;
        }
        loadTicketsIfLoggedIn(false);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Clearing the target URL on stop makes later results prefer the purchased-ticket tab
        // rather than the web tab.
        webTargetUrl = "";
    }


    @Override
    public final void loadData() {
        // The list counts as purchased only when it is visible and has rows; the retry area shows
        // only then, and the guide shows otherwise.
        boolean hasPurchased = (ticketListView.getVisibility() == View.VISIBLE && ticketListView.getCount() > 0);
        findViewById(R.id.tab_top_guid).setVisibility(hasPurchased ? View.GONE : View.VISIBLE);
        findViewById(R.id.tab_top_retry).setVisibility(hasPurchased ? View.VISIBLE : View.GONE);
        findViewById(R.id.retry_guid).setVisibility(TicketFileManager.retryCount > 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.addguid).setVisibility(LanguageUtils.isJapanese() ? View.VISIBLE : View.GONE);
        // The combined retry/add row is visible when either of its two children is visible.
        findViewById(R.id.retry_add_guid).setVisibility( findViewById(R.id.retry_guid).getVisibility() == View.VISIBLE || findViewById(R.id.addguid).getVisibility() == View.VISIBLE   ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void handleResult(Object result) {
        int resultCode = (Integer) result;
        // An authentication result, marked by checkNetworkAndReload, is handled here and never
        // falls into the general result codes below.
        if (pendingRequestType == 2) {
            pendingRequestType = 0;
            if (resultCode == 115) {
                AppState.loadAuthResult();
                ResponseParser responseData = AppState.getAuthResult();
                // After a successful authentication, the tickets are reloaded with forceReload
                // true and the web page is reloaded with the cache cleared.
                if (responseData != null && responseData.resultOk) {
                    loadTicketsIfLoggedIn(true);
                    webView.clearCache(true);
                    webView.loadUrl(TicketFileManager.getTicketTopUrl());
                } else {
                    // An expired eid gets a non-cancelable dialog with input (kind 1) and later
                    // (kind 6) choices instead of an error text.
                    if (AppSettings.getBoolean2("EID_EXPIRED", false)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(R.string.MSG_EID_EXPIRED);
                        builder.setPositiveButton(R.string.label_input, new MaaSTicketDialogListener(this, (byte) 1));
                        builder.setNeutralButton(R.string.label_later, new MaaSTicketDialogListener(this, (byte) 6));
                        builder.setCancelable(false);
                        builder.create();
                        if (!this.isFinishing()) {
                            builder.show();
                        }
                    } else {
                        String errorMessage = getString(R.string.err_alert_auth);
                        // When the server gave both a text and a code, they are added to the
                        // generic message, for example "…text(ER05)". Error code ER02 clears the
                        // stored user data and shows only the generic message.
                        if (responseData.errorText != null && responseData.errorCode != null) {
                            errorMessage += responseData.errorText + "(" + responseData.errorCode + ")";
                        } else {
                            if (responseData.errorCode != null && responseData.errorCode.equals("ER02")) {
                                AppSettings.clearUserData();
                                errorMessage = getString(R.string.err_alert_auth);
                            } else {
                                errorMessage = getString(R.string.err_alert_auth);
                            }
                        }
                        // Every failed authentication removes the "valid" preference before the
                        // alert is shown.
                        AppSettings.removePref("valid");
                        TaggedAdapter.showAlert(self, errorMessage);
                    }
                }
            } else {
                String errorText;
                // Any result other than 115 shows the inherited alertMessage, or the generic
                // authentication error if that is empty.
                if (alertMessage.isEmpty()) {
                    errorText = getString(R.string.err_alert_auth);
                } else {
                    errorText = alertMessage;
                }
                AppSettings.removePref("valid");
                TaggedAdapter.showAlert(self, errorText);
            }
        } else {
            // An expired eid sends the user to UserInfoActivity whatever the result code is.
            if (AppSettings.getBoolean2("EID_EXPIRED", false)) {
                Intent intent = new Intent(this, UserInfoActivity.class);
                startActivity(intent);
                this.finish();
            } else if (resultCode == 214) {
                AlertDialog.Builder builder = new AlertDialog.Builder(self);
                builder.setMessage(R.string.maas_out_of_service_warning);
                builder.setPositiveButton(R.string.msg_ok, new CancelClickListener((byte) 8));
                if (!this.isFinishing()) {
                    builder.show();
                }
            } else if (resultCode == 170) {
                ArrayList purchasedTickets = TicketFileManager.purchasedTickets;
                if(purchasedTickets != null && !purchasedTickets.isEmpty()) {
                    // The list tab is chosen unless the only reason for launching was a web target
                    // URL: product codes or a ticket code always force the list tab.
                    if (TextUtils.isEmpty(webTargetUrl) || !productCodes.isEmpty() || !TextUtils.isEmpty(ticketCode)) {
                        leftTabSelected = false;
                    }
                    updateTabStyle();
                    ArrayList tickets = TicketFileManager.purchasedTickets;
                    TicketListAdapter adapter = new TicketListAdapter(this, tickets);
                    ticketListView.setAdapter(adapter);
                    ticketListView.setOnItemClickListener(new ItemClickListener3((byte) 3, this));
                    ticketListView.setVisibility(View.VISIBLE);
                    findViewById(R.id.tab_top_guid).setVisibility(adapter.tickets.size() > 0 ? View.GONE : View.VISIBLE);
                    findViewById(R.id.tab_top_retry).setVisibility(adapter.tickets.size() > 0 ? View.VISIBLE : View.GONE);
                    // Looks for the first enabled layout with neither top.html nor
                    // ride_ticket_info.html in the cache and requests its ticket (request 115).
                    // The break limits each result to one fetch.
                    for (int i = 0; i < TicketFileManager.purchasedTickets.size(); i++) {
                        if (!TextUtils.isEmpty(((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).layoutId) && ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).isLayoutEnabled()) {
                            String topPagePath = StorageUtil.getDataDir() + TicketFileManager.cacheDirName + ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).layoutId + "/" + ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).layoutId + "/top.html";
                            File topPageFile = new File(topPagePath);
                            if (!topPageFile.exists()) {
                                String infoPageTop = StorageUtil.getDataDir() + TicketFileManager.cacheDirName + ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).layoutId + "/" + ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).layoutId + "/ride_ticket_info.html";
                                File infoPageFile = new File(infoPageTop);
                                if (!infoPageFile.exists()) {
                                    String layoutId = ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).layoutId;
                                    httpTask = new TicketTask(this);
                                    httpTask.execute(self, TicketFileManager.getApiUrl(3) + "&eid=" + AppSettings.getStorageId() + "&ticket_code=" + ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).ticketCode, 115);
                                    break;
                                }
                            }
                        }
                    }
                    showShortcutDialog(true);
                } else {
                    ticketListView.setVisibility(View.GONE);
                    findViewById(R.id.tab_top_guid).setVisibility(View.VISIBLE);
                    findViewById(R.id.tab_top_retry).setVisibility(View.GONE);
                }
                findViewById(R.id.retry_guid).setVisibility(TicketFileManager.retryCount > 0 ? View.VISIBLE : View.GONE);
                findViewById(R.id.addguid).setVisibility(LanguageUtils.isJapanese() ? View.VISIBLE : View.GONE);
                findViewById(R.id.retry_add_guid).setVisibility( findViewById(R.id.retry_guid).getVisibility() == View.VISIBLE || findViewById(R.id.addguid).getVisibility() == View.VISIBLE   ? View.VISIBLE : View.GONE);
                findViewById(R.id.addguid).setOnClickListener(new MaaSTicketClickListener(this, (byte) 8));
                // QR data has priority over auto-selection. Temporary members send it to the QR
                // endpoint (request 160); others with a target URL go back to the web tab.
                if (!TextUtils.isEmpty(qrData)) {
                    if (TransitUtils.isTemporaryMember()) {
                        httpTask = new TicketTask(this);
                        httpTask.execute(self, "https://ticket.transit.example/products/qr2ticket.php?qrdata=" + MediaUtils.urlEncode(qrData) + "&eid=" + AppSettings.getStorageId(), 160);
                    } else if (!TextUtils.isEmpty(webTargetUrl)) {
                        leftTabSelected = true;
                        updateTabStyle();
                    }
                } else {
                    int autoSelectIndex = -1;
                    // Counts tickets whose status flag parses as true. None leaves -1, exactly one
                    // gives its index, and more than one gives -2. For example, flags at positions
                    // 1 and 4 give -1, then 1, then -2.
                    if (TicketFileManager.purchasedTickets != null && !TicketFileManager.purchasedTickets.isEmpty() && ticketListView.getVisibility() == View.VISIBLE && autoSelectPending && TextUtils.isEmpty(webTargetUrl)) {
                        for (int i = 0; i < TicketFileManager.purchasedTickets.size(); i++) {
                            if (TicketFileManager.parseFlag(((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).statusFlag)) {
                                if (autoSelectIndex == -1) {
                                    autoSelectIndex = i;
                                } else if (autoSelectIndex >= 0) {
                                    autoSelectIndex = -2;
                                }
                            }
                        }
                    }
                    // A single flagged ticket whose settings suppress auto-open is treated as
                    // ambiguous (-2), so it is not opened.
                    if (autoSelectIndex > -1 && ((PurchasedTicket) TicketFileManager.purchasedTickets.get(autoSelectIndex)).ticketSettings != null && ((PurchasedTicket) TicketFileManager.purchasedTickets.get(autoSelectIndex)).ticketSettings.suppressAutoOpen) {
                        autoSelectIndex = -2;
                    }
                    // Product codes replace the result above. The first matching ticket with a
                    // true flag wins. Otherwise a single match is used, or the first match after
                    // sorting with ComparatorByKind kind 11.
                    if (!productCodes.isEmpty()) {
                        ArrayList matchedTickets = new ArrayList();
                        HashMap idToIndexMap = new HashMap();
                        if (TicketFileManager.purchasedTickets != null && !TicketFileManager.purchasedTickets.isEmpty() && ticketListView.getVisibility() == View.VISIBLE && autoSelectPending) {
                            autoSelectIndex = -1;
                            for (int i = 0; i < TicketFileManager.purchasedTickets.size(); i++) {
                                for (int j = 0; j < productCodes.size(); j++) {
                                    if (((String) productCodes.get(j)).equals(((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).productCode)) {
                                        matchedTickets.add(TicketFileManager.purchasedTickets.get(i));
                                        idToIndexMap.put(((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).ticketCode, Integer.valueOf(i));
                                        if (autoSelectIndex == -1 && TicketFileManager.parseFlag(((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).statusFlag)) {
                                            autoSelectIndex = i;
                                        }
                                        // Each ticket is matched at most once, even when it
                                        // matches several product codes.
                                        break;
                                    }
                                }
                            }
                        } else {
                            autoSelectIndex = -1;
                        }
                        if (!matchedTickets.isEmpty()) {
                            if (autoSelectIndex == -1) {
                                if (matchedTickets.size() == 1) {
                                    // The map is keyed by ticket code, so a failed lookup or a
                                    // null index falls back to -1 instead of throwing.
                                    try {
                                        autoSelectIndex = ((Integer) idToIndexMap.get(((PurchasedTicket) matchedTickets.get(0)).ticketCode)).intValue();
                                    } catch (Exception e) {
                                        autoSelectIndex = -1;
                                    }
                                } else {
                                    PurchasedTicket[] sortedTickets = new PurchasedTicket[matchedTickets.size()];
                                    for (int i = 0; i < matchedTickets.size(); i++) {
                                        sortedTickets[i] = (PurchasedTicket) matchedTickets.get(i);
                                    }
                                    Arrays.sort(sortedTickets, new ComparatorByKind((byte) 11));
                                    try {
                                        autoSelectIndex = ((Integer) idToIndexMap.get(sortedTickets[0].ticketCode)).intValue();
                                    } catch (Exception e) {
                                        autoSelectIndex = -1;
                                    }
                                }
                            }
                        } else {
                            autoSelectIndex = -1;
                        }
                        // When no product ticket is picked and a web target exists, the web tab is
                        // shown instead.
                        if (autoSelectIndex < 0 && !TextUtils.isEmpty(webTargetUrl)) {
                            leftTabSelected = true;
                            updateTabStyle();
                        }
                    } else if (!TextUtils.isEmpty(ticketCode)) {
                        // A requested ticket code selects the first list entry with exactly that
                        // code.
                        int selectedIndex = -1;
                        if (TicketFileManager.purchasedTickets != null && !TicketFileManager.purchasedTickets.isEmpty() && ticketListView.getVisibility() == View.VISIBLE && autoSelectPending) {
                            for (int i = 0; i < TicketFileManager.purchasedTickets.size(); i++) {
                                if (ticketCode.equals(((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).ticketCode)) {
                                    selectedIndex = i;
                                    break;
                                }
                            }
                        }
                        autoSelectIndex = selectedIndex;
                    }
                    // A chosen index always uses up the one auto-select, but the item is clicked
                    // only when the "no confirm for one ticket" preference is on.
                    if (autoSelectIndex >= 0) {
                        autoSelectPending = false;
                        if (AppSettings.getBoolPrefByRes(R.string.pf_etc_no_confirm_for_one_ticket, R.string.pf_etc_no_confirm_for_one_ticket_def)) {
                            ticketListView.performItemClick(ticketListView.getAdapter().getView(autoSelectIndex, null, null), autoSelectIndex, ticketListView.getAdapter().getItemId(autoSelectIndex));
                        }
                    }
                    // A ticket code that matched nothing shows the missing-ticket alert once, only
                    // while the list is visible and auto-select is still pending.
                    if (!TextUtils.isEmpty(ticketCode) && autoSelectIndex == -1 && ticketListView.getVisibility() == View.VISIBLE && autoSelectPending) {
                        autoSelectPending = false;
                        AlertDialog.Builder builder = new AlertDialog.Builder(self);
                        builder.setMessage(R.string.maas_ticket_param_missing);
                        builder.setPositiveButton(R.string.msg_ok, new CancelClickListener((byte) 8));
                        if (!this.isFinishing()) {
                            builder.show();
                        }
                    }
                }
                // Warns when the ticket time and the device clock are more than 3 hours apart in
                // either direction (3 × 60 × 60 × 1000 = 10,800,000 ms). A ticket time of 0 or
                // less skips the check.
                if (ThemeColors.isNetworkAvailable() && TicketFileManager.ticketTime > 0 && Math.abs(TicketFileManager.ticketTime - System.currentTimeMillis()) > 3 * 60 * 60 * 1000) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(self);
                    builder.setMessage(R.string.maas_time_elapsed);
                    builder.setPositiveButton(R.string.msg_ok, new CancelClickListener((byte) 8));
                    if (!this.isFinishing()) {
                        builder.show();
                    }
                }
            } else if (resultCode == 203) {
                // Result 203 opens the used-ticket screen only when the used list has entries.
                if (!TicketFileManager.ticketList.isEmpty()) {
                    Intent intent = new Intent(this, MaaSUsedTicketActivity.class);
                    startActivity(intent);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(self);
                    builder.setMessage(R.string.maas_no_used_ticket);
                    builder.setPositiveButton(R.string.msg_ok, new CancelClickListener((byte) 8));
                    if(!this.isFinishing()) {
                        builder.show();
                    }
                }
            } else if (resultCode == 171 && TicketFileManager.ticketDetail != null) {
                // A SET ticket whose top.html is cached opens at once in MaaSWebActivity; any
                // other case falls through to fetching the contents.
                if (TicketFileManager.ticketDetail.ticketType.equals("SET")) {
                    String topPagePath = StorageUtil.getDataDir() + TicketFileManager.cacheDirName + TicketFileManager.ticketDetail.directory + "/" + TicketFileManager.ticketDetail.directory + "/top.html";
                    File topPageFile = new File(topPagePath);
                    if (topPageFile.exists()) {
                        autoSelectPending = false;
                        String filePath = StorageUtil.getDataDir();
                        String layoutId = TicketFileManager.ticketDetail.directory;
                        HashMap typeKeyCountMap = new HashMap();
                        // Counts unused tickets by type key. For example, two unused tickets of
                        // type A and one of type B give A=2 and B=1, appended to the query after
                        // "&". HashMap order decides the order of the pairs.
                        for (int i = 0; i < TicketFileManager.ticketDetail.tickets.size(); i++) {
                            if (!TicketFileManager.parseFlag(((Ticket) TicketFileManager.ticketDetail.tickets.get(i)).statusFlag)) {
                                if (typeKeyCountMap.containsKey(((Ticket) TicketFileManager.ticketDetail.tickets.get(i)).typeKey)) {
                                    typeKeyCountMap.put(((Ticket) TicketFileManager.ticketDetail.tickets.get(i)).typeKey, (Integer) typeKeyCountMap.get(((Ticket) TicketFileManager.ticketDetail.tickets.get(i)).typeKey) + 1);
                                } else {
                                    typeKeyCountMap.put(((Ticket) TicketFileManager.ticketDetail.tickets.get(i)).typeKey, 1);
                                }
                            }
                        }
                        String typeParams = "";
                        for (Map.Entry entry : (Set<Map.Entry>) typeKeyCountMap.entrySet()) {
                            typeParams = StringUtils2.builderOf(typeParams,"&")
                                    .append((String)entry.getKey())
                                    .append("=")
                                    .append(entry.getValue())
                                    .toString();
                        }
                        try {
                            // When activated tickets were saved for this ticket code, they are
                            // added to the detail JSON as "activated_tickets", and the callback
                            // script wraps the merged JSON.
                            JSONObject activatedTicketsJson = AppSettings.getJsonPref(TicketFileManager.ticketDetail.code + "MAAS_ACTIVATED_TICKETS");
                            if (activatedTicketsJson != null) {
                                String jsonString = activatedTicketsJson.toString();
                                String originalJsonString = TicketFileManager.ticketDetail.json;
                                JSONObject originalJson = new JSONObject(originalJsonString);
                                originalJson.put("activated_tickets", activatedTicketsJson);
                                TicketFileManager.ticketDetail.callbackScript = "callback(" + originalJson + ")";
                            }
                            // The detail JSON and the top page are written before MaaSWebActivity
                            // loads top2.html from the same cache directory.
                            TicketFileManager.writeTicketDetailJson();
                            TicketFileManager.writeTopPage();
                            Intent intent = new Intent(this, MaaSWebActivity.class);
                            intent.putExtra("fromqr", fromQr);
                            intent.putExtra("WEBVIEW_TITLE", TicketFileManager.ticketDetail.title);
                            intent.putExtra("LAYER_TYPE_SOFTWARE", false);
                            intent.putExtra("WEBVIEW_TARGETURL", "file://" + StorageUtil.getDataDir() + TicketFileManager.cacheDirName + TicketFileManager.ticketDetail.directory + "/" + TicketFileManager.ticketDetail.directory + "/top2.html?activated=" + TicketFileManager.toFlagString(TicketFileManager.ticketDetail.activateTime) + typeParams);
                            startActivity(intent);
                        } catch (Exception e) {
                            AppHelper.logException(e);
                        }
                        fromQr = false;
                        return;
                    }
                }
                // Only the first result 171 in this activity's life requests the contents URL
                // (request 109); later ones show the server alert or a generic error.
                if (firstRequestAllowed) {
                    httpTask = new TicketTask(this);
                    httpTask.execute(self, TicketFileManager.ticketDetail.contentsUrl, 109);
                    firstRequestAllowed = false;
                }
                else {
                    String errorMessage = SessionState.getAlertTextOrNull();
                    if (errorMessage != null) {
                        TaggedAdapter.showAlert(this, errorMessage);
                    } else {
                        TaggedAdapter.showAlert(this, getString(R.string.etc_error));
                    }
                }
            } else if (resultCode == 177 && TicketFileManager.ticketDetail != null) {
                String topPagePath = StorageUtil.getDataDir() + TicketFileManager.cacheDirName + TicketFileManager.ticketDetail.directory + "/" + TicketFileManager.ticketDetail.directory + "/top.html";
                File topPageFile = new File(topPagePath);
                // Result 177 fetches contents (request 116) only when neither cached page exists
                // and the ticket lists the current language. The layout id is saved first so
                // result 178 can tell a repeated failure.
                if (!topPageFile.exists()) {
                    String infoPageTop = StorageUtil.getDataDir() + TicketFileManager.cacheDirName + TicketFileManager.ticketDetail.directory + "/" + TicketFileManager.ticketDetail.directory + "/ride_ticket_info.html";
                    File infoPageFile = new File(infoPageTop);
                    if (!infoPageFile.exists()) {
                        SessionData2 ticketDetail = TicketFileManager.ticketDetail;
                        String languageTag = LanguageUtils.getLanguageTag();
                        if (ticketDetail.languages != null) {
                            for (int i = 0; i < ticketDetail.languages.size(); i++) {
                                if (languageTag.equals(ticketDetail.languages.get(i))) {
                                    AppSettings.saveString("PF_MAAS_LAST_GET_LAYOUT_ID", TicketFileManager.ticketDetail.directory);
                                    httpTask = new TicketTask(this);
                                    httpTask.execute(self, TicketFileManager.ticketDetail.contentsUrl, 116);
                                    return;
                                }
                            }
                        }
                    }
                }
            } else if (resultCode == 178) {
                // For each enabled layout still missing from the cache, it requests the ticket
                // once (request 115). If the last fetched layout is still missing, it shows an
                // error instead of requesting again, which stops an endless fetch loop. Either way
                // the loop then stops.
                for (int i = 0; TicketFileManager.purchasedTickets != null && i < TicketFileManager.purchasedTickets.size(); i++) {
                    if (!TextUtils.isEmpty(((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).layoutId) && ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).isLayoutEnabled()) {
                        String topPagePath = StorageUtil.getDataDir() + TicketFileManager.cacheDirName + ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).layoutId + "/" + ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).layoutId + "/top.html";
                        File topPageFile = new File(topPagePath);
                        if (!topPageFile.exists()) {
                            String infoPageTop = StorageUtil.getDataDir() + TicketFileManager.cacheDirName + ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).layoutId + "/" + ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).layoutId + "/ride_ticket_info.html";
                            File infoPageFile = new File(infoPageTop);
                            if (!infoPageFile.exists()) {
                                String layoutId = ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).layoutId;
                                if (!AppSettings.getStringOrDefault("PF_MAAS_LAST_GET_LAYOUT_ID", "").equals(((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).layoutId)) {
                                    httpTask = new TicketTask(this);
                                    httpTask.execute(self, TicketFileManager.getApiUrl(3) + "&eid=" + AppSettings.getStorageId() + "&ticket_code=" + ((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).ticketCode, 115);
                                    break;
                                } else {
                                    TaggedAdapter.showAlert(this, getString(R.string.etc_error));
                                    break;
                                }
                            }
                        }
                        // The shortcut dialog is offered only when the last ticket also passes the
                        // layout check; an earlier break skips it.
                        if (i == TicketFileManager.purchasedTickets.size() - 1) {
                            showShortcutDialog(true);
                        }
                    }
                }

                ((TicketListAdapter) ticketListView.getAdapter()).notifyDataSetChanged();
                return;
            } else if (resultCode == 0) {
                // Result 0 saves the registration mail value, sets the temp value to 0 and closes
                // the other activities before opening the registration mail.
                AppSettings.saveString("PF_MAAS_REGMAIL", regMail);
                AppSettings.saveInt(0, "temp");
                RestartActivity.finishActivitiesExcept(null);
                sendRegistrationMail();
            } else if (resultCode == 176 || resultCode == 181) {
                AlertDialog.Builder builder = new AlertDialog.Builder(self);
                String msg = getString(R.string.MSG_AREA_OUT);
                // Result 181 adds an extra sentence to the area-out message; both codes use a
                // non-cancelable dialog with listener kind 7.
                if (resultCode == 181) {
                    msg += getString(R.string.MSG_AREA_OUT_AFTER);
                }
                builder.setMessage(msg);
                builder.setPositiveButton(R.string.msg_ok, new MaaSTicketDialogListener(this, (byte) 7));
                builder.setCancelable(false);
                if (!this.isFinishing()) {
                    builder.show();
                }
            } else if (resultCode == 235) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(self);
                    builder.setMessage(R.string.maas_withdrawal);
                    builder.setPositiveButton(R.string.msg_ok, new MaaSTicketDialogListener(this, (byte) 8));
                    builder.setCancelable(false);
                    if (!this.isFinishing()) {
                        builder.show();
                    }
            } else if (resultCode == 232) {
                // Result 232 resumes a purchase held back for the login check, or otherwise
                // processes the stored registration mail.
                if (pendingPurchaseArgs != null) {
                    openPurchasePage(pendingPurchaseArgs);
                } else {
                    handlePendingMail();
                }
            } else if (resultCode == 234) {
                // The saved device-change flag makes every later loadTicketsIfLoggedIn call finish
                // the screen.
                AppSettings.saveBoolean("PF_MAAS_DEVICE_CHANGE",true);
                AlertDialog.Builder builder = new AlertDialog.Builder(self);
                builder.setMessage(R.string.maas_device_changed);
                builder.setPositiveButton(R.string.msg_ok, new MaaSTicketDialogListener(this, (byte) 9));
                builder.setCancelable(false);
                if (!this.isFinishing()) {
                    builder.show();
                }
            } else if (resultCode == 230) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(self);
                    // The four consent strings are joined with blank lines between the intro, the
                    // question and the consent text; Yes and Cancel go to listener kinds 3 and 4.
                    String msg = getString(R.string.maas_qr_inspection_title) +
                            getString(R.string.maas_qr_inspection_intro) + "\n\n" +
                            getString(R.string.maas_qr_inspection_question) + "\n\n" +
                            getString(R.string.maas_qr_inspection_consent);
                    builder.setMessage(msg);
                    builder.setPositiveButton(R.string.label_yes, new MaaSTicketDialogListener(this, (byte) 3));
                    builder.setNegativeButton(R.string.label_cancel, new MaaSTicketDialogListener(this, (byte) 4));
                    builder.setCancelable(false);
                    if (!this.isFinishing()) {
                        builder.show();
                    }
            } else if (resultCode == 233) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(self);
                    // Shows whatever alert text the session holds, through a non-cancelable dialog
                    // with listener kind 5.
                    builder.setMessage(SessionState.getAlertTextOrNull());
                    builder.setPositiveButton(R.string.msg_ok, new MaaSTicketDialogListener(this, (byte) 5));
                    builder.setCancelable(false);
                    if (!this.isFinishing()) {
                        builder.show();
                    }
            } else if (resultCode == 231) {
                // 処理なし
            } else if (resultCode == 212) {
                handlePendingMail();
            } else if (resultCode == 224) {
                // Result 224 reads the cached QR ticket JSON; only the statuses "unused" and
                // "activated" lead to a ticket being opened, and any other status shows a generic
                // error.
                JSONObject maasTicketJson = TicketFileManager.cachedJson;
                String status = maasTicketJson.optString("status");
                if (status.equals("unused") || status.equals("activated")) {
                    String specificTicketCode = maasTicketJson.optString("ticket_code");
                    String childProductCode = maasTicketJson.optString("child_ticket_product_code");
                    int matchedIndex = -1;
                    if (TicketFileManager.purchasedTickets != null && !TicketFileManager.purchasedTickets.isEmpty() && ticketListView.getVisibility() == View.VISIBLE && autoSelectPending) {
                        for (int i = 0; i < TicketFileManager.purchasedTickets.size(); i++) {
                            if (((PurchasedTicket) TicketFileManager.purchasedTickets.get(i)).ticketCode.equals(specificTicketCode)) {
                                matchedIndex = i;
                                break;
                            }
                        }
                    }
                    boolean isActivated = status.equals("activated");
                    // The matched ticket is opened through a list click, with fromQr recording
                    // whether it was already activated.
                    if (matchedIndex >= 0) {
                        autoSelectPending = false;
                        fromQr = isActivated;
                        ticketListView.performItemClick(ticketListView.getAdapter().getView(matchedIndex, null, null), matchedIndex, ticketListView.getAdapter().getItemId(matchedIndex));
                    }
                    // A ticket code that matched nothing shows the missing-ticket alert once, as
                    // in result 170.
                    if (!TextUtils.isEmpty(ticketCode) && matchedIndex == -1 && ticketListView.getVisibility() == View.VISIBLE && autoSelectPending) {
                        autoSelectPending = false;
                        AlertDialog.Builder builder = new AlertDialog.Builder(self);
                        builder.setMessage(R.string.maas_ticket_param_missing);
                        builder.setPositiveButton(R.string.msg_ok, new CancelClickListener((byte) 8));
                        if (!this.isFinishing()) {
                            builder.show();
                        }
                    }
                } else {
                    TaggedAdapter.showAlert(this, getString(R.string.etc_error));
                }
            } else if (resultCode == 227) {
                // 処理なし
            } else {
                // Any unlisted result code shows the session alert text, or the generic error if
                // there is none.
                String errorText = SessionState.getAlertTextOrNull();
                if (errorText != null) {
                    TaggedAdapter.showAlert(this, errorText);
                } else {
                    TaggedAdapter.showAlert(this, getString(R.string.etc_error));
                }
            }
        }
    }
}
