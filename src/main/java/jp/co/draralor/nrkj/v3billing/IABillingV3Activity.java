/*
 * Runs the ticket purchase screen, from loading the user's term and the ticket list through to
 * asking the server to grant the term for a completed purchase. Every server reply arrives in
 * handleResult. There a switch on the shared requestCode field picks the next step, such as
 * setting up billing, requesting tickets, comparing inventory on a worker thread, launching a
 * purchase or clearing a finished grant. Static helpers take the activity as a parameter and are
 * called from the listener classes this screen attaches. Preferences with the INAPP_BILLING_
 * prefix carry the chosen ticket and the purchase state between selectTicket, requestPurchase and
 * restoreTicketState, so a grant can still be retried after the screen is recreated.
 */
package jp.co.draralor.nrkj.v3billing;

import unnamed.AppSettings;
import unnamed.SessionState;
import unnamed.AppHelper;
import unnamed.TransitUtils;
import unnamed.TicketTask;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import dialog.DialogContextHelper;
import dialog.DialogUtils;
import jp.co.draralor.nrkj.PrefUtil;
import jp.co.draralor.nrkj.PreferenceUtil;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.StringUtil;
import jp.co.draralor.nrkj.billing.BillingInventory;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.FaqMessageActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.shared.DebugLog;
import jp.co.draralor.nrkj.theme.ThemeColors;
import jp.co.draralor.nrkj.v3billing.util.BillingHelper;
import jp.co.draralor.nrkj.v3billing.util.BuyListener;
import jp.co.draralor.nrkj.v3billing.util.ConsumeFinishedListener;
import jp.co.draralor.nrkj.v3billing.util.InventoryListener;
import jp.co.draralor.nrkj.v3billing.util.PurchaseFinishedListener;
import jp.co.draralor.nrkj.v3billing.util.SkuItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ticket purchase screen. One requestCode field routes every TicketTask result through
 * onServerResult, so each new request overwrites the previous code. The usual order is: security
 * key (32) if missing, billing setup, end date (18), ticket list (30), background comparison,
 * purchase, then the term grant (31).
 */
public class IABillingV3Activity extends BaseTabActivity {

    /**
     * Set to true when request 47 (temporary user) succeeds, and passed to handleTermEnded as the
     * bOthers argument for the final alert; being static, it outlives a single activity instance.
     */
    private static boolean trialFlag;
    /**
     * Both are static and are filled only from the "pagevalue" and "LpText" extras, so a launch
     * without those keys keeps the values from an earlier launch; both are appended to the grant
     * and temporary-user request URLs.
     */
    static String pageValue = "";
    static String lpText = "";
    private ListView ticketListView;
    /**
     * Set by restoreTicketState to true only when the pending purchase matches a loaded ticket
     * whose SKU id contains ".wifi.".
     */
    boolean addEndDateShown = false;
    /**
     * Copied from SessionState on resume and after request 32 succeeds, then handed to the
     * BillingHelper constructor in startBillingSetup.
     */
    String securityKey;
    /**
     * Holds the code of the most recently started TicketTask (18, 30, 31, 32 or 47 here), and
     * handleResult reads it to decide how to interpret the reply.
     */
    int requestCode;
    /**
     * Created in startBillingSetup and disposed in onDestroy; requestPurchase, the case-30
     * comparison and onActivityResult all go through it.
     */
    BillingHelper tmpmHelper;
    BuyListener mBuyListener = null;
    BillingInventory billingInventory = null;
    /**
     * alertSkuInfo shows its dialog only when this is true; this class resets it to false in
     * onCreate and in startBillingSetup.
     */
    boolean skuInfoShown = false;
    /**
     * Static flag that is set to true just before a purchase flow starts and set back to false in
     * onCreate and clearBillingPrefs.
     */
    static boolean purchased;
    /**
     * These selling* fields are copied by selectTicket from the tapped ticket and are written to
     * preferences before any confirmation dialog appears.
     */
    String sellingSkuId;
    String sellingSkuType;
    int sellingTicketSpan;
    int sellingTrialFlag;
    int sellingTicketPrice;
    /**
     * A null value means the list has not been loaded; onResume starts loading only in that case,
     * and onStop nulls it, so each return to the screen loads it again.
     */
    static TicketList tickets;   // Ticket情報記憶
    /**
     * Each listener is built with this activity, so the callbacks from the billing helper come
     * back into this instance.
     */
    InventoryListener tmpListener = new TicketInventoryListener(this);
    TicketAdapter tickAda = null;
    PurchaseFinishedListener orderListener = new TicketPurchaseListener(this);
    ConsumeFinishedListener consumeListener = new TicketConsumeListener(this);
    /**
     * Records the flag argument of the most recent alertTermValidity call.
     */
    boolean termAlertFlag = false;

    /** Set in initViews: this screen shows its own toolbar. */
    boolean showToolbar;

    /* (非 Javadoc)
     * @see jp.co.draralor.nrkj.common.BaseTabActivity#initViews()
     */
    @Override
    public final void initViews() {
        showToolbar = true;
        contentLayoutId = R.layout.in_app_billing_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();

        // Reset before the base class runs, so every new instance starts with no purchase in
        // progress.
        purchased = false;

        super.onCreate(savedInstanceState);

        // Only keys that are present overwrite the static values.
        if( extras != null ){
            if( extras.containsKey("pagevalue") == true ){
            	pageValue  = extras.getString("pagevalue");
            }
            if( extras.containsKey("LpText") == true ){
            	lpText = extras.getString("LpText");
            }
        }

        // ActionBar Activity
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Failures while setting the title and up button are swallowed, so a missing action bar
        // does not stop the screen from opening.
        try {
            toolbar.setTitle(R.string.menu_purchase_ticket);
            setTitle(R.string.menu_purchase_ticket);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar();
        }catch (Exception e){}
        try {
            findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor(getApplicationContext()));
        }catch (Exception e){}
        findViewById(R.id.in_app_billing_limit).setBackgroundColor(ThemeColors.getSectionColor(getApplicationContext()));
        findViewById(R.id.in_app_billing_ticket).setBackgroundColor(ThemeColors.getSectionColor(getApplicationContext()));

        DebugLog.debug("IABillingV3Activity lpPageValue=" + (pageValue != null ? pageValue : ""));
        DebugLog.debug("IABillingV3Activity lpText=" + (lpText != null ? lpText : ""));
        skuInfoShown = false;

        ticketListView = findViewById(R.id.ListviewTickets);
        tickAda = new TicketAdapter(this);
        ticketListView.setAdapter(tickAda);
        // 付与申請未完了の場合の復活可能方法を用意
        Button restoreButton = findViewById(R.id.RestoreButton);

        ticketListView.setOnItemClickListener(new TicketClickListener(this));
        restoreButton.setOnClickListener(new RestoreClickListener(this));

        // When the OtherPay preference is 1, a non-cancelable dialog is shown and the rest of
        // onCreate is skipped; the list and restore listeners are already attached by this point.
        if( PreferenceUtil.getInt(context, "OtherPay", 0) == 1 ){
        	if (isFinishing())
	            return;
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                                            .setIcon(PrefUtil.getAppIconResId(getApplicationContext()))
                                            .setTitle(R.string.pref_billing_title)
                                            .setMessage(R.string.alert_valid_other_pay)
                                            .setPositiveButton(R.string.ok, new OtherPayOkListener(this))
                                            .setCancelable(false).create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        	return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading is skipped while a ticket list is held; because onStop clears it, this whole
        // sequence runs again after each stop.
        if (tickets == null) {
        	securityKey = SessionState.getSecurityKey();
            // A pending grant takes priority: when restoreTicketState has started request 31,
            // neither billing setup nor ticket loading starts here.
            if (restoreTicketState() == true) {
                return;
            }
            // Without a key, request 32 fetches one, and handleResult case 32 then continues with
            // startBillingSetup.
            if (securityKey == null || securityKey.equals("")) {
                DebugLog.debug("getSecurityKey");
                titleResId = R.string.progress_get_information;
                requestCode = 32;
                httpTask = new TicketTask(this);
                httpTask.execute(this, "", Integer.valueOf(requestCode));
                return;
            }
            startBillingSetup();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Clearing the list forces onResume to run the key, setup and ticket sequence again when
        // the screen returns.
        if (tickets != null) {
            tickets = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();;

        // Disposing releases the billing connection held by the helper; nulling the field stops
        // later calls from reaching a disposed helper.
        if (tmpmHelper != null) {
            // Don;t forget to destroy the helper.
            tmpmHelper.dispose();
            tmpmHelper = null;
        }
    }

    @Override
    public final void loadData() {
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void handleResult(Object result) {
        // result must be an Integer result code; 0 means success. A null context means the screen is
        // already gone.
        int ret = (Integer) result;
        if (context == null) {
            return;
        }

        // The switch reads the field rather than a code carried in the result, so the field must
        // still hold the code of the request that produced this reply.
        switch (requestCode) {
        case 32: // セキュリティキー取得
            if (ret == 0) {
                securityKey = SessionState.getSecurityKey();
                startBillingSetup();
            } else {
				DialogUtils.showMessage(context, DialogContextHelper.getTitle(context), SessionState.getAlertTextOrNull());
            }
            break;

        // Codes 33 and 47 both continue to requestPurchase on success; 47 also sets trialFlag,
        // which later reaches the final term alert.
        case 33:
            if (ret == 0) {
                requestPurchase();
            } else {
                DialogUtils.showMessage(context, DialogContextHelper.getTitle(context), SessionState.getAlertTextOrNull());
            }
            break;

        case 47: // 無料トライアル
            if (ret == 0) {
                trialFlag = true;
                requestPurchase();
            } else {
				DialogUtils.showMessage(context, DialogContextHelper.getTitle(context), SessionState.getAlertTextOrNull());
            }
            break;

        case 30: // チケット一覧取得
            // The return code is not checked here; the comparison runs only when SessionState
            // holds an inventory and billing setup has created the helper.
            billingInventory = SessionState.billingInventory;
            // The Handler is bound to the looper of the calling thread, which lets
            // CompareTicketsRunnable post its results back from the worker thread it starts.
            final Handler handler = new Handler();
            if (billingInventory != null && tmpmHelper != null && tmpListener != null) {
                tmpmHelper.setInventoryListener(tmpListener);
                DebugLog.debug("compareTickets");
                showProgressDialog((TicketTask) null, R.string.progress_get_tickets);
                new Thread(new CompareTicketsRunnable(IABillingV3Activity.this, handler)).start();
            }
            break;

        // Code 0 means the grant succeeded and 9 carries a server message; both clear the pending
        // purchase data. Any other code leaves that data in place, so restoreTicketState can send
        // the grant again on a later resume, and shows a help dialog.
        case 31: // 有効期限付与
            if( ret == 0 ){
                updateTermMessages();
                handleTermEnded(context.getString(R.string.add_term_validity));
            } else if( ret == 9 ){
                handleTermEnded(alertMessage);
            } else if (!isFinishing()) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setIcon(R.drawable.ic_dialog_info);
                alertDialog.setTitle(DialogContextHelper.getTitle(this));
                alertDialog.setMessage(alertMessage);
                alertDialog.setPositiveButton(getString(R.string.alert_help), new HelpClickListener(this));
                alertDialog.create();
                alertDialog.show();
            }
            break;

        // Codes 0 and 100 display the term. For example, with 400 days left the end-date dialog is
        // shown and tickets are not requested. Code 11 shows the expired text and still falls
        // through to the ticket request. Any other code shows alertMessage and stops.
        case 18:
            // 有効期限表示
            if ((ret == 0) || (ret == 100)) {
                updateTermMessages();

                // 一年を超える場合
                if (SessionState.getEndDateValue() > 365) {
                    // No locale is passed, so the weekday name from E follows the device's default
                    // locale.
                    SimpleDateFormat sdf = new SimpleDateFormat( "yyyy/MM/dd '('E')'");
                    Calendar tempCal = SessionState.loadEndDate();
                    alertTermValidity(
                            getString(R.string.alert_registration_limit1) +
                                    "\n" + sdf.format(tempCal.getTime()) +
                                    getString(R.string.term_validity),
                            true, false);
                    break;
                }
            } else {
                showEmptyTermMessages(ret == 11);
                if (ret != 11) {
                    alertTermValidity(alertMessage, true, false);
                    break;
                }
            }
            // Tickets are listed only for terms that are neither automatic nor cycling; those two
            // kinds get an explanatory dialog instead of a list.
            if (!SessionState.isEndDateAuto() && !SessionState.isEndDateCycle()) {
                requestTickets();
            } else {
                alertTermValidity(getString(R.string.alert_auto_message), true, false);
            }
            break;
        default:
            break;
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		DebugLog.debug("onActivityResult(" + requestCode + "," + resultCode + "," + intent);
		// The helper gets the first chance at the result; only results it does not claim are
		// passed on to the base class.
		if (!tmpmHelper.propagatePurchaseResult(requestCode, resultCode, intent)) {
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * Fills the end-date and remaining-days text from SessionState. A day count of 5 shows the
	 * "ato" text, 5 and the day text; 0 shows the limit-today text; a negative count shows the
	 * expired text.
	 */
	private void updateTermMessages() {
		TextView endDateMessage = (TextView) findViewById(R.id.EndDateMessage);
		TextView remainderMessage = (TextView) findViewById(R.id.RemainderMessage);
		String mExpired = context.getString(R.string.expiration_of_a_term);
		String mAto = context.getResources().getString(R.string.ato);
		String mDay = context.getResources().getString(R.string.day);
		String mNichi = getString(R.string.cycling);

		Calendar mcal = SessionState.loadEndDate();
		int day = SessionState.getEndDateValue();   // カレンダーの残り日数
		String jid = AppSettings.getString2("jid");
		String passwd = AppSettings.getString2("passwd");
		String StrageID = AppSettings.getString2("strageID");


		// The term is shown only for a user with both a jid and a password, or with a storage id;
		// other users see dashes. The getString2 values are expected to be non-null, because
		// equals is called on them.
		if( ( jid.equals("") == false && passwd.equals("") == false ) ||
			( StrageID.equals("") == false ) ){
			if( mcal != null ){
				if( SessionState.isEndDateAuto() || SessionState.isEndDateCycle()){
					// Calendar.MONTH is zero-based, hence the +1; automatic and cycling terms add
					// a second line with the cycling text.
					endDateMessage.setText(String.format(Locale.JAPAN, "%d/%d/%d （%s）\n%s", mcal.get (Calendar.YEAR),
							mcal.get(Calendar.MONTH) + 1, mcal.get (Calendar.DAY_OF_MONTH), AppHelper.getWeekdayName(mcal), mNichi));
				}else{
					endDateMessage.setText(String.format(Locale.JAPAN, "%d/%d/%d （%s）", mcal.get (Calendar.YEAR),
						mcal.get (Calendar.MONTH) + 1, mcal.get (Calendar.DAY_OF_MONTH), AppHelper.getWeekdayName(mcal)));
				}
			}
			remainderMessage.setText(day > 0 ? String.format(Locale.JAPAN, "%s%d%s", mAto, day, mDay) :
											   day == 0 ? context.getString(R.string.limittoday) : mExpired);
		}else{
			showEmptyTermMessages(false);
		}
	}

	/**
	 * Used when no term is known; bExp decides whether the remaining-days line shows the expired
	 * text or stays blank.
	 */
	private void showEmptyTermMessages(boolean bExp) {
		TextView endDateMessage = (TextView) findViewById(R.id.EndDateMessage);
		TextView remainderMessage = (TextView) findViewById(R.id.RemainderMessage);

		endDateMessage.setText("---");
		remainderMessage.setText(bExp ? context.getString(R.string.expiration_of_a_term) : "");
	}

	/**
	 * The dialog cannot be cancelled, so it is closed only through OK, whose listener receives
	 * bOthers.
	 */
	private void alertTermValidity(String m_Message, boolean flag, boolean bOthers) {

		if (isFinishing())
			return;

		String title = DialogContextHelper.getTitle(this);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		termAlertFlag = flag;

		DebugLog.debug("alertTermValidity " + m_Message);
		alertDialog.setIcon(R.drawable.ic_dialog_info);
		alertDialog.setMessage(m_Message);
		alertDialog.setTitle(title);
		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton(android.R.string.ok, new TermAlertOkListener(this, bOthers));
		alertDialog.create();
		alertDialog.show();
	}

	public final void refreshTicketList() {
		if (tickAda != null) {
			tickAda.notifyDataSetChanged();
		}
	}

    /**
     * The SKU id and type are read back from the preferences written by selectTicket, not from the
     * fields of the same name.
     */
    final void requestPurchase() {
        // さて購入してもらうか
        if (tmpmHelper == null || orderListener == null) {
			DialogUtils.showMessage(context, DialogContextHelper.getTitle(context), getString(R.string.error_requestPurchase));
        } else {
            String sellingSkuId = PreferenceUtil.getValue(context, "INAPP_BILLING_TICKET"); // 商品ID
    		String sellingSkuType = PreferenceUtil.getValue(context, "INAPP_BILLING_TICKETTYPE");

            // ADDENDDATE is set before the flow starts, so once the purchase listener has also
            // stored signed data, restoreTicketState can still request the grant if the screen is
            // recreated mid-purchase.
            purchased = true;
            PreferenceUtil.putBoolean(context, "INAPP_BILLING_ADDENDDATE", true);
            refreshTicketList();

            // A day-type ticket is bought as a one-time item and a month-type ticket as a "subs"
            // subscription; any other type launches no flow.
            if( sellingSkuType.equals(getString(R.string.day_type)) ){
				tmpmHelper.launchPurchaseFlow(this, sellingSkuId, orderListener, "");
            }else if( sellingSkuType.equals(getString(R.string.month_type)) ){
				tmpmHelper.launchPurchaseFlowWithType(this, sellingSkuId, "subs", orderListener, "");
            }
        }
    }

    // 状態を戻す関数
    // 付与申請が済んでいない購入データがあれば、有効期限の付与を再申請する
    final boolean restoreTicketState() {
        int ticketSpan = PreferenceUtil.getInt(context, "INAPP_BILLING_TICKETSPAN", 0);
        String ticketType = PreferenceUtil.getValue(context, "INAPP_BILLING_TICKETTYPE");
        String purchureStr = PreferenceUtil.getValue(context, "INAPP_BILLING_SIGNEDDATA");
        boolean wifiFlag = false;

        LinearLayout restoreLayout = findViewById(R.id.RestoreLayout);
        jp.co.draralor.nrkj.v3billing.TicketItem tmpitem;
        try {
            // Empty or malformed signed data throws JSONException, which is only logged; the
            // empty-string check below then makes the method return false.
            JSONObject purchase = new JSONObject(purchureStr);
            String ticketSKUID = purchase.getString("productId");
            if (tickets != null) {
                // When a loaded ticket's SKU id matches the purchase's productId, that ticket's
                // span and type replace the values saved in preferences.
                for (int i = 0; i < tickets.ticketItems.size(); i++) {
                    tmpitem = (TicketItem) tickets.ticketItems.get(i);
                    if (tmpitem.skuId.equals(ticketSKUID)) {
                        ticketSpan = tmpitem.span;
                        ticketType = tmpitem.type;
						if(tmpitem.skuId.matches(".*\\.wifi\\..*")){
							wifiFlag = true;
						}
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            DebugLog.error("JSONException:" + e.getLocalizedMessage());
        }

        if (AppSettings.getBoolean2(context, "INAPP_BILLING_ADDENDDATE") == true) {
            if (ticketType.equals("") == false && purchureStr.equals("") == false) {

			   if (wifiFlag) {
                    addEndDateShown = true;
                } else {
                    addEndDateShown = false;
                }
                DebugLog.debug("addEndDate " + Integer.toString(ticketSpan) + " " + ticketType + " " + purchureStr);
                String paramBase = SettingActivity.getLoginQuery() + SettingActivity.buildUrl("&", false, true, true);
                String uri = PrefUtil.getAddEndDateUrl(context) + "?"  + paramBase.substring(1);
                // The span is sent as days for the day type and as months for any other type; for
                // example, a day-type span of 30 adds "&days=30", and a month-type span of 1 adds
                // "&mons=1".
                uri += ticketType.equals(getString(R.string.day_type)) ? ("&days=" + Integer.toString(ticketSpan)) : ("&mons=" + Integer.toString(ticketSpan));
                // The whole signed purchase JSON is sent after encoding with CredentialCodec.
                uri += "&json=" + StringUtil.CredentialCodec.encode(purchureStr);

                uri += "&inappv=3"+PrefUtil.getCommonParams();

                String s_pagevalue = pageValue;
                // pageValue is appended as raw query text, while lpText goes under the "lp" key.
                if( s_pagevalue.length() > 0 ){
                    uri += "&" + s_pagevalue;
                }
                // LPからの遷移ならパラメータ付与
                if( lpText.length() > 0 ){
                    uri += "&lp=" + lpText;
                }

                titleResId = R.string.progress_get_addenddate;
                requestCode = 31;
                httpTask = new TicketTask(this);
                httpTask.execute(this, uri, Integer.valueOf(requestCode));

                refreshTicketList();
                // The restore section stays visible until handleTermEnded hides it after a
                // finished grant.
                restoreLayout.setVisibility(LinearLayout.VISIBLE);

                return true;
			}
		}

		return false;
	}

	/**
	 * Clearing ADDENDDATE and the signed data makes the next restoreTicketState return false, so
	 * the same purchase is not granted twice; the stored nonce is cleared in memory and deleted
	 * from storage.
	 */
	private void clearBillingPrefs() {
		purchased = false;
		PreferenceUtil.putValue(context, "INAPP_BILLING_SIGNEDDATA", "");
		PreferenceUtil.putBoolean(context, "INAPP_BILLING_ADDENDDATE", false);
		PreferenceUtil.putInt(context, "INAPP_BILLING_TICKETSPAN", 0);
		PreferenceUtil.putValue(context, "INAPP_BILLING_TICKETTYPE", "");
		PreferenceUtil.putInt(context, "INAPP_BILLING_TICKETPRICE", 0);

		SessionState.clearNonce();

        SessionState.deleteStorageFile("nonce");
    }

    /**
     * Called after grant replies 0 and 9. It clears the pending state before showing the alert,
     * and it also removes every notification of the app, including the ones posted by
     * notifyPurchase.
     */
    private void handleTermEnded(String m_Message) {
    	LinearLayout restoreLayout = findViewById(R.id.RestoreLayout);

    	// メンバー類初期化
    	clearBillingPrefs();
    	// Views refresh
    	refreshTicketList();
    	restoreLayout.setVisibility(LinearLayout.GONE);

    	// The alert flag is true when more than 365 days remain, and trialFlag is passed as
    	// bOthers.
    	alertTermValidity(m_Message, (SessionState.getEndDateValue() > 365), trialFlag);
    	((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
    }

    final void refreshView() {
        refreshTicketList();
    }

    // ---------------------------------------------------------------------------------------------

    private void startBillingSetup() {
    	String jid =  AppSettings.getString2("jid");
    	String passwd = AppSettings.getString2("passwd");
    	String StrageID = AppSettings.getString2("strageID");

    	tmpmHelper = new BillingHelper(this, securityKey);
        skuInfoShown = false;

		// The public key is set before startSetup, so it is in place when setup runs.
		tmpmHelper.setPublicKey(BillingHelper.STORE_PUBLIC_KEY);
        tmpmHelper.startSetup(new BillingSetupListener(this, jid, passwd, StrageID));
    }

    /**
     * The reply is handled by handleResult case 30, which starts the inventory comparison.
     */
    final void requestTickets() {
        DebugLog.debug("getTickets");
        titleResId = R.string.progress_get_tickets;
        requestCode = 30;
        httpTask = new TicketTask(this);
        httpTask.execute(this, "", Integer.valueOf(requestCode));
    }

    /**
     * メニューの作成
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.iabilling, menu);
        return true;
    }

    /*
     * (非 Javadoc)
     *
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button closes the screen; the base handler still runs for every item.
        if (item.getItemId() == android.R.id.home){
            finish();
        }else if (item.getItemId() == R.id.action_about_plus) {
            TransitUtils.startLpActivity(0, context);
        }
        return super.onOptionsItemSelected(item);
    }

    // チケット選択時の購入確認
    static void selectTicket(IABillingV3Activity activity, int position) {
        if (tickets != null && tickets.ticketItems.size() > position) {
            activity.sellingSkuId = ((TicketItem) tickets.ticketItems.get(position)).skuId;
            activity.sellingTicketSpan = ((TicketItem) tickets.ticketItems.get(position)).span;
            activity.sellingSkuType = ((TicketItem) tickets.ticketItems.get(position)).type;
            activity.sellingTrialFlag = ((TicketItem) tickets.ticketItems.get(position)).trialFlag;
            activity.sellingTicketPrice = ((TicketItem) tickets.ticketItems.get(position)).price;

            // 有効期限が残っている間は月額チケットを購入させない
            if (SessionState.getEndDateValue() > 3
                    && activity.sellingSkuType.equals(activity.getString(R.string.month_type))) {
                String message = String.format(Locale.JAPAN, "%s%s%d%s",
                        ((SkuItem) tickets.skuItems.get(position)).getTitle(),
                        activity.getString(R.string.alert_subscription1), Integer.valueOf(3),
                        activity.getString(R.string.alert_subscription2));
                DialogUtils.showMessage(activity.context, DialogContextHelper.getTitle(activity.context), message);
                return;
            }
            // The choice is persisted so that requestPurchase and restoreTicketState can read it;
            // clearing the signed data ensures that an earlier purchase is not sent with the new
            // ticket.
            PreferenceUtil.putValue(activity.context, "INAPP_BILLING_TICKET", activity.sellingSkuId);
            PreferenceUtil.putInt(activity.context, "INAPP_BILLING_TICKETSPAN", activity.sellingTicketSpan);
            PreferenceUtil.putValue(activity.context, "INAPP_BILLING_TICKETTYPE", activity.sellingSkuType);
            PreferenceUtil.putInt(activity.context, "INAPP_BILLING_TRIALFLAG", activity.sellingTrialFlag);
            PreferenceUtil.putInt(activity.context, "INAPP_BILLING_TICKETPRICE", activity.sellingTicketPrice);
            PreferenceUtil.putValue(activity.context, "INAPP_BILLING_SIGNEDDATA", "");

            // SKUs containing ".wifi." get an agreement dialog with a terms button, and other SKUs
            // get a payment confirmation; in both cases the dialog's listeners decide whether the
            // purchase goes ahead.
            if (activity.sellingSkuId.matches(".*\\.wifi\\..*")) {
                if (!activity.isFinishing()) {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                    View layout = ((LayoutInflater) activity.getSystemService("layout_inflater"))
                            .inflate(R.layout.dialog_custom_wifi,
                                    (ViewGroup) activity.findViewById(R.id.layout_wifi_root));
                    SkuItem skuItem = (SkuItem) tickets.skuItems.get(position);
                    alertDialog.setTitle(DialogContextHelper.getTitle(activity.context));
                    alertDialog.setView(layout);
                    ((TextView) layout.findViewById(R.id.tv1))
                            .setText(skuItem.getTitle() + activity.getString(R.string.alert_check_wifi_msg));
                    ((Button) layout.findViewById(R.id.btn_term)).setOnClickListener(new WifiTermClickListener(activity));
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton(activity.getString(R.string.doui), new WifiAgreeListener(activity));
                    alertDialog.setNegativeButton(android.R.string.no, new WifiCancelListener(activity));
                    alertDialog.create();
                    alertDialog.show();
                }
                return;
            }
            if (!activity.isFinishing()) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                String message = ((SkuItem) tickets.skuItems.get(position)).getTitle()
                        + activity.getString(R.string.alert_check_payment);
                DebugLog.debug("alertAddEndDate " + Integer.toString(position));
                alertDialog.setTitle(DialogContextHelper.getTitle(activity.context));
                alertDialog.setMessage(message);
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton(android.R.string.ok, new PaymentOkListener(activity));
                alertDialog.setNegativeButton(android.R.string.no, new PaymentCancelListener(activity));
                alertDialog.create();
                alertDialog.show();
            }
        }
    }

    /**
     * Offers the user the chance to send the payment log by mail through SendMailListener, or to
     * cancel.
     */
    static void alertPaymentError(IABillingV3Activity activity) {
        String title = DialogContextHelper.getTitle(activity.context);
        String message = activity.context.getString(R.string.error_payment2);
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity.context).setIcon(R.drawable.ic_dialog_info).setTitle(title)
                    .setMessage(message).setPositiveButton(R.string.sendmail, new SendMailListener(activity))
                    .setNegativeButton(R.string.cancel, new SendMailCancelListener(activity)).create().show();
        }
    }

    /**
     * A random value plus 2 serves as both the PendingIntent request code and the notification id,
     * so separate purchases do not replace each other's notification; tapping one reopens this
     * screen.
     */
    static void notifyPurchase(IABillingV3Activity activity) {
        int nextInt = new Random().nextInt(Integer.MAX_VALUE);
        NotificationManager notificationManager = (NotificationManager) activity.context.getSystemService("notification");
        Intent intent = new Intent(activity.context, IABillingV3Activity.class);
        Context context = activity.context;
        int notificationId = nextInt + 2;
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, 134217728);
        Bitmap bitmap = BitmapFactory.decodeResource(activity.context.getResources(),
                PrefUtil.getAppIconResId(activity.getApplicationContext()));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity.context).setDefaults(5)
                .setSmallIcon(R.drawable.notification).setLargeIcon(bitmap)
                .setTicker(activity.context.getString(R.string.in_app_billing_notify_message))
                .setContentTitle((CharSequence) activity.context.getString(R.string.in_app_biiling_notify_title))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(activity.context.getString(R.string.in_app_billing_notify_message)))
                .setContentText(activity.context.getString(R.string.in_app_billing_notify_message));
        builder.setContentIntent(pendingIntent);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Mails the debug log and the support info with "[PaymentLog]" in the subject, then closes the
     * screen; when no app can handle SENDTO, an error dialog is shown instead.
     */
    static void sendPaymentLogMail(IABillingV3Activity activity) {
        try {
            String body = DebugLog.getLog() + FaqMessageActivity.getSupportInfo(true);
            String uri = "mailto:support@mail.example?subject="
                    + Uri.encode(activity.getString(R.string.nrkj_about_inquire_mail_title,
                            activity.getString(R.string.app_fullname)) + "[PaymentLog]") + "&body="
                    + Uri.encode(body);
            activity.startActivity(new Intent("android.intent.action.SENDTO", Uri.parse(uri)));
            activity.finish();
        } catch (ActivityNotFoundException e) {
            if (!activity.isFinishing()) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setTitle(R.string.err);
                alertDialog.setMessage(R.string.error_settings_mail);
                alertDialog.setNeutralButton("OK", new MailErrorOkListener(activity));
                alertDialog.show();
            }
        }
    }

    /**
     * The message and neutral button depend on whether the user is signed in, and the negative
     * button leads to ForgetJidListener.
     */
    static void alertSkuInfo(IABillingV3Activity activity) {
        if (!activity.isFinishing() && activity.skuInfoShown) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setIcon(R.drawable.ic_dialog_info);
            alertDialog.setTitle(DialogContextHelper.getTitle(activity));
            alertDialog.setMessage(TransitUtils.isSignedIn()
                    ? R.string.sku_jid_info : R.string.sku_info);
            alertDialog.setPositiveButton(R.string.close, new SkuInfoCloseListener(activity));
            alertDialog.setNeutralButton(TransitUtils.isSignedIn()
                    ? R.string.shared_auth_unify_title : R.string.login,
                    new SkuInfoLoginListener(activity));
            alertDialog.setNegativeButton(R.string.forget_jid, new ForgetJidListener(activity));
            alertDialog.create().show();
        }
    }

    /**
     * Sends request 47 with the page and LP parameters; on success, handleResult sets trialFlag
     * and calls requestPurchase.
     */
    static void createTempUser(IABillingV3Activity activity) {
        DebugLog.debug("createTempUser");
        String uri = PrefUtil.getTempUserUrl(activity.context) + "?random=1&edataflg=1" + PrefUtil.getCommonParams()
                + "&allpayflg=1";
        if (pageValue.length() > 0) {
            uri = uri + "&" + pageValue;
        }
        // LPからの遷移ならパラメータ付与
        String requestUri = lpText.length() > 0 ? uri + "&lp=" + lpText : uri;
        activity.requestCode = 47;
        activity.httpTask = new TicketTask(activity);
        activity.httpTask.execute(activity, requestUri, Integer.valueOf(47));
    }

    /**
     * Reuses the term alert with the flag true and no bOthers.
     */
    static void alertUnsupported(IABillingV3Activity activity) {
        activity.alertTermValidity(activity.getString(R.string.alert_iabilling_unsupported), true, false);
    }

    /**
     * Sends request 18; handleResult case 18 shows the term and decides whether the ticket list is
     * requested.
     */
    static void getEndDate(IABillingV3Activity activity) {
        DebugLog.debug("getEndDate");
        activity.titleResId = R.string.progress_get_getenddate;
        activity.requestCode = 18;
        activity.httpTask = new TicketTask(activity);
        activity.httpTask.execute(activity, "", Integer.valueOf(18));
    }

}
