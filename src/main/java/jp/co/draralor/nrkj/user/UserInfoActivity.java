/*
 * Drives the user-info screen, which shows the account id, validity period, masked customer code,
 * payment status and an option list whose rows depend on membership state. Each network request
 * first sets the shared mode field and then starts a fresh TicketTask. handleResult switches on
 * that mode to read the integer result code, fill the text views and open dialogs. onResume calls
 * refreshLoginStatus every time, so the mode 1 or mode 2 reply rebuilds the labels and option
 * list. onCreate reads the intent extras first and may instead redirect to re-login or start
 * registration. The static userInfo keeps the last authorize reply, which populateOptions and the
 * period formatting read.
 */
package jp.co.draralor.nrkj.user;

import androidx.activity.result.contract.ActivityResultContracts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Xml;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.Toolbar;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.auth.SharedAuthWebActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.FaqMessageActivity;

import org.xmlpull.v1.XmlPullParser;

import unnamed.SessionState;
import unnamed.AppConfig;
import unnamed.TaggedCallbackHandler;
import unnamed.TicketResponseParser;
import unnamed.TicketTask;
import unnamed.ThemeColors;
import unnamed.StatusResult;
import unnamed.ResponseParser;
import unnamed.ImageLoader;
import unnamed.AppHelper;
import unnamed.UserInfoClickListener;
import unnamed.DialogClickListener3;
import unnamed.DialogCancelListener;
import unnamed.InputDialogClickListener;
import unnamed.ActivityHolder;
import unnamed.UserIdLongClickListener;
import unnamed.DeviceUtils;
import unnamed.ClickDispatcher2;
import unnamed.CommonUtils;
import unnamed.ItemClickDispatcher;
import unnamed.AppState;
import unnamed.TransitUtils;
import unnamed.AppSettings;
import unnamed.ListUtils;
import unnamed.MediaUtils;
import unnamed.TaggedAdapter;
import unnamed.MetadataHelper;

public class UserInfoActivity extends BaseTabActivity {
	/**
	 * Comes from the "LP" extra. registerUser appends it as the lp parameter only when it is
	 * non-empty, so "" means the parameter is left off.
	 */
	public String mLandingPage = "";
	/**
	 * Static, so it outlives this activity instance. Mode 2 sets it from the authorize reply and
	 * clears it to null when that request fails. populateOptions treats null as a reason to offer
	 * the auto-renew row.
	 */
	public static ResponseParser userInfo;
	public TextView my_jid;
	public TextView my_valid_period;
	public TextView my_customer_code;
	public TextView my_vacation;
	public TextView my_mail;
	public ListView option_list;
	/**
	 * onCreate resets it to "". Modes 6 and 8 pass it to makeReservation, which leaves out
	 * ReservationId while it is empty.
	 */
	public String reservationId;
	// Identifies the request whose result arrives in handleResult
	public int mode;
	/**
	 * Registered in a field initializer because the Activity Result API needs registration before
	 * the activity starts. Its results go to TaggedCallbackHandler with tag 26.
	 */
	public final ActivityResultLauncher<Intent> tempRegLauncher = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(),
			new TaggedCallbackHandler((byte) 26, this));

	/**
	 * Formats an expiry as year/month/day plus weekday name. A null calendar gives the
	 * unregistered text. The month goes through CommonUtils.getCalendarFieldOffset with offset 1
	 * (Calendar.MONTH itself counts from zero). %2d pads a one-digit month or day with a space,
	 * not a zero, so 3 prints as " 3". With repeat set and days at most 365, the auto-renew label
	 * is appended after the weekday. Mode 1 passes days 0, so it never takes the label-only
	 * branch.
	 */
	public static String periodConv(Calendar calendar, boolean repeat, Context context, int days) {
		if (calendar == null) {
			return context.getString(R.string.mh_myinfo_unregistered);
		} else {
			if (repeat) {
				// Periods longer than a year show only the renewal label
				if (days > 365) {
					return String.format(Locale.JAPAN, "%s", context.getString(R.string.mi_auto_renew));
				}
				return String.format(Locale.JAPAN, "%d/%2d/%2d %s %s", calendar.get(Calendar.YEAR), CommonUtils.getCalendarFieldOffset(calendar, Calendar.MONTH, 1), calendar.get(Calendar.DAY_OF_MONTH), AppHelper.getWeekdayName(calendar), context.getString(R.string.mi_auto_renew));
			}
			return String.format(Locale.JAPAN, "%d/%2d/%2d %s", calendar.get(Calendar.YEAR), CommonUtils.getCalendarFieldOffset(calendar, Calendar.MONTH, 1), calendar.get(Calendar.DAY_OF_MONTH), AppHelper.getWeekdayName(calendar));
		}
	}

	@Override
	public final void fetchFirstRankingList() {
		mode = 4;
		super.fetchFirstRankingList();
	}

	@Override
	public final void fetchSecondRankingList() {
		mode = 5;
		super.fetchSecondRankingList();
	}

	@Override
	public final void initViews() {
		contentLayoutId = R.layout.activity_userinfo;
	}

	/**
	 * Builds the query suffix, adding storage id and reservation id only when each is non-empty.
	 * With both empty the data is just "&mode=2". Mode 7 then routes the reply to the auto-renew
	 * confirmation branch.
	 */
	public final void makeReservation(String storageId, String reserveId) {
		String data = "";
		if (!TextUtils.isEmpty(storageId)) {
			data = ListUtils.concat("&mode=2&edata=", storageId);
		} else {
			data = "&mode=2";
		}
		if (!TextUtils.isEmpty(reserveId)) {
			data = CommonUtils.concat3(data, "&ReservationId=", reserveId);
		}
		// Each request gets a new TicketTask held in the shared httpTask field, replacing the
		// previous one.
		httpTask = new TicketTask(this);
		mode = 7;
		httpTask.execute(self, data, 104);
	}

	/**
	 * Sends an account code typed in the option list's code dialog; the reply is handled as mode
	 * 9 (211: accepted). Guessed: the sources show no request for it; it goes to the registration
	 * server like registerUser, with the account parameters ServerRequest adds.
	 */
	public final void requestAccountCode(String code) {
		httpTask = new TicketTask(this);
		mode = 9;
		httpTask.execute(self, "https://ssl.appvendor.example/nplusreg-android/accountcode.cgi?code=" + MediaUtils.urlEncode(code), 167);
	}

	/**
	 * Opens the member page (AppSettings.getMemberPageUrl) in the browser, with params appended.
	 * Guessed: no file holds this method; the list's other member-page rows open the same URL.
	 */
	public final void openMemberPage(String params) {
		// params is concatenated onto the URL as is, so any escaping it needs must already be done
		// by the caller.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppSettings.getMemberPageUrl() + params)));
	}

	/**
	 * Mode 3 routes the reply to the temporary-registration branch. AppSettings.freeParam is
	 * inserted verbatim, and lp is added only for a non-empty landing page.
	 */
	public final void registerUser() {
		httpTask = new TicketTask(this);
		mode = 3;
		httpTask.execute(self, "https://ssl.appvendor.example/nplusreg-android/createuser.cgi?random=1&edataflg=1" + AppSettings.freeParam + "&allpayflg=1" + (TextUtils.isEmpty(mLandingPage) ? "" : ("&lp=" + mLandingPage)), 47);
	}

	/**
	 * Called after populateOptions in both onCreate and handleResult. setOn…Listener replaces any
	 * earlier listener, so repeated calls do not stack handlers.
	 */
	public final void bindListeners() {
		my_jid.setClickable(true);
		my_jid.setOnLongClickListener(new UserIdLongClickListener(this));
		option_list.setOnItemClickListener(new ItemClickDispatcher((byte) 27, this));
		this.findViewById(R.id.userinfo_copyright).setOnClickListener(new ClickDispatcher2((byte) 7, this));
	}

	/**
	 * Starts from a base string array chosen by sign-in state, then appends conditional rows in a
	 * fixed order. A signed-in user who is neither temporary nor matches isTempFlagZero gets no
	 * base rows and an empty register label. Example: unblocked, signed in, checkValidStatus
	 * false, no storage id, a remote account_code flag true and userInfo null give the base rows,
	 * then pay center, account code, auto-renew, withdraw and transfer.
	 */
	public final void populateOptions() {
		ArrayList<String> menus = new ArrayList<>();
		String[] options = null;
		if (TransitUtils.isSignedIn()) {
			if (TransitUtils.isTemporaryMember()) {
				options = this.getResources().getStringArray(R.array.userinfo_list_temp);
				TextView registerayt = findViewById(R.id.register_any_time);
				registerayt.setText(R.string.mi_temp_reg);
			} else if (TransitUtils.isTempFlagZero()) {
				options = this.getResources().getStringArray(R.array.userinfo_list_full);
				TextView registerayt = findViewById(R.id.register_any_time);
				registerayt.setText(R.string.mi_regist_now);
			} else {
				TextView registerayt = findViewById(R.id.register_any_time);
				registerayt.setText("");
			}
		} else {
			options = this.getResources().getStringArray(R.array.userinfo_list);
			TextView registerayt = findViewById(R.id.register_any_time);
			registerayt.setText(R.string.mi_regist_now);
		}
		if (options != null) {
			for (int i = 0; i < options.length; i++) {
				menus.add(options[i]);
			}
		}
		if (TransitUtils.isNotBlocked()) {
			if (AppSettings.hasStorageId()) {
				menus.add(getString(R.string.mi_menu_9));
			}
		}
		// The pay-center row is the only row added in every state.
		menus.add(getString(R.string.mi_menu_paycenter));
		// The account-code row needs an unblocked, signed-in user whose checkValidStatus is false,
		// plus either remote flag.
		if (TransitUtils.isNotBlocked() && TransitUtils.isSignedIn() && !TransitUtils.checkValidStatus()) {
			if (MetadataHelper.getRemoteBoolean("account_code") || MetadataHelper.getRemoteBoolean("account_code2")) {
				menus.add(getString(R.string.account_code_input_menu));
			}
		}
		if (TransitUtils.isNotBlocked()) {
			// Shown while no authorize reply is cached, or when the cached reply has all three
			// renewal flags at 0.
			if (userInfo == null || (userInfo.autoFlag == 0 && userInfo.infinityFlag == 0 && userInfo.cycleFlag == 0)) {
				menus.add(getString(R.string.mi_auto_renew_settings));
			}
		}
		if (TransitUtils.isNotBlocked()) {
			menus.add(getString(R.string.mi_withdraw_payment));
			menus.add(getString(R.string.mi_transfer_payment));
		}
		if (TransitUtils.isNotBlocked()) {
			if (AppSettings.hasStorageId()) {
				menus.add(getString(R.string.menuconfig));
			}
		}
		// A new adapter is set on each call, so the list always mirrors the current state instead
		// of accumulating rows.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.list_rows_userinfo, menus);
		option_list.setAdapter(adapter);
	}

	/**
	 * The message, positive label and neutral button (tag 15 or 16) all depend on sign-in state.
	 * The EditText is handed to InputDialogClickListener even when it is not attached to the
	 * dialog. prefillCode is shown only when non-empty.
	 */
	public final void showInputDialog(String prefillCode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.mi_auto_renew_settings);
		builder.setMessage(TransitUtils.isSignedIn() ? R.string.mi_cc_msg : R.string.mi_temp_cc_msg);
		EditText input = new EditText(getApplicationContext());
		if (!TextUtils.isEmpty(prefillCode)) {
			input.setText(prefillCode);
		}
		input.addTextChangedListener(new ActivityHolder((byte) 8, input));
		input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		input.setHint(R.string.mi_cc_hint);
		// The input field is only offered to users who already have an identity
		if (TransitUtils.isSignedIn()) {
			builder.setView(input);
		}
		builder.setPositiveButton(TransitUtils.isSignedIn() ? R.string.mi_cc_register : R.string.mi_cc_auth, new InputDialogClickListener(this, input, (byte) 0));
		if (!TransitUtils.isSignedIn()) {
			builder.setNeutralButton(R.string.mi_relogin_action, new UserInfoClickListener(this, (byte) 15));
		} else {
			builder.setNeutralButton(R.string.mi_return_menu, new UserInfoClickListener(this, (byte) 16));
		}
		builder.setNegativeButton(R.string.cancel, new DialogClickListener3((byte) 25));
		builder.create();
		// Showing a dialog from a finishing activity can fail with a window token error, so every
		// dialog in this class is guarded this way.
		if (!isFinishing()) {
			builder.show();
		}
	}

	/**
	 * A stored storage id takes priority and leads to mode 2. A jid alone leads to mode 1. With
	 * neither, nothing is executed and mode keeps its previous value, so the screen keeps whatever
	 * onCreate set.
	 */
	public final void refreshLoginStatus() {
		String storageId = AppSettings.getStorageId();
		String jid = AppSettings.getStringOrDefault("jid", "");
		httpTask = new TicketTask(this);
		if (!TextUtils.isEmpty(storageId)) {
			mode = 2;
			httpTask.execute(this, "", 38);
		} else if (!TextUtils.isEmpty(jid)) {
			mode = 1;
			httpTask.execute(this, "", 18);
		}
	}

	/**
	 * The invalid-user check wins over the temporary-member check. An OtherPay setting of 1 then
	 * overrides whichever label was chosen.
	 */
	public final void updateOtherPayLabel() {
		if (TransitUtils.isInvalidUser()) {
			my_vacation.setText(R.string.mi_menu_other_pay_status_invalid_user);
		} else if (TransitUtils.isTemporaryMember()) {
			my_vacation.setText(R.string.mi_menu_other_pay_status_temp_user);
		} else {
			my_vacation.setText(R.string.mi_menu_other_pay_status);
		}
		if (AppSettings.getInt(0, "OtherPay") == 1) {
			my_vacation.setText(R.string.mi_card_info_lost);
		}
	}

	@SuppressWarnings({"DataFlowIssue", "ConstantConditions"})
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Called again at the end of onCreate, where its return value is used for the customer
		// code.
		AppConfig.loadUserId(false);
		super.onCreate(savedInstanceState);
		previousActivity = this;
		Toolbar toolbar = findViewById(R.id.toolbar);
		this.setSupportActionBar(toolbar);
		// Toolbar styling failures, including a missing toolbar, are swallowed so the rest of
		// onCreate still runs.
		try {
			toolbar.setTitle(R.string.menuuserinfo);
			this.setTitle(R.string.menuuserinfo);
			if (this.getSupportActionBar() != null) {
				this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}
		} catch (Exception e) {
		}
		try {
			int bgcolor = ThemeColors.getBackgroundColor();
			this.findViewById(R.id.toolbar).setBackgroundColor(bgcolor);
		} catch (Exception e) {
		}
		// Tablets hide the toolbar completely.
		if (DeviceUtils.isTablet()) {
			if (toolbar != null) {
				try {
					toolbar.setVisibility(View.GONE);
				} catch (Exception e) {
				}
			}
		}
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		boolean only_relogin;
		// A missing LOGIN, FORCELOGIN or CREATEUSER extra counts as false, and a missing LP as "".
		if (bundle != null && bundle.containsKey("LOGIN")) {
			only_relogin = bundle.getBoolean("LOGIN");
		} else {
			only_relogin = false;
		}
		boolean forceLogin = false;
		if (bundle != null && bundle.containsKey("FORCELOGIN")) {
			forceLogin = bundle.getBoolean("FORCELOGIN");
		}
		if (bundle != null && bundle.containsKey("CREATEUSER")) {
			createUser = bundle.getBoolean("CREATEUSER");
		} else {
			createUser = false;
		}
		if (bundle != null && bundle.containsKey("LP")) {
			mLandingPage = bundle.getString("LP");
		} else {
			mLandingPage = "";
		}
		int accentColor = ThemeColors.getAccentColor();
		findViewById(R.id.infologo).setBackgroundColor(accentColor);
		findViewById(R.id.infologomy).setBackgroundColor(accentColor);
		findViewById(R.id.InfoTitle_TV).setBackgroundColor(accentColor);
		findViewById(R.id.infoname).setBackgroundColor(accentColor);
		findViewById(R.id.infosubmenu).setBackgroundColor(accentColor);
		my_jid = (TextView) findViewById(R.id.jid);
		my_valid_period = (TextView) findViewById(R.id.valid_period);
		my_customer_code = (TextView) findViewById(R.id.customer_code);
		option_list = (ListView) findViewById(R.id.option_list);
		my_vacation = (TextView) findViewById(R.id.vacation);
		my_mail = (TextView) findViewById(R.id.my_mail);
		reservationId = "";
		// Precedence: the expired-id dialog (unless FORCELOGIN is set), then the re-login
		// redirect, then registration, then placeholders for signed-out users. Signed-in users get
		// no branch here; their labels come from the request started in onResume.
		if (AppSettings.getBoolean2("EID_EXPIRED", false) && !forceLogin) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.mi_eid_expired);
			builder.setPositiveButton(R.string.mi_relogin_action, new UserInfoClickListener(this, (byte) 0));
			builder.setNeutralButton(R.string.menuconfig, new UserInfoClickListener(this, (byte) 9));
			builder.setCancelable(false);
			builder.create();
			if (!isFinishing()) {
				builder.show();
			}
		} else if (only_relogin) {
			// Hands off to the shared web login page and finishes. The return skips the customer
			// code setup because this screen is gone.
			Intent i = new Intent(this, SharedAuthWebActivity.class);
			i.putExtra("title", getString(R.string.mi_eid_expired_tt));
			i.putExtra("cginame", "login.cgi");
			i.putExtra("nexturl", "nrkj://");
			i.putExtra("EidExpired", true);
			startActivity(i);
			finish();
			return;
		} else if (createUser) {
			// The outcome arrives in handleResult as mode 3.
			registerUser();
		} else if (!TransitUtils.isSignedIn()) {
			my_jid.setText(R.string.mh_myinfo_unregistered_id);
			my_valid_period.setText(R.string.mh_myinfo_unregistered);
			my_vacation.setText(R.string.mi_temp_no_res);
			my_mail.setText("");
			populateOptions();
			bindListeners();
		}
		// The customer code is always shown in masked form, whichever branch ran above.
		String uid = AppConfig.loadUserId(false);
		uid = FaqMessageActivity.maskUserId(uid);
		my_customer_code.setText(uid);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// The menu is inflated only for unblocked users with a storage id. onPrepareOptionsMenu
		// re-checks the same condition on phones.
		MenuInflater inflater = getMenuInflater();
		if (TransitUtils.isNotBlocked()) {
			if (AppSettings.hasStorageId()) {
				inflater.inflate(R.menu.menu_userinfo, menu);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		// Finishes but still falls through to the super call below.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		if (item.getItemId() == R.id.action_arrival) {
			AlertDialog.Builder builder = new AlertDialog.Builder(self);
			// The prompt text depends on checkValidStatus. OK goes to listener tag 17, and cancel
			// only dismisses.
			builder.setMessage(TransitUtils.checkValidStatus() ? R.string.mi_at_arrive : R.string.mi_at_depart).setPositiveButton(R.string.mi_ok, new UserInfoClickListener(this, (byte) 17)).setNegativeButton(R.string.mi_cancel, new DialogClickListener3((byte) 25)).create();
			if (!isFinishing()) {
				builder.show();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		// On tablets the item's visibility is left as inflated.
		if (!DeviceUtils.isTablet()) {
			if (menu != null) {
				if (menu.findItem(R.id.action_arrival) != null) {
					menu.findItem(R.id.action_arrival).setVisible(TransitUtils.isNotBlocked() && AppSettings.hasStorageId());
				}
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public final void onResume() {
		// Re-fetches login status on every resume, so the labels refresh after returning from
		// other screens.
		super.onResume();
		refreshLoginStatus();
	}

	/**
	 * In mode 3, a failure chooses a dialog with a cancel listener when this is set and a plain
	 * alert otherwise.
	 */
	public boolean createUser = false;

	@Override
	public final void loadData() {
	}

	@Override
	public final void handleResult(Object result) {
		int resultCode = (Integer) result;
		String alternateText = getString(R.string.mh_passenger_pay_label);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String message = "";
		switch (mode) {
			case 1: {
				// Login by jid
				if (resultCode == 0) {
					String uiText = AppSettings.getStringOrDefault("jid", "");
					if (!TextUtils.isEmpty(uiText)) {
						my_jid.setText(uiText);
					}
					uiText = AppSettings.getStringOrDefault("mail", "");
					if (!TextUtils.isEmpty(uiText)) {
						my_mail.setText(uiText);
					}
					Calendar exp = AppState.getValidUntil();
					my_valid_period.setText(periodConv(exp, AppState.isShowTime(), getApplicationContext(), 0));
					updateOtherPayLabel();
					break;
				}
				// When the login fails, the shared alert fields decide the dialog. The two-button
				// form is used only when alertButtonText is non-empty and pendingCode is 11, 100
				// or 13.
				if (!alertMessage.isEmpty()) {
					AlertDialog.Builder err = new AlertDialog.Builder(this);
					err.setTitle(ImageLoader.getAppLabel());
					err.setMessage(alertMessage);
					err.setCancelable(false);
					if (!alertButtonText.isEmpty() && (pendingCode == 11 || pendingCode == 100 || pendingCode == 13)) {
						err.setPositiveButton(alertButtonText, new UserInfoClickListener(this, (byte) 6));
						err.setNegativeButton(android.R.string.cancel, new UserInfoClickListener(this, (byte) 7));
					} else {
						err.setPositiveButton(android.R.string.ok, new UserInfoClickListener(this, (byte) 8));
					}
					err.create();
					if (!isFinishing()) {
						err.show();
					}
				}
				break;
			}
			case 2: {
				// Login by stored id
				if (resultCode == 115) {
					SessionState.activityLogTag = null;
					userInfo = SessionState.getAuthorize();
					if (userInfo != null && userInfo.resultOk) {
						String uiText = userInfo.jid;
						if (!TextUtils.isEmpty(uiText)) {
							my_jid.setText(uiText);
						}
						uiText = userInfo.mail;
						if (!TextUtils.isEmpty(uiText)) {
							my_mail.setText(uiText);
						}
						Calendar limit = Calendar.getInstance();
						Calendar exp = SessionState.parseDateTime(userInfo.toTime);
						// Expired means toTime is missing or unparsable, or the current time is
						// past it. With account inheritance the user is still marked valid and the
						// inheriting limit is shown; with no saved limit, getLong2 falls back to
						// the current time.
						if (exp == null || limit.compareTo(exp) > 0) {
							if (MetadataHelper.isAccountInheriting()) {
								AppSettings.saveBoolean("valid", true);
								exp = Calendar.getInstance();
								long millis = AppSettings.getLong2(System.currentTimeMillis(), "ACCOUNT_INHERITING_LIMIT");
								exp.setTimeInMillis(millis);
								my_valid_period.setText(AppHelper.formatCalendar(AppSettings.getStringRes(R.string.mi_account_inheriting_expired), exp));
								my_vacation.setText(R.string.mi_other_payment_not_init);
							} else {
								AppSettings.removePref("valid");
								my_valid_period.setText(R.string.mi_period_expired);
							}
						} else {
							AppSettings.saveBoolean("valid", true);
							// days arrives as a string and is parsed here for the more-than-a-year
							// check in periodConv.
							my_valid_period.setText(periodConv(exp, userInfo != null && userInfo.isRepeating(), getApplicationContext(), userInfo != null ? Integer.parseInt(userInfo.days) : 0));
							updateOtherPayLabel();
						}
						break;
					}
					// The expired-id dialog returns early, so the option list is not rebuilt on
					// this path.
					if (AppSettings.getBoolean2("EID_EXPIRED", false)) {
						AlertDialog.Builder warn = new AlertDialog.Builder(this);
						warn.setMessage(R.string.mi_eid_expired).setPositiveButton(R.string.mi_relogin_action, new UserInfoClickListener(this, (byte) 19)).setNeutralButton(R.string.menuconfig, new UserInfoClickListener(this, (byte) 1)).setCancelable(false).create();
						if (!isFinishing()) {
							warn.show();
						}
						return;
					}
					// Example: error text "x" with code ER02 gives the load-error text followed by
					// "x(ER02)".
					if (userInfo != null && userInfo.errorText != null && userInfo.errorCode != null) {
						message = getString(R.string.mh_other_pay_load_error) + userInfo.errorText + "(" + userInfo.errorCode + ")";
					} else {
						String errorCode = userInfo != null ? userInfo.errorCode : null;
						// ER02 with no error text clears all stored user data. Otherwise only
						// "valid" is removed, which the line after this block repeats in every
						// case.
						if (errorCode != null && errorCode.equals("ER02")) {
							AppSettings.clearUserData();
						} else {
							AppSettings.removePref("valid");
						}
						message = getString(R.string.mh_other_pay_load_error);
					}
					AppSettings.removePref("valid");
					my_jid.setText(R.string.mh_myinfo_unregistered_id);
					my_valid_period.setText(R.string.mh_myinfo_unregistered);
					TaggedAdapter.showAlert(self, message);
				} else {
					// Any result other than 115 drops the cached reply, so populateOptions again
					// offers the auto-renew row.
					userInfo = null;
					if (!alertMessage.isEmpty()) {
						message = alertMessage;
					} else {
						message = getString(R.string.mh_other_pay_load_error);
					}
					AppSettings.removePref("valid");
					my_jid.setText(R.string.mh_myinfo_unregistered_id);
					my_valid_period.setText(R.string.mh_myinfo_unregistered);
					TaggedAdapter.showAlert(self, message);
				}
				break;
			}
			case 3: {
				// Temporary user registration
				if (resultCode == 0) {
					my_jid.setText(AppSettings.getStringOrDefault("jid", ""));
					AppSettings.saveInt(0, "temp");
					startActivity(new Intent(this, UserTempRegActivity.class));
					finish();
					return;
				}
				String error = SessionState.getAlertTextOrNull();
				// Both paths fall back to a fixed string when the server sent no alert text.
				if (createUser) {
					AlertDialog.Builder warn = new AlertDialog.Builder(this);
					warn.setMessage(error == null ? getString(R.string.mi_cannot_login_twitter) : error).setPositiveButton(R.string.ok, new UserInfoClickListener(this, (byte) 5)).setOnCancelListener(new DialogCancelListener(this, (byte) 2)).create();
					if (!isFinishing()) {
						warn.show();
					}
					return;
				}
				TaggedAdapter.showAlert(this, error == null ? getString(R.string.mi_cannot_login_twitter) : error);
				return;
			}
			case 4: {
				if (resultCode == 163) {
					saveHistoryRecords();
					fetchSecondRankingList();
					return;
				}
				String error = SessionState.getAlertTextOrNull();
				AlertDialog.Builder err = new AlertDialog.Builder(this);
				err.setMessage(error == null ? getString(R.string.mi_cannot_login_twitter) : error);
				err.setPositiveButton(R.string.ok, new DialogClickListener3((byte) 25));
				err.create();
				if (!isFinishing()) {
					err.show();
				}
				return;
			}
			case 5: {
				if (resultCode == 164) {
					saveMultiHistoryRecords();
					Toast.makeText(this, R.string.mi_request_complete, Toast.LENGTH_LONG).show();
					return;
				}
				String error = SessionState.getAlertTextOrNull();
				AlertDialog.Builder err = new AlertDialog.Builder(this);
				err.setMessage(error == null ? getString(R.string.mi_cannot_login_twitter) : error);
				err.setPositiveButton(R.string.ok, new DialogClickListener3((byte) 25));
				err.create();
				if (!isFinishing()) {
					err.show();
				}
				return;
			}
			case 6: {
				AppState.reserveInfo = null;
				TicketResponseParser reserveResult = AppState.getReserveResult();
				// paymentId not 0 shows the paid message. Otherwise limitTime decides: at or after
				// now, the reservation proceeds unless tickets remain with addRemainTimeFlag 0.
				// Example: haveTicketCount 2 and flag 0 show the begin-only text; count 0 calls
				// makeReservation, which shows no dialog here and continues in mode 7. A null
				// limitTime counts as expired.
				if (reserveResult != null && reserveResult.ok) {
					if (reserveResult.paymentId != 0) {
						alternateText = getString(R.string.mi_auto_reservation_paid);
					} else {
						String toTime = reserveResult.limitTime;
						if (toTime != null) {
							Calendar cal = Calendar.getInstance();
							// Parsed with the default locale; a failed parse falls into the catch
							// below.
							SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
							Date dt;
							try {
								dt = formatter.parse(toTime);
							} catch (ParseException e) {
								// An unreadable limit is treated as already past
								cal.add(Calendar.DATE, -1);
								dt = cal.getTime();
							}
							Date nowDt = Calendar.getInstance().getTime();
							if (dt.compareTo(nowDt) >= 0) {
								if (reserveResult.haveTicketCount > 0 && reserveResult.addRemainTimeFlag == 0) {
									alternateText = getString(R.string.mi_begin_auto_reservation_only);
								} else {
									makeReservation(AppSettings.getStorageId(), reservationId);
									return;
								}
							} else {
								alternateText = getString(R.string.mi_expired_auto_reservation);
							}
						} else {
							alternateText = getString(R.string.mi_expired_auto_reservation);
						}
					}
				} else if (reserveResult != null && !TextUtils.isEmpty(reserveResult.errorText) && reserveResult.errorCode.equals("ER22")) {
					alternateText = reserveResult.errorText;
				}
				builder.setMessage(alternateText);
				builder.setPositiveButton(R.string.ok, new DialogClickListener3((byte) 25));
				builder.create();
				if (!isFinishing()) {
					builder.show();
				}
				return;
			}
			case 7: {
				AppState.reserveInfo = null;
				TicketResponseParser reserveResult = AppState.getReserveResult();
				if (reserveResult != null && reserveResult.ok) {
					if (reserveResult.paymentId != 0) {
						alternateText = getString(R.string.mi_auto_reservation_paid);
					} else if (!TextUtils.isEmpty(reserveResult.errorCode)) {
						if (reserveResult.errorCode.equals("ER22")) {
							alternateText = getString(R.string.mi_expired_auto_reservation);
						}
					} else {
						// With no error and no toTime, the unlimited-reprocess prompt is shown
						// (listener tag 3, cancel tag 0).
						if (TextUtils.isEmpty(reserveResult.toTime)) {
							builder.setTitle(R.string.mi_auto_renew_settings).setMessage(R.string.mi_unlimited_reprocess_confirm).setPositiveButton(R.string.ok, new UserInfoClickListener(this, (byte) 3)).setOnCancelListener(new DialogCancelListener(this, (byte) 0)).create();
							if (!isFinishing()) {
								builder.show();
							}
							return;
						}
						// days defaults to 0 when userInfo or its days is null. A repeating plan
						// with days "400" gives only the auto-renew label as dateStr.
						String dateStr = periodConv(SessionState.parseDateTime(reserveResult.toTime), userInfo != null && userInfo.isRepeating(), getApplicationContext(), userInfo != null && userInfo.days != null ? Integer.parseInt(userInfo.days) : 0);
						builder.setTitle(R.string.mi_auto_renew_settings).setMessage("" + getString(R.string.mi_confirm_auto_renew, dateStr)).setPositiveButton(R.string.ok, new UserInfoClickListener(this, (byte) 4)).setOnCancelListener(new DialogCancelListener(this, (byte) 1)).create();
						if (!isFinishing()) {
							builder.show();
						}
						return;
					}
				} else if (reserveResult != null && !TextUtils.isEmpty(reserveResult.errorText) && reserveResult.errorCode.equals("ER22")) {
					alternateText = reserveResult.errorText;
				}
				builder.setMessage(alternateText).setPositiveButton(R.string.ok, new DialogClickListener3((byte) 25)).create();
				if (!isFinishing()) {
					builder.show();
				}
				return;
			}
			case 8: {
				// Reads the saved status response before making a reservation
				StatusResult unusedInfo = null;
				AppState.unusedInfo = null;
				// With no stored status file, unusedInfo stays null and the error dialog below is
				// shown.
				BufferedInputStream in = SessionState.openStorageFile("status");
				if (in != null) {
					unusedInfo = new StatusResult();
					unusedInfo.code = 0;
					// Published before parsing, then read back from AppState after the try block.
					// The reservation therefore depends on the state held there, even if parsing
					// throws partway.
					AppState.unusedInfo = unusedInfo;
					try (BufferedInputStream statusStream = in) {
						XmlPullParser xmlPullParser = Xml.newPullParser();
						try {
							StringBuilder xmlStr = new StringBuilder();
							BufferedReader reader;
							// Each line is read and re-joined with "\n" into one string, which the
							// parser takes in a single call.
							reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
							String line;
							while ((line = reader.readLine()) != null) {
								xmlStr.append(line).append("\n");
							}
							unusedInfo.parse(xmlPullParser, xmlStr.toString());
						} catch (Resources.NotFoundException e) {
							AppHelper.logError("NotFoundException " + e.getLocalizedMessage());
						}
					} catch (Exception e) {
						AppHelper.logError("Exception " + e.getLocalizedMessage());
					}
					unusedInfo = AppState.unusedInfo;
				}
				// Only a parsed status with ok set goes on to the reservation request (mode 7).
				if (unusedInfo != null && unusedInfo.ok) {
					makeReservation(AppSettings.getStorageId(), reservationId);
					return;
				}
				builder.setMessage(getString(R.string.mi_reservation_status_error));
				builder.setPositiveButton(R.string.ok, new DialogClickListener3((byte) 25));
				builder.create();
				if (!isFinishing()) {
					builder.show();
				}
				return;
			}
			case 9: {
				// Result 211 shows the done message (listener tag 18). Anything else shows the
				// server's alert text with a plain OK.
				if (resultCode == 211) {
					builder.setMessage(R.string.account_code_input_done);
					builder.setPositiveButton(R.string.ok, new UserInfoClickListener(this, (byte) 18));
					builder.create();
					if (!isFinishing()) {
						builder.show();
					}
					return;
				}
				builder.setMessage(SessionState.getAlertTextOrNull());
				builder.setPositiveButton(R.string.ok, new DialogClickListener3((byte) 25));
				builder.create();
				if (!isFinishing()) {
					builder.show();
				}
				return;
			}
			default:
				break;
		}
		// Reached only from modes 1 and 2 and the default case, because every other case returns
		// first.
		populateOptions();
		bindListeners();
		// A one-time prompt: it needs the OK flag set, the shown flag unset, no error message and
		// the user preference on. The shown flag is saved and the OK flag removed before display,
		// so a later result does not show it again.
		if (AppSettings.getBoolean2("PF_MYPOINT_HISTORY_OK", false) && !AppSettings.getBoolean2("PF_MYPOINT_HISTORY", false) && TextUtils.isEmpty(message)) {
			if (AppSettings.getBoolPrefByRes(R.string.JUserPrefV6MyPtHsKey, R.string.JUserPrefV6MyPtHsDef)) {
				AppSettings.saveBoolean("PF_MYPOINT_HISTORY", true);
				AppSettings.removePref("PF_MYPOINT_HISTORY_OK");
				String msg = getString(R.string.mi_mypoint_history_msg);
				builder.setIcon(AppSettings.getPfIconResId());
				builder.setTitle(R.string.mypoint_menu_history);
				builder.setMessage(msg);
				builder.setPositiveButton(R.string.mi_ok, new UserInfoClickListener(this, (byte) 2));
				builder.setNegativeButton(R.string.mi_cancel, new DialogClickListener3((byte) 25));
				builder.create();
				if (!isFinishing()) {
					builder.show();
				}
			}
		}
	}
}
