/*
 * Drives the ticket purchase screen: it loads the ticket set, lets the user pick one, records the
 * choice in preferences and hands purchasing to BillingRouter or AppState2, then shows the expiry
 * date and remaining days. In Japanese locales, onResume starts a chain of server requests. Each
 * request pushes its request code onto signedDataQueue, and handleResult pops the oldest code to
 * decide the next step: 32 leads to 30 or 18, 30 loads tickets and connects billing, and 47
 * restores tickets. Other locales read the account from AppState2 and AccountService in
 * updateTicketStatus. State passes between steps through the static fields and the INAPP_BILLING_*
 * preferences, which clearCache wipes.
 */
package jp.co.draralor.nrkj.billing;

import androidx.core.app.NotificationCompat;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.FaqMessageActivity;
import jp.co.draralor.nrkj.config.SettingActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SessionState;
import unnamed.AppConfig;
import unnamed.AppDialogClickListener;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.AppState2;
import unnamed.ActionClickListener4;
import com.android.billingclient.api.BillingClient;
import unnamed.BillingRouter;
import unnamed.CommonUtils;
import unnamed.DeviceUtils;
import unnamed.PostedActionRunnable;
import unnamed.InAppTicketList;
import unnamed.LanguageUtils;
import jp.co.draralor.nrkj.config.AboutActivity;
import unnamed.MediaUtils;
import unnamed.MessageDialogClickListener;
import unnamed.MetadataHelper;
import unnamed.MultiRoleWrapper;
import unnamed.MultiTypeAdapter2;
import unnamed.PaymentDialogClickListener;
import unnamed.PaymentStatus;
import unnamed.PurchasableItem;
import unnamed.RunnableTask;
import unnamed.StringBuilderUtils;
import unnamed.StringUtils;
import unnamed.StringUtils2;
import unnamed.TaggedAdapter;
import unnamed.TaggedCallbackHandler;
import unnamed.TicketTask;
import unnamed.ThemeColors;
import unnamed.UrlRequestRunnable;
import unnamed.Account;
import unnamed.AccountService;

public class PlayBillingActivity extends BaseTabActivity {

    /**
     * Taken from the "pagevalue" extra and appended after "&" to the addenddate and createuser
     * URLs when not empty. Being static, it keeps its last value when a later launch lacks the
     * extra.
     */
    public static String pageValue = "";
    /**
     * Taken from the "LpText" extra and appended as "&lp=" to the same URLs. It is also static and
     * kept across launches when the extra is absent.
     */
    public static String lpText = "";
    /**
     * Set to true in handleResult once user creation (code 47) succeeds. showBillingError reads it
     * to decide whether to add help text and a close option.
     */
    public static boolean purchaseDone = false;
    /**
     * The ticket set shared by selectTicket and tryAddendDateRequest. It is filled from
     * AppState.lineIndex in handleResult case 30 and set back to null in onStop, so null means
     * onResume must reload it.
     */
    public static InAppTicketList ticketList = null;

    public static boolean cleared = false;

    /**
     * Backs the customListView list and is created in onCreate.
     */
    public MultiTypeAdapter2 ticketAdapter = null;
    /**
     * Created lazily in onResume on the non-Japanese path. purchaseTicket and updateTicketStatus
     * call getClass() on it, which throws NullPointerException when it is still null.
     */
    public AppState2 appState2;
    /**
     * Created only in handleResult case 30, so selectTicket and case 47 need that step to have run
     * before they call restoreTickets.
     */
    public BillingRouter billingRouter = null;
    public BillingClient billingClient = null;
    /**
     * Refreshed from AppState in onResume and in case 32. When it is empty, onResume asks for it
     * with request code 32 before anything else.
     */
    public String accountId;
    public String ticketId = "";

    /**
     * Removes the stored signed purchase data, the add-end-date flag, and the span, type and price
     * preferences, and resets ticket and fare state. The INAPP_BILLING_TICKET and
     * INAPP_BILLING_TRIALFLAG values saved by selectTicket are left in place. Without this,
     * tryAddendDateRequest could send an earlier purchase again.
     */
    public static void clearCache() {
        cleared = false;
        AppSettings.removePref("INAPP_BILLING_SIGNEDDATA");
        AppSettings.removePref("INAPP_BILLING_ADDENDDATE");
        AppSettings.removePref("INAPP_BILLING_TICKETSPAN");
        AppSettings.removePref("INAPP_BILLING_TICKETTYPE");
        AppSettings.removePref("INAPP_BILLING_TICKETPRICE");
        AppState.clearTicketState();
        AppState.clearFare("nonce");
    }

    /**
     * FIFO of request codes (18, 30, 32, 47, 124), each added just before its request starts.
     * handleResult polls the head, so results must come back in the order the requests were
     * queued. Code 124 has no case in handleResult, so its result is popped and nothing else
     * happens.
     */
    public final ArrayDeque<Integer> signedDataQueue = new ArrayDeque<>();

    /**
     * Only sets base-class fields: the layout to inflate and the resumeSaved flag.
     */
    @Override
    public final void initViews() {
        resumeSaved = true;
        contentLayoutId = R.layout.activity_playbilling;
    }

    /**
     * Asks the user to confirm a purchase. Confirming hands control to PaymentDialogClickListener
     * with tag 6. The isFinishing check avoids showing a dialog on an activity that is being torn
     * down, which Android rejects.
     */
    public final void confirmPurchase() {
        String title = AboutActivity.buildTitle(false, false, false);
        String message = self.getString(R.string.msg_tecket_snd_title) + self.getString(R.string.msg_tecket_purchase_mgs);
        if (!isFinishing()) {
            new AlertDialog.Builder(self).setIcon(R.drawable.icon)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(R.string.txt_inoke_photo, new PaymentDialogClickListener(this, (byte) 6))
                    .setNegativeButton(R.string.cancel, new AppDialogClickListener((byte) 2))
                    .create()
                    .show();
        }
    }

    /**
     * Shows a modal OK dialog that cannot be cancelled, so the user must press OK. That press
     * passes the close, purchaseDone and showClose flags to MessageDialogClickListener. Any open
     * progress dialog is dismissed first so the two are not stacked.
     */
    public final void showMessageDialog(String message, boolean close, boolean purchaseDone, boolean showClose) {
        if (isFinishing()) {
            return;
        }
        if (dialogShowing) {
            dismissProgressDialog();
        }
        String title = AboutActivity.buildTitle(false, false, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.icon).setMessage(message).setTitle(title);
        builder.setCancelable(false).setPositiveButton(android.R.string.ok, new MessageDialogClickListener(this, purchaseDone, showClose, close));
        builder.create();
        builder.show();
    }

    /**
     * Returns true only when it has sent the add-end-date request. The values stored by
     * selectTicket are the defaults. When the stored signed JSON parses and its productId matches
     * an entry in ticketList, that entry's span and type replace them. A JSONException is logged
     * and the stored values are kept.
     */
    public final boolean tryAddendDateRequest() {
        boolean displayHandled = false;
        int ticketSpan = AppSettings.getInt(0, "INAPP_BILLING_TICKETSPAN");
        String ticketCode = AppSettings.getStringOrDefault("INAPP_BILLING_TICKETTYPE", "");
        String signedData = AppSettings.getStringOrDefault("INAPP_BILLING_SIGNEDDATA", "");
        try {
            if (!TextUtils.isEmpty(signedData)) {
                JSONObject jsonObject = new JSONObject(signedData);
                String productId = jsonObject.getString("productId");
                if (MetadataHelper.isAccountInheriting()) {
                    MetadataHelper.logEventWithLabel("accountInheritingBillingBuy", productId);
                }
                if (ticketList != null) {
                    for (int index = 0; index < ticketList.tickets.size(); ++index) {
                        if (ticketList.tickets.get(index).productId.equals(productId)) {
                            ticketSpan = ticketList.tickets.get(index).span;
                            ticketCode = ticketList.tickets.get(index).type;
                            break;
                        }
                    }
                }
            }
        } catch (JSONException ignored) {
            AppHelper.logException(ignored);
        }

        // The request is sent only if the add-end-date flag is set and both a ticket type and
        // signed data are present. Otherwise the method returns false and onResume goes on with
        // its normal lookup.
        if (AppSettings.getBoolean2("INAPP_BILLING_ADDENDDATE", false) && !ticketCode.isEmpty() && !signedData.isEmpty()) {
            final LinearLayout refreshingText = (LinearLayout) this.findViewById(R.id.layoutloading);
            String loginQuery = SettingActivity.getLoginQuery().concat(SettingActivity.buildUrl("&", false, false, true));

            // The login query's first character is dropped and replaced with "?", which makes it
            // the start of the query string.
            StringBuilder baseUrl = (new StringBuilder("https://ssl.transit-app.example/nplusreg-android/addenddate.cgi"))
                    .append("?".concat(loginQuery.substring(1)));
            // Day tickets send their span as "&days=" and all other types as "&mons=". Example: a
            // stored span of 3 with the day type gives a days parameter built from 3.
            if (ticketCode.equals(self.getString(R.string.msg_ipass_day))) {
                baseUrl.append(StringUtils.formatParam(ticketSpan, "&days="));
            } else {
                baseUrl.append(StringUtils.formatParam(ticketSpan, "&mons="));
            }
            // The whole signed JSON is URL-encoded into a single json parameter.
            baseUrl.append(CommonUtils.appendEncoded(signedData, new StringBuilder("&json=")));
            baseUrl.append("&inappv=3");
            baseUrl.append(AppSettings.freeParam);
            String addendDateUrl = baseUrl.toString();
            if (!pageValue.isEmpty()) {
                addendDateUrl = StringUtils2.appendText(addendDateUrl, "&").append(pageValue).toString();
            }

            if (!lpText.isEmpty()) {
                addendDateUrl = StringUtils2.appendText(addendDateUrl, "&lp=").append(lpText).toString();
            }
            // The title is set before the request is posted, so the request sees the registration
            // message.
            this.titleResId = R.string.txt_msg_regist;
            this.runOnUiThread(new UrlRequestRunnable(this, addendDateUrl, (byte) 0));
            this.refreshList();
            this.runOnUiThread(new RunnableTask((byte) 29, refreshingText));
            displayHandled = true;
        }
        return displayHandled;
    }

    /**
     * The help text and the showClose option are added only when no purchase has completed in this
     * process. The cache is cleared so the failed purchase data is not sent again, and the loading
     * layout is hidden. The close flag is true only when the end-date value is above 365.
     * Afterwards, every notification from this app is cancelled, including the one from
     * showNotification.
     */
    public final void showBillingError(String alertMessage) {
        LinearLayout refreshingText = (LinearLayout) this.findViewById(R.id.layoutloading);
        boolean purchaseDone = PlayBillingActivity.purchaseDone;

        boolean showClose = false;
        if (!purchaseDone) {
            alertMessage = StringBuilderUtils.startBuilder(alertMessage)
                    .append(this.getString(R.string.share_help)).toString();
            showClose = true;
        }

        clearCache();
        this.refreshList();
        refreshingText.setVisibility(View.GONE);

        boolean close = SessionState.getEndDateValue() > 365;
        this.showMessageDialog(alertMessage, close, PlayBillingActivity.purchaseDone, showClose);
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Queues code 18 before starting TicketTask with an empty URL. handleResult then treats the
     * result as the account login or expiry check.
     */
    public final void requestAccountLogin() {
        this.titleResId = R.string.txt_msg_exec;
        this.signedDataQueue.add(18);
        this.httpTask = new TicketTask(this);
        this.httpTask.execute(this, "", 18);
    }

    /**
     * Queues code 30. Its result makes handleResult load ticketList and connect BillingRouter.
     */
    public final void requestTicketRegistration() {
        this.titleResId = R.string.txt_msg_linedata_get;
        this.signedDataQueue.add(30);
        this.httpTask = new TicketTask(this);
        this.httpTask.execute(this, "", 30);
    }

    /**
     * Clears the cache first so that no signed data from an earlier purchase stays stored. The
     * getClass() call throws at once if appState2 is null, before the purchase is handed to
     * AppState2.instance with callback tag 3.
     */
    public final void purchaseTicket(PurchasableItem purchasableItem, String payload) {
        clearCache();
        appState2.getClass();
        AppState2.instance.purchase(purchasableItem, payload, new TaggedCallbackHandler((byte) 3, this));
    }

    /**
     * Posts a "billing finished" notification on the channel created in onCreate. Tapping it
     * reopens this activity.
     */
    public final void showNotification() {
        Random random = new Random();
        // A random value plus 2 is used both as the PendingIntent request code and as the
        // notification id. Each call therefore usually gets its own notification rather than
        // replacing the last one.
        int requestIdentifier = random.nextInt(Integer.MAX_VALUE);
        NotificationManager isSubscriptionActive = (NotificationManager) this.getSystemService("notification");
        Intent intent = new Intent(this, PlayBillingActivity.class);
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions, and
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing match.
        PendingIntent pendingIntent = PendingIntent.getActivity(self, requestIdentifier + 2, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), AppSettings.getPfIconResId());
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(self, this.getString(R.string.notification_channel_id_finish));

        notificationBuilder.setDefaults(5);
        notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        notificationBuilder.setLargeIcon(bitmap);
        notificationBuilder.setContentTitle(this.getString(R.string.billingis_finish_title));
        notificationBuilder.setContentText(this.getString(R.string.msg_tecket_title));
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(this.getString(R.string.billingis_finish_title));
        notificationBuilder.setStyle(style);
        notificationBuilder.setSubText(this.getString(R.string.billingis_finish_title));
        notificationBuilder.setContentIntent(pendingIntent);
        if (isSubscriptionActive != null) {
            isSubscriptionActive.notify(requestIdentifier + 2, notificationBuilder.build());
        }
    }

    /**
     * Out-of-range indices and a null ticketList are ignored. Example: with 3 tickets, indices 0
     * to 2 proceed and 3 does nothing.
     */
    public final void selectTicket(int selectedIndex) {
        if (ticketList != null && ticketList.tickets.size() > selectedIndex && selectedIndex >= 0) {
            String productId = ticketList.tickets.get(selectedIndex).productId;
            int ticketSpan = ticketList.tickets.get(selectedIndex).span;
            String ticketCode = ticketList.tickets.get(selectedIndex).type;
            int trialFlag = ticketList.tickets.get(selectedIndex).trialFlag;
            int ticketPrice = ticketList.tickets.get(selectedIndex).price;
            // A month ticket is refused while the end-date value is above 3. The alert joins the
            // ticket label, the unavailable text, the number 3 and the days suffix.
            if (SessionState.getEndDateValue() > 3 && ticketCode.equals(this.getString(R.string.msg_ipass_month))) {
                String message = String.format(Locale.getDefault(), "%s%s%d%s", ticketList.labelAt(selectedIndex), self.getString(R.string.happy_days_msg_unavailable_use_90), 3, self.getString(R.string.happy_days_msg_days));
                TaggedAdapter.showAlert(self, message);
            } else {
                if (MetadataHelper.isAccountInheriting()) {
                    MetadataHelper.logEventWithLabel("accountInheritingBillingSelect", productId);
                }
                // Saves the chosen ticket for later steps and removes old signed data, so
                // tryAddendDateRequest cannot pair the new choice with an earlier purchase.
                AppSettings.saveString("INAPP_BILLING_TICKET", productId);
                AppSettings.saveInt(ticketSpan, "INAPP_BILLING_TICKETSPAN");
                AppSettings.saveString("INAPP_BILLING_TICKETTYPE", ticketCode);
                AppSettings.saveInt(trialFlag, "INAPP_BILLING_TRIALFLAG");
                AppSettings.saveInt(ticketPrice, "INAPP_BILLING_TICKETPRICE");
                AppSettings.removePref("INAPP_BILLING_SIGNEDDATA");
                // With no complete jid/passwd pair and no storage id, a user must be created first
                // (code 47). Case 47 in handleResult then calls restoreTickets. Otherwise tickets
                // are restored at once.
                if ((TextUtils.isEmpty(AppSettings.getStringOrDefault("jid", ""))
                        || TextUtils.isEmpty(AppSettings.getStringOrDefault("passwd", "")))
                        && TextUtils.isEmpty(AppSettings.getStorageId())) {
                    int requestCode = 47;
                    StringBuilder urlBuilder = new StringBuilder("https://ssl.transit-app.example/nplusreg-android/createuser.cgi")
                            .append("?random=1")
                            .append("&edataflg=1");
                    urlBuilder.append(AppSettings.freeParam);
                    urlBuilder.append("&allpayflg=1");
                    String url = urlBuilder.toString();
                    if (!pageValue.isEmpty()) {
                        url = StringUtils2.appendText(url, "&").append(pageValue).toString();
                    }
                    if (!lpText.isEmpty()) {
                        url = StringUtils2.appendText(url, "&lp=").append(lpText).toString();
                    }
                    this.signedDataQueue.add(requestCode);
                    this.httpTask = new TicketTask(this);
                    this.httpTask.execute(this, url, requestCode);
                } else {
                    billingRouter.restoreTickets();
                }
            }
        }
    }

    /**
     * Builds a URL whose subject is the encoded identity code. The body holds the acknowledge text
     * plus the registration id, uuid, current time and support info, all URL-encoded together.
     * Code 124 is queued so that handleResult's queue stays in step, even though it has no case
     * for that code.
     */
    public final void sendAcknowledgeMail(String identityCode, String acknowledgeText) {
        StringBuilder urlBuilder = StringUtils2.appendText(
                CommonUtils.appendEncoded(identityCode, new StringBuilder("https://ssl-stg.transit-app.example/app/acknowledge?subject=")),
                "&body=");
        StringBuilder bodyBuilder = StringUtils.appendLabel(acknowledgeText, "\nRegistrationId:").append(AppSettings.getRegistrationId());
        bodyBuilder.append("\nuuid:").append(AppConfig.getUuid(false));
        bodyBuilder.append("\nTime:").append(AppHelper.formatDateTime(-1L));
        bodyBuilder.append(FaqMessageActivity.getSupportInfo(true));
        urlBuilder.append(MediaUtils.urlEncode(bodyBuilder.toString()));
        String url = urlBuilder.toString();

        int requestCode = 124;
        this.signedDataQueue.add(requestCode);

        this.runOnUiThread(new UrlRequestRunnable(this, url, (byte) 1));
    }

    /**
     * Fills the period and status views from the stored end date. Without a complete jid/passwd
     * pair and without a storage id, it shows "---" and a blank status and returns.
     */
    public final void updateExpiryView() {
        TextView firstTextView = (TextView) findViewById(R.id.periodTextView);
        TextView secondTextView = (TextView) findViewById(R.id.statusTextView);
        String firstText ="";
        String secondText = "";
        Calendar authorizeInfo = SessionState.loadEndDate();
        int remainingDays = SessionState.getEndDateValue();
        String jid = AppSettings.getStringOrDefault("jid", "");
        String passwd = AppSettings.getStringOrDefault("passwd", "");
        String storageID = AppSettings.getStorageId();
        if ((TextUtils.isEmpty(jid) || TextUtils.isEmpty(passwd)) && TextUtils.isEmpty(storageID)) {
            showEmptyStatus(false);
            return;
        }
        if (authorizeInfo != null || MetadataHelper.isAccountInheriting()) {
            if (MetadataHelper.isAccountInheriting()) {
                // For account inheriting, the limit comes from ACCOUNT_INHERITING_LIMIT and
                // defaults to now, which gives 0 days. The day count truncates toward zero.
                // Example: 36 hours ahead is 129600000 / 86400000 = 1 day, while 12 hours past
                // gives 0 and shows the "today" text.
                Calendar exceedDate = Calendar.getInstance();
                long currentTimeExceed = AppSettings.getLong2(System.currentTimeMillis(), "ACCOUNT_INHERITING_LIMIT");
                exceedDate.setTimeInMillis(currentTimeExceed);
                firstText = AppHelper.formatCalendar(getString(R.string.expire_day_f0), exceedDate);
                long limitMillis = exceedDate.getTimeInMillis();
                exceedDate.setTimeInMillis(System.currentTimeMillis());
                remainingDays = (int) ((limitMillis - exceedDate.getTimeInMillis()) / 86400000L);
            } else {
                // When a service note or ticket index is present, the date gets a second line with
                // the searchday_buy text.
                if (!AppState.hasValidServiceNote() && !AppState.hasTicketIndex()) {
                    if (authorizeInfo != null) {
                        firstText = String.format(Locale.getDefault(), "%d/%d/%d %s",
                                authorizeInfo.get(Calendar.YEAR),
                                CommonUtils.getCalendarFieldOffset(authorizeInfo, Calendar.MONTH, 1),
                                authorizeInfo.get(Calendar.DATE),
                                AppHelper.getWeekdayName(authorizeInfo)
                        );
                    }
                } else {
                    if (authorizeInfo != null) {
                        firstText = String.format(
                                Locale.getDefault(),
                                "%d/%d/%d %s\n%s",
                                authorizeInfo.get(Calendar.YEAR),
                                CommonUtils.getCalendarFieldOffset(authorizeInfo, Calendar.MONTH, 1),
                                authorizeInfo.get(Calendar.DATE),
                                AppHelper.getWeekdayName(authorizeInfo),
                                getString(R.string.searchday_buy));
                    }
                }
            }
            // The period view is left unchanged when there is no end date and the account is not
            // inheriting.
            firstTextView.setText(firstText);
        }
        // A positive count shows the remaining days, zero shows the "today" text, and a negative
        // count shows expired.
        if (remainingDays > 0) {
            secondText = String.format(Locale.getDefault(), "%s%d%s",
                    self.getResources().getString(R.string.remaining),
                    remainingDays, self.getResources().getString(R.string.day_uti));
        } else if (remainingDays == 0) {
            secondText = self.getString(R.string.exceed_today);
        } else {
            secondText = self.getString(R.string.license_expired);
        }
        secondTextView.setText(secondText);
    }

    /**
     * Creates the notification channel that showNotification uses, reads the launch extras, styles
     * the toolbar and rows, and attaches the ticket adapter. Toolbar setup errors are caught and
     * ignored so that they cannot stop the screen from opening.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        previousActivity = this;
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(new NotificationChannel(this.getString(R.string.notification_channel_id_finish), this.getString(R.string.notification_channel_id_finish_name), 4));
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Each static value is replaced only when its key is present. Otherwise the value from
            // an earlier launch stays.
            if (extras.containsKey("pagevalue")) {
                pageValue = extras.getString("pagevalue");
            }
            if (extras.containsKey("LpText")) {
                lpText = extras.getString("LpText");
            }
            if (extras.containsKey("TICKETID")) {
                ticketId = extras.getString("TICKETID");
            }
        }
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        try {
            toolbar.setTitle(R.string.msg_tecket_title);
            this.setTitle(R.string.msg_tecket_title);
            if (this.getSupportActionBar() != null) {
                this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                this.getSupportActionBar().setHomeButtonEnabled(true);
            }
        } catch (Exception ignored1) {
        }

        try {
            this.findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception ignored2) {
        }

        if (DeviceUtils.shouldHideToolbar() && toolbar != null) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception ignored3) {
            }
        }
        this.findViewById(R.id.activity_playbilling_row_00).setBackgroundColor(ThemeColors.getRowColor());
        this.findViewById(R.id.activity_playbilling_row_01).setBackgroundColor(ThemeColors.getRowColor());
        // Outside Japanese locales the location, cell, web and reset views are hidden.
        if (!LanguageUtils.isJapanese()) {
            this.findViewById(R.id.locationview).setVisibility(View.GONE);
            this.findViewById(R.id.cellview).setVisibility(View.GONE);
            this.findViewById(R.id.webview).setVisibility(View.GONE);
            this.findViewById(R.id.resetview).setVisibility(View.GONE);
            this.findViewById(R.id.btnreset).setVisibility(View.GONE);
        }
        ListView listView = (ListView) this.findViewById(R.id.customListView);
        ticketAdapter = new MultiTypeAdapter2(this, self, (byte) 4);
        listView.setAdapter(ticketAdapter);
        this.refreshList();
        View layoutForMarsh = findViewById(R.id.layoutformash);
        int visibilityLayoutForMarsh = MetadataHelper.isAccountInheriting() ? View.VISIBLE : View.GONE;
        layoutForMarsh.setVisibility(visibilityLayoutForMarsh);
        // When OtherPay is 1, shows a dialog that can be closed only through its web-purchase
        // button (PaymentDialogClickListener tag 4). Back and outside taps are disabled.
        int displayStyleOtherPay = AppSettings.getInt(0, "OtherPay");
        if (displayStyleOtherPay == 1 && !this.isFinishing()) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this).setIcon(AppSettings.getPfIconResId())
                    .setTitle(R.string.agree_tin_otherpay)
                    .setMessage(R.string.msg_webpurchase_mgs)
                    .setPositiveButton(R.string.txt_webpurchase,
                            new PaymentDialogClickListener(this, (byte) 4));
            Dialog otherPayDialog = dialogBuilder.setCancelable(false).create();
            otherPayDialog.setCanceledOnTouchOutside(false);
            otherPayDialog.show();
        }
        this.findViewById(R.id.resetview).setOnClickListener(new ActionClickListener4((byte) 13, this));
    }

    /**
     * Releases the billing connection if one was set.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.billingClient != null) {
            this.billingClient.endConnection();
        }
    }

    /**
     * The home arrow closes the screen, and the event still goes on to the superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // onStop clears ticketList, so every return to the foreground reloads the ticket data.
        // Japanese locales use the server lookup, and other locales use the AppState2 account
        // path.
        if (ticketList == null) {
            // A pending add-end-date request takes precedence. Without an account id, code 32
            // fetches one first. Otherwise the credential check picks ticket loading (30) or login
            // (18), the same choice handleResult makes after 32.
            if (LanguageUtils.isJapanese()) {
                accountId = AppState.getAccountId();
                if (!this.tryAddendDateRequest()) {
                    if (TextUtils.isEmpty(accountId)) {
                        this.titleResId = R.string.txt_msg_lineid_get;
                        this.signedDataQueue.add(32);
                        this.httpTask = new TicketTask(this);
                        this.httpTask.execute(this, "", 32);
                    } else {
                        String jid = AppSettings.getStringOrDefault("jid", "");
                        String passwd = AppSettings.getStringOrDefault("passwd", "");
                        String storageID = AppSettings.getStorageId();
                        if ((TextUtils.isEmpty(jid) || TextUtils.isEmpty(passwd)) && TextUtils.isEmpty(storageID)) {
                            this.requestTicketRegistration();
                        } else {
                            this.requestAccountLogin();
                        }
                    }
                }
            } else {
                // AppState2 is created and initialised only when needed. A connected instance
                // updates the status right away, and otherwise the account is refreshed through
                // callback tag 25.
                if (this.appState2 == null) {
                    this.appState2 = new AppState2((byte) 24);
                }
                if (AppState2.instance == null) {
                    this.appState2.init(this.getApplication());
                }
                this.appState2.getClass();
                if (AppState2.instance.isConnected()) {
                    this.updateTicketStatus(true);
                } else {
                    this.appState2.getClass();
                    AppState2.instance.refreshAccount(new MultiRoleWrapper((byte) 25, this));
                }
            }
        }
    }

    /**
     * Dropping ticketList makes onResume reload ticket data the next time the screen is shown.
     */
    @Override
    public final void onStop() {
        super.onStop();
        if (ticketList != null) {
            ticketList = null;
        }
    }

    /**
     * Shows expiry from the AccountService account. A subscription that is not of billing origin
     * is skipped entirely, and any exception is logged.
     */
    public final void updateTicketStatus(boolean refresh) {
        TextView firstTextView = (TextView) findViewById(R.id.periodTextView);
        TextView secondTextView = (TextView) findViewById(R.id.statusTextView);

        try {
            appState2.getClass();
            Account accountInfo = AccountService.getInstance().accountStore.account;
            if (accountInfo != null) {
                PaymentStatus paymentStatus = accountInfo.paymentStatus;
                boolean isSubscription = paymentStatus.isSubscription;
                int day_payment;
                if (!isSubscription || paymentStatus.isBillingOrigin) {
                    Objects.toString(paymentStatus);
                    paymentStatus.isExpired();
                    // When there is no expiry, the screen shows "---" and expired.
                    if (paymentStatus.hasExpiry()) {
                        Calendar warningCal = Calendar.getInstance();
                        String warningTxt = "---";
                        Date date = new Date();
                        date.setTime(paymentStatus.expiryTimestamp);
                        warningCal.setTime(date);
                        String periodTxt = AppHelper.formatCalendar(getString(R.string.expire_day_f0), warningCal);
                        String statusTxt = "";
                        day_payment = paymentStatus.daysUntilExpiry();
                        // At 365 or more days, a dialog is shown and the method returns before the
                        // views are set or the account is refreshed.
                        if (day_payment >= 365) {
                            String text_message = getString(R.string.msg_over_year_later, "\n" + periodTxt) + getString(R.string.msg_over_year_later_0);
                            showMessageDialog(text_message, true, false, false);
                            return;
                        }
                        if (isSubscription && !paymentStatus.isExpired()) {
                            periodTxt = periodTxt + "\n" + getString(R.string.searchday_buy);
                        }
                        // When expired, the period shows "---". A negative day count that is not
                        // expired leaves the status blank.
                        if (paymentStatus.isExpired()) {
                            statusTxt = this.self.getString(R.string.expired);
                        } else {
                            if (day_payment > 0) {
                                statusTxt = getString(R.string.remaining_license_, day_payment);
                            } else {
                                if (day_payment == 0) {
                                    statusTxt = this.self.getString(R.string.exceed_today);
                                }
                            }
                            warningTxt = periodTxt;
                        }
                        firstTextView.setText(warningTxt);
                        secondTextView.setText(statusTxt);
                        // An active subscription ends here with a dialog, so the refresh below
                        // never runs for it.
                        if (isSubscription && !paymentStatus.isExpired()) {
                            this.showMessageDialog(getString(R.string.msg_https_mgs), true, false, false);
                            return;
                        }
                    } else {
                        firstTextView.setText("---");
                        secondTextView.setText(this.self.getString(R.string.expired));
                    }
                    // Refreshes the account through the same callback tag 25 that onResume uses.
                    if (refresh) {
                        appState2.getClass();
                        AppState2.instance.refreshAccount(new MultiRoleWrapper((byte) 25, this));
                    }
                }
            }
        } catch (Exception exception) {
            AppHelper.logException(exception);
        }
    }

    /**
     * Resets both views. The status shows expired only when asked, and is blank otherwise.
     */
    public final void showEmptyStatus(boolean expired) {
        TextView periodTextView = (TextView) findViewById(R.id.periodTextView);
        TextView statusTextView = (TextView) findViewById(R.id.statusTextView);
        periodTextView.setText("---");
        statusTextView.setText(expired ? self.getString(R.string.expired) : "");
    }


    /**
     * Posts the list refresh to the UI thread and logs any exception instead of letting it
     * propagate.
     */
    public final void refreshList() {
        try {
            this.runOnUiThread(new PostedActionRunnable((byte) 0, this));
        } catch (Exception ex) {
            AppHelper.logException(ex);
        }
    }

    @Override
    public final void loadData() {

    }

    /**
     * result must be an Integer; it is cast before the guards. Each result is paired with the
     * oldest queued request code, and the switch on that code picks the next step.
     */
    @Override
    public final void handleResult(Object result) {
        int idx = -1;
        int resultCode = (Integer) result;
        if (self == null || this.signedDataQueue.isEmpty()) {
            return;
        }
        Integer requestCode = this.signedDataQueue.poll();
        if (requestCode == null) {
            return;
        } else {
            idx = requestCode.intValue();
        }
        switch (idx) {
            // The result code is ignored here. Tickets come from AppState.lineIndex, and billing
            // is connected with false.
            case 30:
                // 利用可能なチケットのセットを取得
                PlayBillingActivity.ticketList = AppState.lineIndex;
                this.billingRouter = new BillingRouter(this, (byte) 2);
                this.billingRouter.connectBilling(false);
                return;

            case 31:
                // Success still ends in showBillingError, with the rinmax message after refreshing
                // the expiry view. Code 9 reports the stored alert, and any other code offers a
                // retry through listener tag 5.
                if (resultCode == 0) {
                    this.updateExpiryView();
                    this.showBillingError(self.getString(R.string.mgs_rinmax));
                } else {
                    String alertMessage = this.alertMessage;
                    if (resultCode == 9) {
                        this.showBillingError(alertMessage);
                    } else {
                        if (this.isFinishing()) {
                            return;
                        }
                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                        dialogBuilder.setIcon(R.drawable.icon);
                        String titlex = AboutActivity.buildTitle(false, false, false);
                        dialogBuilder.setTitle(titlex);
                        dialogBuilder.setMessage(alertMessage);
                        dialogBuilder.setPositiveButton(this.getString(R.string.authorize_again), new PaymentDialogClickListener(this, (byte) 5));
                        dialogBuilder.create();
                        dialogBuilder.show();
                    }
                }
                return;

            case 32:
                // On success the credential check chooses ticket loading (30) or login (18). On
                // failure the session alert text is shown.
                if (resultCode == 0) {
                    accountId = AppState.getAccountId();
                    String jid = AppSettings.getStringOrDefault("jid", "");
                    String passwd = AppSettings.getStringOrDefault("passwd", "");
                    String storageID = AppSettings.getStorageId();
                    if ((TextUtils.isEmpty(jid) || TextUtils.isEmpty(passwd)) && TextUtils.isEmpty(storageID)) {
                        this.requestTicketRegistration();
                    } else {
                        this.requestAccountLogin();
                    }
                } else {
                    TaggedAdapter.showAlert(this.self, SessionState.getAlertTextOrNull());
                }
                return;

            case 47:
                // ユーザ登録
                if (resultCode == 0) {
                    // Marks a purchase as done before restoring, so a later showBillingError
                    // leaves out the help text.
                    purchaseDone = true;
                    this.billingRouter.restoreTickets();
                } else {
                    TaggedAdapter.showAlert(self, SessionState.getAlertTextOrNull());
                }
                return;

            case 18:
                // Codes 0 and 100, and any code while inheriting, count as success. Code 11 shows
                // the expired empty status and continues to the tail. Any other failure shows the
                // alert and stops.
                if (resultCode != 0 && resultCode != 100 && !MetadataHelper.isAccountInheriting()) {
                    this.showEmptyStatus(resultCode == 11);
                    if (resultCode != 11) {
                        showMessageDialog(this.alertMessage, true, false, false);
                        return;
                    }
                } else {
                    this.updateExpiryView();
                    // With 365 or more days left, the date is shown in a dialog and ticket loading
                    // is skipped.
                    if (SessionState.getEndDateValue() >= 365) {
                        try {
                            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd '('E')'", Locale.getDefault());
                            Calendar expiry = SessionState.loadEndDate();
                            if (expiry != null) {
                                String expireBuf = dateFormat.format(expiry.getTime());
                                String text_message = getString(R.string.line_date) + "\n" + expireBuf + getString(R.string.msg_over_year_later_1);
                                showMessageDialog(text_message, true, false, false);
                            }
                        } catch (NullPointerException exception) {
                            AppHelper.logException(exception);
                        }
                        return;
                    }
                }
                // With no service note and no ticket index, ticket loading (30) is requested.
                // Otherwise the https message is shown.
                if (!AppState.hasValidServiceNote() && !AppState.hasTicketIndex()) {
                    this.requestTicketRegistration();
                } else {
                    this.showMessageDialog(getString(R.string.msg_https_mgs), true, false, false);
                }
            default:
        }
    }
}
