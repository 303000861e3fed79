/*
 * Drives a commuter-pass route search form with a from station, a to station, up to four via
 * stations, a start date and one of five period choices. Each station exists twice: as a raw
 * string field and as formatted text in an NrkjEditText. saveInputs and startSearch reconcile the
 * two, taking the typed text whenever the view no longer shows the formatted stored value. Inputs
 * persist in AppSettings under TEIKI_* keys: onCreate and onNewIntent load them, onCreate's intent
 * extras may override them, and onStop writes them back. startSearch builds a query string and
 * hands it to a TicketTask, and handleResult turns an integer outcome into the next screen or an
 * alert.
 */
package jp.co.draralor.nrkj.commutationsearch;

import jp.co.draralor.nrkj.Roma2Kana;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.EditHistoryManage;
import jp.co.draralor.nrkj.common.ExtendInputActivity;
import jp.co.draralor.nrkj.common.NrkjEditText;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.lp.TryPlusModeDialogActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.SessionState;
import unnamed.ActivityClickListener;
import unnamed.AnimationUtils2;
import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.CommutationButtonClickListener;
import unnamed.CommonUtils;
import unnamed.CommutationTouchListener;
import unnamed.DeviceUtils;
import unnamed.DialogClickHandler3;
import unnamed.ImageLoader;
import unnamed.LauncherResultListener;
import unnamed.ListUtils;
import unnamed.LanguageUtils;
import unnamed.MetadataHelper;
import unnamed.StringUtils;
import unnamed.StringUtils2;
import unnamed.TaggedAdapter;
import unnamed.ThemeColors;
import unnamed.TicketTask;
import unnamed.TransitUtils;
import unnamed.MediaUtils;

public class CommutationSearchActivity extends BaseTabActivity {

	/**
	 * Set to 0 in the static block. It is the initial selectedPeriod, so it indexes the
	 * teiki_choices and teiki_times arrays and the five period strings in updateDateText.
	 */
	public static final int DEFAULT_MODE_INDEX;
	/**
	 * Holds the full value that setStation accepted for the to field. startSearch sends it
	 * unchanged when its extracted point name still equals the to text. setStation sets it to null
	 * for values it does not recognise, and loadSavedInputs sets it to an empty string when
	 * nothing is saved.
	 */
	public String toMyPoint;
	public LinearLayout contentLayout;
	public Button dateButton;
	public NrkjEditText fromStationInput;
	public NrkjEditText toStationInput;
	public NrkjEditText via1Input;
	public NrkjEditText via2Input;
	public NrkjEditText via3Input;
	public NrkjEditText via4Input;
	public ImageButton addViaButton;
	/**
	 * Raw from value, shown in fromStationInput through MetadataHelper.formatStation. When
	 * setStation accepts a point, this holds only the extracted name and fromMyPoint holds the
	 * full value.
	 */
	public String fromStation;
	public String toStation;
	/**
	 * via1 to via4 are meant to fill in order. removeVia shifts later values up into a removed
	 * slot and turns empty strings into null.
	 */
	public String via1;
	public String via2;
	public String via3;
	public String via4;
	/**
	 * Date for the search. month holds the zero-based Calendar.MONTH value, and startSearch and
	 * updateDateText both rebuild a Calendar from these three fields.
	 */
	public int year;
	public int month;
	public int day;
	public Button choiceButton0;
	public Button choiceButton2;
	public Button choiceButton3;
	public Button choiceButton4;
	public Button choiceButton1;
	public View emptyHintView;
	/**
	 * Period index from 0 to 4. updateChoiceButtons highlights choiceButtonN for value N, even
	 * though the click tags in setupViews run in a different order. updateDateText and startSearch
	 * index arrays with it, so a value outside their bounds throws.
	 */
	public int selectedPeriod;
	public String fromMyPoint;

	/**
	 * Lets startSearch go ahead when TransitUtils.checkValidStatus() is false. onCreate sets it
	 * from the REWARD_OK extra and onStop clears it, so it lasts only until the activity next
	 * stops.
	 */
	public boolean rewardOk = false;

	/**
	 * Field initializers register each launcher while the activity is being constructed, which is
	 * early enough for registerForActivityResult. Each LauncherResultListener gets a distinct byte
	 * tag: 7 for voice, 0 to 5 for from, to and via1 to via4, and 6 for the plus-mode dialog.
	 */
	public final ActivityResultLauncher voiceLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LauncherResultListener(this, (byte) 7));
	public final ActivityResultLauncher fromStationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LauncherResultListener(this, (byte) 0));
	public final ActivityResultLauncher toStationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LauncherResultListener(this, (byte) 1));
	public final ActivityResultLauncher via1Launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LauncherResultListener(this, (byte) 2));
	public final ActivityResultLauncher via2Launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LauncherResultListener(this, (byte) 3));
	public final ActivityResultLauncher via3Launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LauncherResultListener(this, (byte) 4));
	public final ActivityResultLauncher via4Launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LauncherResultListener(this, (byte) 5));
	public final ActivityResultLauncher lpModeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new LauncherResultListener(this, (byte) 6));

	static {
		DEFAULT_MODE_INDEX = 0;
	}

	/**
	 * Empty override, so this screen loads nothing through this hook.
	 */
	@Override
	public final void loadData() {
	}

	/**
	 * arg must be an Integer, or the cast throws ClassCastException. -11000 shows the alert dialog
	 * and -30 opens the station selection screen. Any positive value opens the results screen.
	 * Zero and every other negative value fall through to an alert.
	 */
	@Override
	public final void handleResult(Object arg) {
		int result = (Integer) arg;
		if (result == -11000) {
			showAlertDialog(this);
			return;
		}
		if (result == -30) {
			Intent intent2 = new Intent(self, CommutationSelectStation2Activity.class);
			intent2.putExtra("BUSONLY_ENABLED", false);
			startActivity(intent2);
			return;
		}
		if (result > 0) {
			final Intent intent = new Intent(this, CommutationSearchResultActivity.class);
			// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing results activity in the task to
			// the front instead of stacking a second one.
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("BUSONLY_ENABLED", false);
			startActivity(intent);
			return;
		}
		// When SessionState has alert text, one resource string inside it is replaced by another
		// before the alert is shown.
		final String err = SessionState.getAlertTextOrNull();
		if (null != err) {
			String errWarningRailliness = getString(R.string.msg_tsukaihusati);
			String errWarningRailliness2 = getString(R.string.msg_tsukaihusati2);
			TaggedAdapter.showAlert(this, err.replace(errWarningRailliness, errWarningRailliness2));
			return;
		}
		// With no alert text, the network message is chosen by whether a particular package is
		// installed on the device.
		TaggedAdapter.showAlert(this, getString(SessionState.isPackageInstalled("com.opera.max.global") ? R.string.msg_nw_abort_operamax : R.string.msg_nw_info));
	}

	@Override
	public final void initViews() {
		// Only records the layout resource for this screen in contentLayoutId.
		contentLayoutId = R.layout.commutation_search;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The toolbar setup is wrapped in a try block, so a failure there is logged and the rest
		// of onCreate still runs. On tablets the toolbar is hidden and never becomes the support
		// action bar.
		try {
			Toolbar toolbar = findViewById(R.id.toolbar);
			if (DeviceUtils.isTablet()) {
				toolbar.setVisibility(View.GONE);
			} else {
				setSupportActionBar(toolbar);
				toolbar.setTitle(R.string.tab_teiki);
				setTitle(R.string.tab_teiki);
				toolbar.setBackgroundColor(ThemeColors.getToolbarColor());
			}
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setHomeButtonEnabled(true);
			}
		} catch (Exception ex) {
			AppHelper.logException(ex);
		}
		
		// The banner is considered only on phones and only when the remote string is non-empty. An
		// entry survives the filter when it has an id and show is true. A mailNeed entry is kept
		// only if TransitUtils.isTempFlagOne() is true. A normalOnly entry is kept only if
		// TransitUtils.isNotNoDisplayFlagB() is true. For example, {id, show:true, mailNeed:true}
		// is dropped whenever isTempFlagOne() is false.
		boolean enableBanner = !DeviceUtils.isTablet() && !TextUtils.isEmpty(MetadataHelper.getRemoteString("arrow_banner_json_teiki"));
		if (enableBanner) {
			JSONObject b = MetadataHelper.getRemoteJsonObject("arrow_banner_json_teiki");
			if (b != null && b.has("banner")) {
				JSONArray bannerArray = b.optJSONArray("banner");
				if (bannerArray != null && bannerArray.length() > 0) {
					JSONArray filteredBannerArray = new JSONArray();
					for (int i=0; i<bannerArray.length(); i++) {
						JSONObject d = bannerArray.optJSONObject(i);
						if (d != null && d.has("id")) {
							if (d.optBoolean("show")) {
								if ((TransitUtils.isTempFlagOne() || !d.optBoolean("mailNeed"))
										&& (TransitUtils.isNotNoDisplayFlagB() || !d.optBoolean("normalOnly"))) {
									filteredBannerArray.put(d);
								}
							}
						}
					}
					
					// This code makes the banner view visible only when at least one entry passed
					// the filter. nextInt(length) picks an index from 0 to length-1 with equal
					// chance, so three survivors give index 0, 1 or 2.
					if (filteredBannerArray.length() > 0) {
						findViewById(R.id.banner_image).setVisibility(View.VISIBLE);
						Random random = new Random();
						JSONObject d = filteredBannerArray.optJSONObject(random.nextInt(filteredBannerArray.length()));
						// The image URL is the image base URL followed by the entry's image_url,
						// with a placeholder drawable while it loads.
						ImageLoader.loadInto(ImageLoader.getImageBaseUrl(false) + d.optString("image_url"),
								R.drawable.qpict_square_noimg_ba,
								(ImageView) findViewById(R.id.banner_image), null, false);
						
						String type = d.optString("type");
						String linkUrl = d.optString("link_url");
						
						// The click listener receives the chosen entry's type and link_url
						// together with the whole remote object b.
						findViewById(R.id.banner_image).setOnClickListener(new ActivityClickListener(
								this,
								type,
								linkUrl, b, (byte) 0));
					}
				}
			}
		}
		
		// fgIcon is reused for the tablet via fields and for the four bookmark images on Japanese
		// phones.
		Drawable fgIcon = ThemeColors.getIconDrawable(3);
		Drawable voiceIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_microphone, null);
		
		fromStationInput = findViewById(R.id.txtSt1);
		// From and to get themed icons 0 and 1 in Japanese and a shared bookmark drawable
		// otherwise. Via fields on tablets get fgIcon and no second drawable. On phones they get
		// the bookmark drawable plus the microphone icon.
		fromStationInput.setCompoundDrawables(LanguageUtils.isJapanese() ? ThemeColors.getIconDrawable(0) : getResources().getDrawable(R.drawable.icon_bookmark_orientation, null), null);
		toStationInput = findViewById(R.id.txtSt2);
		toStationInput.setCompoundDrawables(LanguageUtils.isJapanese() ? ThemeColors.getIconDrawable(1) : getResources().getDrawable(R.drawable.icon_bookmark_orientation, null), null);
		via1Input = findViewById(R.id.txtSt3);
		via1Input.setCompoundDrawables(DeviceUtils.isTablet() ? fgIcon : getResources().getDrawable(R.drawable.icon_bookmark_orientation, null), DeviceUtils.isTablet() ? null : voiceIcon);
		via2Input = findViewById(R.id.txtSt4);
		via2Input.setCompoundDrawables(DeviceUtils.isTablet() ? fgIcon : getResources().getDrawable(R.drawable.icon_bookmark_orientation, null), DeviceUtils.isTablet() ? null : voiceIcon);
		via3Input = findViewById(R.id.txtSt5);
		via3Input.setCompoundDrawables(DeviceUtils.isTablet() ? fgIcon : getResources().getDrawable(R.drawable.icon_bookmark_orientation, null), DeviceUtils.isTablet() ? null : voiceIcon);
		via4Input = findViewById(R.id.txtSt6);
		via4Input.setCompoundDrawables(DeviceUtils.isTablet() ? fgIcon : getResources().getDrawable(R.drawable.icon_bookmark_orientation, null), DeviceUtils.isTablet() ? null : voiceIcon);
		
		emptyHintView = findViewById(R.id.tv_empty_via);
		
		// The four bookmark images are shown with fgIcon only on phones in Japanese. In every
		// other case they are removed from layout.
		if (!DeviceUtils.isTablet() && LanguageUtils.isJapanese()) {
			((ImageView) findViewById(R.id.txt5bookmark)).setImageDrawable(fgIcon);
			((ImageView) findViewById(R.id.txt6bookmark)).setImageDrawable(fgIcon);
			((ImageView) findViewById(R.id.txt7bookmark)).setImageDrawable(fgIcon);
			((ImageView) findViewById(R.id.txt8bookmark)).setImageDrawable(fgIcon);
		} else {
			findViewById(R.id.txt5bookmark).setVisibility(View.GONE);
			findViewById(R.id.txt6bookmark).setVisibility(View.GONE);
			findViewById(R.id.txt7bookmark).setVisibility(View.GONE);
			findViewById(R.id.txt8bookmark).setVisibility(View.GONE);
		}
		
		findViewById(R.id.trHeader).setBackgroundColor(ThemeColors.getHeaderBackgroundColor());
		findViewById(R.id.timetitle).setBackgroundColor(ThemeColors.getSubBackgroundColor());
		int dividerColor = ThemeColors.getDividerColor();
		findViewById(R.id.line1).setBackgroundColor(dividerColor);
		findViewById(R.id.line2).setBackgroundColor(dividerColor);
		findViewById(R.id.line3).setBackgroundColor(dividerColor);
		findViewById(R.id.line4).setBackgroundColor(dividerColor);

		// Every onCreate resets the date to today and the period to DEFAULT_MODE_INDEX. These
		// values are not persisted the way the stations are.
		Calendar ca = Calendar.getInstance();
		year = ca.get(Calendar.YEAR);
		month = ca.get(Calendar.MONTH);
		day = ca.get(Calendar.DATE);
		selectedPeriod = DEFAULT_MODE_INDEX;
		
		// Saved inputs load first so that the extras below can override them.
		loadSavedInputs();
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		boolean startSearch = false;
		// -1 makes startSearch fall back to its default direction value of 1.
		int hourDirection = -1;
		// When any extras bundle exists, a missing TEIKI_PASS* key clears that via field to an
		// empty string. A missing TEIKI_FROM or TEIKI_TO key keeps the saved value instead.
		if (bundle != null) {
			if(bundle.containsKey("TEIKI_FROM")){
				fromStationInput.setText(MetadataHelper.formatStation(bundle.getString("TEIKI_FROM"), true));
				fromStation = bundle.getString("TEIKI_FROM");
			}
			if(bundle.containsKey("TEIKI_TO")){
				toStationInput.setText(MetadataHelper.formatStation(bundle.getString("TEIKI_TO"), true));
				toStation = bundle.getString("TEIKI_TO");
			}
			if(bundle.containsKey("TEIKI_PASS")){
				via1Input.setText(MetadataHelper.formatStation(bundle.getString("TEIKI_PASS"), true));
				via1 = bundle.getString("TEIKI_PASS");
			} else {
				via1Input.setText("");
				via1 = "";
			}
			if(bundle.containsKey("TEIKI_PASS2")){
				via2Input.setText(MetadataHelper.formatStation(bundle.getString("TEIKI_PASS2"), true));
				via2 = bundle.getString("TEIKI_PASS2");
			} else {
				via2Input.setText("");
				via2 = "";
			}
			if(bundle.containsKey("TEIKI_PASS3")){
				via3Input.setText(MetadataHelper.formatStation(bundle.getString("TEIKI_PASS3"), true));
				via3 = bundle.getString("TEIKI_PASS3");
			} else {
				via3Input.setText("");
				via3 = "";
			}
			if(bundle.containsKey("TEIKI_PASS4")){
				via4Input.setText(MetadataHelper.formatStation(bundle.getString("TEIKI_PASS4"), true));
				via4 = bundle.getString("TEIKI_PASS4");
			} else {
				via4Input.setText("");
				via4 = "";
			}
			if(bundle.containsKey("STATE_SEARCH")){
				startSearch = bundle.getBoolean("STATE_SEARCH");
			}
			if(bundle.containsKey("XPD")){
				hourDirection = bundle.getInt("XPD");
			}
			if(bundle.containsKey("REWARD_OK")){
				rewardOk = bundle.getBoolean("REWARD_OK");
			}
		}
		// setupViews runs after all values are final, because via row visibility is derived from
		// them. Only then may the search start.
		setupViews();
		if (startSearch) {
			startSearch(hourDirection);
		}
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The date button width depends on the window width, so the text and width are recomputed
		// after a configuration change.
		updateDateText();
	}

	@Override
	public final void onStop() {
		// Inputs are saved before the reward flag is cleared, so a later onCreate or onNewIntent
		// reloads them.
		saveInputs();
		rewardOk = false;
		super.onStop();
	}

	@Override
	public final void onResume() {
		Configuration config = getResources().getConfiguration();
		// With a hardware keyboard present, focus moves to the from field so that DPAD center in
		// dispatchKeyEvent can open its picker. requestFocusFromTouch is tried only when
		// requestFocus returns false.
		if (config.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
			fromStationInput.setFocusable(true);
			fromStationInput.setFocusableInTouchMode(true);
			if (!fromStationInput.requestFocus())
				fromStationInput.requestFocusFromTouch();
		}
		// The date text is refreshed before super.onResume. The bottom banner is updated after it.
		updateDateText();
		super.onResume();
		updateBottomBanner();
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// The home button finishes the activity, but the item is still passed to super.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The top banner is removed after super.onDestroy has run.
		removeTopBanner();
	}
	
	@Override
    public final void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    	// Reloads saved inputs and rewires the views but reads none of the TEIKI_* extras from the
    	// new intent. The date and period are not reset here. A search starts, with the default
    	// direction, only when RouteSearchSubmit is present and true.
    	loadSavedInputs();
    	setupViews();

		Bundle bundle = intent.getExtras();
		if (bundle != null && bundle.containsKey("RouteSearchSubmit") && bundle.getBoolean("RouteSearchSubmit")) {
			startSearch(-1);
		}
    }

	// Removes the via station at the given index and moves the following ones up.
	public final void removeVia(int index) {
		// An index outside 0 to 3 shifts nothing, but the empty-to-null normalisation and the row
		// updates below still run.
		if (index == 0) {
			via1 = via2;
			via2 = via3;
			via3 = via4;
			via4 = null;
		} else if (index == 1) {
			via2 = via3;
			via3 = via4;
			via4 = null;
		} else if (index == 2) {
			via3 = via4;
			via4 = null;
		} else if (index == 3) {
			via4 = null;
		}
		// Empty strings become null so that the row checks below treat them as removed. For
		// example, [A, B, C, ""] with index 1 becomes [A, C, "", null], which normalises to [A, C,
		// null, null].
		if (via1 != null && via1.isEmpty()) {
			via1 = null;
		}
		if (via2 != null && via2.isEmpty()) {
			via2 = null;
		}
		if (via3 != null && via3.isEmpty()) {
			via3 = null;
		}
		if (via4 != null && via4.isEmpty()) {
			via4 = null;
		}
		via1Input.setText(MetadataHelper.formatStation(via1, true));
		via2Input.setText(MetadataHelper.formatStation(via2, true));
		via3Input.setText(MetadataHelper.formatStation(via3, true));
		via4Input.setText(MetadataHelper.formatStation(via4, true));

		// At most one row is hidden per call: the first visible row, checked from K4 down to K1,
		// whose value is now null. In the example above, with K1 to K3 visible and K4 gone, K3 is
		// hidden.
		LinearLayout k1 = findViewById(R.id.K1);
		LinearLayout k2 = findViewById(R.id.K2);
		LinearLayout k3 = findViewById(R.id.K3);
		LinearLayout k4 = findViewById(R.id.K4);
		if (k4.getVisibility() == View.VISIBLE && via4 == null) {
			k4.setVisibility(View.GONE);
		} else if (k3.getVisibility() == View.VISIBLE && via3 == null) {
			k3.setVisibility(View.GONE);
		} else if (k2.getVisibility() == View.VISIBLE && via2 == null) {
			k2.setVisibility(View.GONE);
		} else if (k1.getVisibility() == View.VISIBLE && via1 == null) {
			k1.setVisibility(View.GONE);
		}

		// When no via row is left, the language-specific add icon and the empty hint come back,
		// mirroring the last checks in setupViews.
		if (k1.getVisibility() == View.GONE &&
				k2.getVisibility() == View.GONE &&
				k3.getVisibility() == View.GONE &&
				k4.getVisibility() == View.GONE) {
			addViaButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), LanguageUtils.isJapanese() ? R.drawable.icon_add_maru_nihon : R.drawable.icon_add_maru, null));
			emptyHintView.setVisibility(View.VISIBLE);
		}

		// Any hidden row means there is room for another via, so the add button is shown again.
		// setupViews hides it when all four rows are visible.
		if (k1.getVisibility() == View.GONE || k2.getVisibility() == View.GONE
				|| k3.getVisibility() == View.GONE || k4.getVisibility() == View.GONE) {
			addViaButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs from both onCreate and onNewIntent, so every listener set here replaces the previous
	 * one. The byte tags passed to CommutationButtonClickListener (0 to 9) and
	 * CommutationTouchListener (0 to 9) are what tell the shared listener classes which control
	 * fired.
	 */
	public final void setupViews() {
		addViaButton = findViewById(R.id.addViaButton);
		addViaButton.setOnClickListener(new CommutationButtonClickListener(this, (byte) 9));

		// The from and to fields get only an edit-text touch listener. Each via field also gets a
		// clear-button listener, with odd tags 3, 5, 7 and 9.
		fromStationInput.setEditTextOnTouchListener(new CommutationTouchListener(this, (byte) 0));
		toStationInput.setEditTextOnTouchListener(new CommutationTouchListener(this, (byte) 1));
		via1Input.setEditTextOnTouchListener(new CommutationTouchListener(this, (byte) 2));
		via1Input.setClearButtonOnTouchListener(new CommutationTouchListener(this, (byte) 3));
		via2Input.setEditTextOnTouchListener(new CommutationTouchListener(this, (byte) 4));
		via2Input.setClearButtonOnTouchListener(new CommutationTouchListener(this, (byte) 5));
		via3Input.setEditTextOnTouchListener(new CommutationTouchListener(this, (byte) 6));
		via3Input.setClearButtonOnTouchListener(new CommutationTouchListener(this, (byte) 7));
		via4Input.setEditTextOnTouchListener(new CommutationTouchListener(this, (byte) 8));
		via4Input.setClearButtonOnTouchListener(new CommutationTouchListener(this, (byte) 9));

		if (!LanguageUtils.isJapanese()) {
			via1Input.setHintText(getResources().getString(R.string.A_country_enter_via, 1));
			via2Input.setHintText(getResources().getString(R.string.A_country_enter_via, 2));
			via3Input.setHintText(getResources().getString(R.string.A_country_enter_via, 3));
			via4Input.setHintText(getResources().getString(R.string.A_country_enter_via, 4));
		}

		// Row visibility depends only on whether each via value is non-empty. A gap, such as empty
		// via1 with via2 set, shows K2 while K1 stays hidden.
		LinearLayout k1 = findViewById(R.id.K1);
		LinearLayout k2 = findViewById(R.id.K2);
		LinearLayout k3 = findViewById(R.id.K3);
		LinearLayout k4 = findViewById(R.id.K4);
		if (!TextUtils.isEmpty(via1)) {
			k1.setVisibility(View.VISIBLE);
		} else {
			k1.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(via2)) {
			k2.setVisibility(View.VISIBLE);
		} else {
			k2.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(via3)) {
			k3.setVisibility(View.VISIBLE);
		} else {
			k3.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(via4)) {
			k4.setVisibility(View.VISIBLE);
		} else {
			k4.setVisibility(View.GONE);
		}
		
		// The four checks below cover the cases in turn: any row shown gives the plain icon and no
		// hint, all four shown hides the add button, none shown gives the language-specific icon
		// and the hint, and any row hidden shows the add button.
		if (k1.getVisibility() == View.VISIBLE ||
				k2.getVisibility() == View.VISIBLE ||
				k3.getVisibility() == View.VISIBLE ||
				k4.getVisibility() == View.VISIBLE) {
			addViaButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_add_maru, null));
			emptyHintView.setVisibility(View.GONE);
		}
		
		if (k1.getVisibility() == View.VISIBLE &&
				k2.getVisibility() == View.VISIBLE &&
				k3.getVisibility() == View.VISIBLE &&
				k4.getVisibility() == View.VISIBLE) {
			addViaButton.setVisibility(View.GONE);
		}

		if (k1.getVisibility() == View.GONE &&
				k2.getVisibility() == View.GONE &&
				k3.getVisibility() == View.GONE &&
				k4.getVisibility() == View.GONE) {
			addViaButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), LanguageUtils.isJapanese() ? R.drawable.icon_add_maru_nihon : R.drawable.icon_add_maru, null));
			emptyHintView.setVisibility(View.VISIBLE);
		}
		
		if (k1.getVisibility() == View.GONE || k2.getVisibility() == View.GONE
				|| k3.getVisibility() == View.GONE || k4.getVisibility() == View.GONE) {
			addViaButton.setVisibility(View.VISIBLE);
		}

		contentLayout = findViewById(R.id.contentLayout);
		dateButton = findViewById(R.id.teiki_timebtn);
		dateButton.setOnClickListener(new CommutationButtonClickListener(this, (byte) 1));
		
		AlertDialog.Builder aDialog = new AlertDialog.Builder(self);
		aDialog.setTitle(getString(R.string.dialog_title_order));
		String[] items = getResources().getStringArray(R.array.teiki_choices);
		aDialog.setSingleChoiceItems(items, selectedPeriod, new DialogClickHandler3((byte) 1, this));
		
		ImageButton searchButton = findViewById(R.id.btnSearch);
		searchButton.setOnClickListener(new CommutationButtonClickListener(this, (byte) 2));

		// Period button tags are not in name order. choiceButton0, 2, 3 and 4 get tags 3 to 6, and
		// choiceButton1 gets tag 7.
		choiceButton0 = findViewById(R.id.group0_choice0btn);
		choiceButton0.setOnClickListener(new CommutationButtonClickListener(this, (byte) 3));
		choiceButton2 = findViewById(R.id.group0_choice2btn);
		choiceButton2.setOnClickListener(new CommutationButtonClickListener(this, (byte) 4));
		choiceButton3 = findViewById(R.id.group0_choice3btn);
		choiceButton3.setOnClickListener(new CommutationButtonClickListener(this, (byte) 5));
		choiceButton4 = findViewById(R.id.group0_choice4btn);
		choiceButton4.setOnClickListener(new CommutationButtonClickListener(this, (byte) 6));
		choiceButton1 = findViewById(R.id.group0_choice1btn);
		choiceButton1.setOnClickListener(new CommutationButtonClickListener(this, (byte) 7));
		
		// Tag 8 goes to the from-station GPS button and tag 0 to the show-all label.
		FrameLayout fromGPSButton = findViewById(R.id.station1_Gpsbtn);
		fromGPSButton.setOnClickListener(new CommutationButtonClickListener(this, (byte) 8));
		TextView showAllLabel = findViewById(R.id.showAllButton);
		showAllLabel.setOnClickListener(new CommutationButtonClickListener(this, (byte) 0));

		TextView trainAdsButton = findViewById(R.id.btnTrainAds);
		trainAdsButton.setBackground(AppConfig.getButtonBackground(true));
		trainAdsButton.setText(R.string.qvc_cml_serch);
		trainAdsButton.setTextColor(ThemeColors.getPrimaryTextColor());
		ImageView trainAdsIcon = findViewById(R.id.trainAdsIcon);
		trainAdsIcon.setImageDrawable(AppSettings.getDrawable(R.drawable.icon_bookmark_orientation));
	}

	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			 switch (event.getKeyCode()) {
			    case KeyEvent.KEYCODE_DPAD_CENTER:
				if (fromStationInput.isFocused()) {
					launchStationPicker(1, R.string.dlg_siteifrom, fromStation);
				} else if(toStationInput.isFocused()){
					launchStationPicker(2, R.string.dlg_siteito, toStation);
				} else if(via1Input.isFocused()){
					launchStationPicker(3, R.string.dlg_siteipass, via1);
				} else if(via2Input.isFocused()){
					launchStationPicker(4, R.string.dlg_siteipass, via2);
				} else if(via3Input.isFocused()){
					launchStationPicker(5, R.string.dlg_siteipass, via3);
				} else if(via4Input.isFocused()){
					launchStationPicker(6, R.string.dlg_siteipass, via4);
				}
			    }
			}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Missing keys load as empty strings, never null. Both the raw fields and the formatted text
	 * views are refreshed, so setupViews can then compute the via rows from these values.
	 */
	public final void loadSavedInputs() {
		fromStation = AppSettings.getStringOrDefault("TEIKI_FROM", "");
		toStation = AppSettings.getStringOrDefault("TEIKI_TO", "");
		via1 = AppSettings.getStringOrDefault("TEIKI_PASS", "");
		via2 = AppSettings.getStringOrDefault("TEIKI_PASS2", "");
		via3 = AppSettings.getStringOrDefault("TEIKI_PASS3", "");
		via4 = AppSettings.getStringOrDefault("TEIKI_PASS4", "");
		fromMyPoint = AppSettings.getStringOrDefault("TEIKI_FROM_MYPOINT", "");
		toMyPoint = AppSettings.getStringOrDefault("TEIKI_TO_MYPOINT", "");

		fromStationInput.setText(MetadataHelper.formatStation(fromStation, true));
		toStationInput.setText(MetadataHelper.formatStation(toStation, true));
		via1Input.setText(MetadataHelper.formatStation(via1, true));
		via2Input.setText(MetadataHelper.formatStation(via2, true));
		via3Input.setText(MetadataHelper.formatStation(via3, true));
		via4Input.setText(MetadataHelper.formatStation(via4, true));
	}

	/**
	 * type selects a field from 1 to 6. reset starts as the caller's stored value. It is replaced
	 * by the typed text whenever the view no longer matches the formatted stored value, so the
	 * picker opens with what the user actually typed.
	 */
	public final void launchStationPicker(int type, int resettitle_id, String reset) {
		final ActivityResultLauncher launcher;
		if (type == 1) {
			final String iReset = MetadataHelper.formatStation(fromStation, true);
			if (!ListUtils.matchesText(fromStationInput, iReset)) reset = fromStationInput.getInputText().toString();
			launcher = fromStationLauncher;
		} else if (type == 2) {
			final String iReset = MetadataHelper.formatStation(toStation, true);
			if (!ListUtils.matchesText(toStationInput, iReset)) reset = toStationInput.getInputText().toString();
			launcher = toStationLauncher;
		} else if (type == 3) {
			final String iReset = MetadataHelper.formatStation(via1, true);
			if (!ListUtils.matchesText(via1Input, iReset)) reset = via1Input.getInputText().toString();
			launcher = via1Launcher;
		} else if (type == 4) {
			final String iReset = MetadataHelper.formatStation(via2, true);
			if (!ListUtils.matchesText(via2Input, iReset)) reset = via2Input.getInputText().toString();
			launcher = via2Launcher;
		} else if (type == 5) {
			final String iReset = MetadataHelper.formatStation(via3, true);
			if (!ListUtils.matchesText(via3Input, iReset)) reset = via3Input.getInputText().toString();
			launcher = via3Launcher;
		} else if (type == 6) {
			final String iReset = MetadataHelper.formatStation(via4, true);
			if (!ListUtils.matchesText(via4Input, iReset)) reset = via4Input.getInputText().toString();
			launcher = via4Launcher;
		} else {
			// For a type outside 1 to 6 the intent is still built, but nothing is launched.
			launcher = null;
		}
		Intent intent = new Intent(this, ExtendInputActivity.class);
		// resettitle_id goes out as HISTORY_TITLE_ID. EDIT_MYPOINT is always false from this
		// screen.
		intent.putExtra("HISTORY_TITLE_ID", resettitle_id);
		intent.putExtra("EDIT_MYPOINT", false);
		intent.putExtra("STATION_NAME", reset);
		if (launcher != null) launcher.launch(intent);
	}

	public final void saveInputs() {
		// For each field, if the view text differs from formatStation of the stored value, the
		// typed text replaces the stored value. This drops any encoded form the field held. If the
		// text still matches, the stored value, which may be encoded, is kept.
		final String iReset = MetadataHelper.formatStation(fromStation, true);
		if(!ListUtils.matchesText(fromStationInput, iReset))
			fromStation = fromStationInput.getInputText().toString();

		final String iName = MetadataHelper.formatStation(toStation, true);
		if(!ListUtils.matchesText(toStationInput, iName))
			toStation = toStationInput.getInputText().toString();

		final String iReset2 = MetadataHelper.formatStation(via1, true);
		if(!ListUtils.matchesText(via1Input, iReset2))
			via1 = via1Input.getInputText().toString();

		final String iName2 = MetadataHelper.formatStation(via2, true);
		if(!ListUtils.matchesText(via2Input, iName2))
			via2 = via2Input.getInputText().toString();

		final String iReset3 = MetadataHelper.formatStation(via3, true);
		if(!ListUtils.matchesText(via3Input, iReset3))
			via3 = via3Input.getInputText().toString();

		final String iName3 = MetadataHelper.formatStation(via4, true);
		if(!ListUtils.matchesText(via4Input, iName3))
			via4 = via4Input.getInputText().toString();

		// All eight TEIKI_* keys are written on every call, including both point values.
		AppSettings.saveString("TEIKI_FROM", fromStation);
		AppSettings.saveString("TEIKI_TO", toStation);
		AppSettings.saveString("TEIKI_PASS", via1);
		AppSettings.saveString("TEIKI_PASS2", via2);
		AppSettings.saveString("TEIKI_PASS3", via3);
		AppSettings.saveString("TEIKI_PASS4", via4);
		AppSettings.saveString("TEIKI_FROM_MYPOINT", fromMyPoint);
		AppSettings.saveString("TEIKI_TO_MYPOINT", toMyPoint);
	}

	public final void setStation(int type, String value, boolean addHistory) {
		// A value is accepted when it is an encoded station or has a non-zero station kind. Any
		// other non-null value gets an "R-" prefix. For example, an unrecognised "abc" is stored
		// as "R-abc".
		boolean isValid = (AnimationUtils2.isEncodedStation(value) || MetadataHelper.getStationKind(value) != 0);
		String temp_value;
		if (!isValid && value != null && MetadataHelper.getStationKind(value) == 0) {
			temp_value = "R-".concat(value);
		} else {
			temp_value = value;
		}
		switch (type) {
			case 1:
				// For from and to, an accepted value is kept whole in the point field while the
				// station field and view get only its extracted name. An unrecognised value clears
				// the point, so startSearch will convert the text instead.
				if (isValid) {
					fromMyPoint = temp_value;
					temp_value = AnimationUtils2.extractPointName(temp_value);
				} else {
					fromMyPoint = null;
				}
				fromStationInput.setText(MetadataHelper.formatStation(temp_value, true));
				fromStation = temp_value;
				break;
			case 2:
				if (isValid) {
					toMyPoint = temp_value;
					temp_value = AnimationUtils2.extractPointName(temp_value);
				} else {
					toMyPoint = null;
				}
				toStationInput.setText(MetadataHelper.formatStation(temp_value, true));
				toStation = temp_value;
				break;
			// Via fields have no point field. They store and show the value, prefixed or not,
			// directly.
			case 3:
				via1Input.setText(MetadataHelper.formatStation(temp_value, true));
				via1 = temp_value;
				break;
			case 4:
				via2Input.setText(MetadataHelper.formatStation(temp_value, true));
				via2 = temp_value;
				break;
			case 5:
				via3Input.setText(MetadataHelper.formatStation(temp_value, true));
				via3 = temp_value;
				break;
			case 6:
				via4Input.setText(MetadataHelper.formatStation(temp_value, true));
				via4 = temp_value;
				break;
			default:
				break;
		}
		// History records the original value, not the prefixed one. It is recorded even when type
		// is outside 1 to 6 and no field changed.
		if (addHistory) {
			EditHistoryManage.saveStation(getContentResolver(), value, "", true);
		}
	}

	public final void onStationResult(int type, Bundle bundle) {
		// request is 11 or 12 only when the bundle contained REQUEST_VOICE, so the bundle is
		// non-null on the voice path below.
		int request;
		if (bundle != null && bundle.containsKey("REQUEST_VOICE")) {
			request = bundle.getInt("REQUEST_VOICE");
		} else {
			request = -1;
		}
		String stationName = "";
		boolean addHistory = false;
		// The picker path applies STATION_NAME to the field given by type and saves at once.
		// INTENT_PARAM_ADDHISTORY decides whether it also goes to history.
		if (request != 11 && request != 12) {
			if (null != bundle) {
				stationName = bundle.getString("STATION_NAME");
				if (bundle.containsKey("INTENT_PARAM_ADDHISTORY")) {
					addHistory = bundle.getBoolean("INTENT_PARAM_ADDHISTORY");
				}
			}
			setStation(type, stationName, addHistory);
			saveInputs();
			return;
		}

		// voice input result
		List<String> matches = bundle.getStringArrayList(RecognizerIntent.EXTRA_RESULTS);
		String spa = getString(R.string.qvc_cml_spa);
		String spa2 = getString(R.string.qvc_cml_spa2);
		String serch = getString(R.string.qvc_cml_serch);

		if (null != matches) {
			// Takes the first non-empty recognition result. If every result is empty, the last one
			// is kept and the check below does nothing. If the list is empty or null, stationName
			// stays empty.
			for (String ssarch : matches) {
				stationName = ssarch;
				if (!TextUtils.isEmpty(ssarch)) {
					break;
				}
			}
		}

		if(!TextUtils.isEmpty(stationName)){

			// two stations spoken with a separator
			if(stationName.contains(spa)){
				boolean searchStart = false;

				// a trailing keyword also starts the search
				if(stationName.contains(serch)){
					stationName = stationName.substring(0, stationName.indexOf(serch));
					searchStart = true;
				}
				if(stationName.contains(spa2)){
					stationName = stationName.substring(0, stationName.indexOf(spa2));
					searchStart = true;
				}
				// String.split treats spa as a regular expression and drops trailing empty parts.
				// "A" + spa therefore gives one part, and only exactly two parts set from and to.
				String[] strSplit = stationName.split(spa);
				for(String str : strSplit){
				}
				if(strSplit.length == 2){
					setStation(1, strSplit[0], false);
					setStation(2, strSplit[1], false);
					saveInputs();
				}
				// This code starts the search whenever a keyword was found, even if the split did
				// not yield two names. In that case it uses whatever from and to were already set.
				if(searchStart){
					startSearch(-1);
					return;
				}
			}else{
				// With no separator, request 11 fills from and 12 fills to with the whole phrase.
				// Keywords are not stripped on this branch.
				setStation(request == 11 ? 1 : 2, stationName, false);
				saveInputs();
			}
		}
	}

	public final void startSearch(int hourDirection) {
		// Without a valid status or a reward, the plus-mode dialog opens with PARAM_LP_MODE 17 and
		// no search is made.
		if (!TransitUtils.checkValidStatus() && !rewardOk) {
			Intent intentLPM = new Intent(this, TryPlusModeDialogActivity.class);
			intentLPM.putExtra("PARAM_LP_MODE", 17);
			lpModeLauncher.launch(intentLPM);
			return;
		}

		// Any negative hourDirection falls back to 1. A multi-search later overrides this value
		// with 2.
		int xpd = hourDirection > -1 ? hourDirection : 1;

		// The typed text is used when the stored value is empty or when the view no longer shows
		// its formatted form, and it is written back to the field. An empty result stops with an
		// alert.
		String iTemp = fromStation;
		if (TextUtils.isEmpty(iTemp)) {
			iTemp = fromStationInput.getInputText().toString();
			fromStation = iTemp;
		} else if (!ListUtils.matchesText(fromStationInput, MetadataHelper.formatStation(iTemp, true))) {
			iTemp = fromStationInput.getInputText().toString();
			fromStation = iTemp;
		}
		if (iTemp.isEmpty()) {
			TaggedAdapter.showAlert(this, getString(R.string.err_nofrom));
			return;
		}
		String t_from;
		boolean iMultiSearch;
		// The full fromMyPoint is sent only when it exists and its extracted name equals the
		// current text. Otherwise the text is converted by Roma2Kana and checked for a
		// multi-search match.
		if(null != fromMyPoint ? !AnimationUtils2.extractPointName(fromMyPoint).equals(iTemp) : true){
			t_from = Roma2Kana.convert(iTemp);
			iMultiSearch = MetadataHelper.matchesFullText(t_from);
		} else {
			t_from = fromMyPoint;
			iMultiSearch = false;
		}

		iTemp = toStation;
		if (TextUtils.isEmpty(iTemp)) {
			iTemp = toStationInput.getInputText().toString();
			toStation = iTemp;
		} else if (!ListUtils.matchesText(toStationInput, MetadataHelper.formatStation(iTemp, true))) {
			iTemp = toStationInput.getInputText().toString();
			toStation = iTemp;
		}
		if (iTemp.isEmpty()) {
			TaggedAdapter.showAlert(this, getString(R.string.err_noto));
			return;
		}
		String t_to;
		if(null != toMyPoint ? !AnimationUtils2.extractPointName(toMyPoint).equals(iTemp) : true){
			t_to = Roma2Kana.convert(iTemp);
			// Once any field has set iMultiSearch, later fields do not re-test it. It only ever
			// turns from false to true.
			if(!iMultiSearch){
				iMultiSearch = MetadataHelper.matchesFullText(t_to);
			}
		} else {
			t_to = toMyPoint;
		}

		String t_via = via1;
		if (TextUtils.isEmpty(t_via)) {
			t_via = via1Input.getInputText().toString();
			via1 = t_via;
		} else if (!ListUtils.matchesText(via1Input, MetadataHelper.formatStation(t_via, true))) {
			t_via = via1Input.getInputText().toString();
			via1 = t_via;
		}
		// Via values that are already encoded or have a known station kind are sent as stored.
		// Only other non-empty text is converted and tested for a multi-search match.
		if (!t_via.isEmpty() && !(AnimationUtils2.isEncodedStation(t_via) || MetadataHelper.getStationKind(t_via) != 0)) {
			t_via = Roma2Kana.convert(t_via);
			if (!iMultiSearch) iMultiSearch = MetadataHelper.matchesFullText(t_via);
		}

		String t_via2 = via2;
		if (TextUtils.isEmpty(t_via2)) {
			t_via2 = via2Input.getInputText().toString();
			via2 = t_via2;
		} else if (!ListUtils.matchesText(via2Input, MetadataHelper.formatStation(t_via2, true))) {
			t_via2 = via2Input.getInputText().toString();
			via2 = t_via2;
		}
		if (!t_via2.isEmpty() && !(AnimationUtils2.isEncodedStation(t_via2) || MetadataHelper.getStationKind(t_via2) != 0)) {
			t_via2 = Roma2Kana.convert(t_via2);
			if (!iMultiSearch) iMultiSearch = MetadataHelper.matchesFullText(t_via2);
		}

		String t_via3 = via3;
		if (TextUtils.isEmpty(t_via3)) {
			t_via3 = via3Input.getInputText().toString();
			via3 = t_via3;
		} else if (!ListUtils.matchesText(via3Input, MetadataHelper.formatStation(t_via3, true))) {
			t_via3 = via3Input.getInputText().toString();
			via3 = t_via3;
		}
		if (!t_via3.isEmpty() && !(AnimationUtils2.isEncodedStation(t_via3) || MetadataHelper.getStationKind(t_via3) != 0)) {
			t_via3 = Roma2Kana.convert(t_via3);
			if (!iMultiSearch) iMultiSearch = MetadataHelper.matchesFullText(t_via3);
		}

		String t_via4 = via4;
		if (TextUtils.isEmpty(t_via4)) {
			t_via4 = via4Input.getInputText().toString();
			via4 = t_via4;
		} else if (!ListUtils.matchesText(via4Input, MetadataHelper.formatStation(t_via4, true))) {
			t_via4 = via4Input.getInputText().toString();
			via4 = t_via4;
		}
		if (!t_via4.isEmpty() && !(AnimationUtils2.isEncodedStation(t_via4) || MetadataHelper.getStationKind(t_via4) != 0)) {
			t_via4 = Roma2Kana.convert(t_via4);
			if (!iMultiSearch) iMultiSearch = MetadataHelper.matchesFullText(t_via4);
		}

		LinearLayout k1 = findViewById(R.id.K1);
		LinearLayout k2 = findViewById(R.id.K2);
		LinearLayout k3 = findViewById(R.id.K3);
		LinearLayout k4 = findViewById(R.id.K4);

		// Produces "&f=<from>&t=<to>" with both parts URL-encoded. Each kN is appended only when
		// its value is non-empty and its row is visible, so a value left in a hidden row is not
		// sent.
		String params = ListUtils.concat("&f=", MediaUtils.urlEncode(t_from), "&t=", MediaUtils.urlEncode(t_to));
		if(!TextUtils.isEmpty(t_via) && k1.getVisibility() == View.VISIBLE){
			params = CommonUtils.appendEncoded(t_via, StringUtils2.concatToBuilder(params, "&k1="));
		}
		if(!TextUtils.isEmpty(t_via2) && k2.getVisibility() == View.VISIBLE){
			params = CommonUtils.appendEncoded(t_via2, StringUtils2.concatToBuilder(params, "&k2="));
		}
		if(!TextUtils.isEmpty(t_via3) && k3.getVisibility() == View.VISIBLE){
			params = CommonUtils.appendEncoded(t_via3, StringUtils2.concatToBuilder(params, "&k3="));
		}
		if(!TextUtils.isEmpty(t_via4) && k4.getVisibility() == View.VISIBLE){
			params = CommonUtils.appendEncoded(t_via4, StringUtils2.concatToBuilder(params, "&k4="));
		}

		// The period code comes from teiki_times at selectedPeriod. The same index is also stored
		// in AppSettings.pendingCount.
		String tmp = "&ttp=" + getResources().getStringArray(R.array.teiki_times)[selectedPeriod];
		AppSettings.pendingCount = selectedPeriod;
		String storedPrefix = SettingActivity.getRegistrationParam();

		// 日付
		final Calendar ca = Calendar.getInstance();
		ca.set(year, month, day);
		// Builds the year followed by the month and day, each zero-padded to two digits. A month
		// value of 3 and a day of 7 end the parameter in "0307". The same string is kept in
		// AppSettings.pendingUrl.
		String date = AppSettings.pendingUrl = String.format(Locale.JAPAN, "&d=%d%02d%02d", ca.get(Calendar.YEAR), CommonUtils.getCalendarFieldOffset(ca, Calendar.MONTH, 1), ca.get(Calendar.DATE));
		String optionParam = SettingActivity.getStpParam();
		// Produces "&c=25&p=0&xpd=" followed by 2 for a multi-search or xpd otherwise.
		String time = String.format(Locale.JAPAN, "%s%s%d", "&c=25&p=0", "&xpd=", iMultiSearch ? 2 : xpd);

		// Order of the query: base search URL, time part, settings parameters, station parameters,
		// period, date, then the stp option and the registration parameter. The task is kept in
		// httpTask and executed with this activity, the query and 13.
		StringBuilder sb = new StringBuilder(AppSettings.buildSearchUrl(true, true));
		sb.append(time);
		String add = SettingActivity.buildSearchParams(false, false, false, "", false, false, "", "");
		StringUtils.appendParams(sb, add, params, tmp, date);
		String strPram = StringUtils2.appendAll(sb, "", optionParam, storedPrefix);
		TicketTask loader = new TicketTask(this);
		httpTask = loader;
		loader.execute(new Object[] { this, strPram, 13 });

		// When the preference check returns false, the form is cleared: route data, all six views
		// and values, both points, and the date reset to today. The query string was already built
		// above, so clearing does not change the search now running.
		if(!AppSettings.getBoolPrefByRes(R.string.pref_keys_teiki_return_key, R.string.pref_values_teiki_return_value1)) {
			AppSettings.clearRouteData();
			fromStationInput.setText(null);
			toStationInput.setText(null);
			via1Input.setText(null);
			via2Input.setText(null);
			via3Input.setText(null);
			via4Input.setText(null);
			via4 = null;
			via3 = null;
			via2 = null;
			via1 = null;
			toStation = null;
			fromStation = null;
			fromMyPoint = null;
			toMyPoint = null;
			Calendar now = Calendar.getInstance();
			year = now.get(Calendar.YEAR);
			month = now.get(Calendar.MONTH);
			day = now.get(Calendar.DATE);
			updateDateText();
		}
	}

	/**
	 * All five buttons are first reset to the unselected style, and then the one matching
	 * selectedPeriod is highlighted. A value outside 0 to 4 leaves every button unselected.
	 */
	public final void updateChoiceButtons() {
		final int textColor = ThemeColors.getSelectedTextColor();
		final int bgColor = ThemeColors.getButtonBackgroundColor();

		choiceButton0.setTextColor(textColor);
		choiceButton0.setBackgroundColor(bgColor);
		choiceButton0.setTypeface(Typeface.DEFAULT);
		
		choiceButton2.setTextColor(textColor);
		choiceButton2.setBackgroundColor(bgColor);
		choiceButton2.setTypeface(Typeface.DEFAULT);

		choiceButton3.setTextColor(textColor);
		choiceButton3.setBackgroundColor(bgColor);
		choiceButton3.setTypeface(Typeface.DEFAULT);

		choiceButton4.setTextColor(textColor);
		choiceButton4.setBackgroundColor(bgColor);
		choiceButton4.setTypeface(Typeface.DEFAULT);

		choiceButton1.setTextColor(textColor);
		choiceButton1.setBackgroundColor(bgColor);
		choiceButton1.setTypeface(Typeface.DEFAULT);

		switch (selectedPeriod) {
		case 0:
			choiceButton0.setTextColor(ThemeColors.getSelectedButtonTextColor());
			choiceButton0.setTypeface(Typeface.DEFAULT_BOLD);
			choiceButton0.setBackground(AppConfig.getSelectedBackground());
			break;
		case 1:
			choiceButton1.setTextColor(ThemeColors.getSelectedButtonTextColor());
			choiceButton1.setTypeface(Typeface.DEFAULT_BOLD);
			choiceButton1.setBackground(AppConfig.getSelectedBackground());
			break;
		case 2:
			choiceButton2.setTextColor(ThemeColors.getSelectedButtonTextColor());
			choiceButton2.setTypeface(Typeface.DEFAULT_BOLD);
			choiceButton2.setBackground(AppConfig.getSelectedBackground());
			break;
		case 3:
			choiceButton3.setTextColor(ThemeColors.getSelectedButtonTextColor());
			choiceButton3.setTypeface(Typeface.DEFAULT_BOLD);
			choiceButton3.setBackground(AppConfig.getSelectedBackground());
			break;
		case 4:
			choiceButton4.setTextColor(ThemeColors.getSelectedButtonTextColor());
			choiceButton4.setTypeface(Typeface.DEFAULT_BOLD);
			choiceButton4.setBackground(AppConfig.getSelectedBackground());
			break;
		}
	}

	public final void updateDateText() {
		final int width;
		// From API level R onward the width comes from the current window metrics. Older versions
		// read the default display size.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			width = getWindowManager().getCurrentWindowMetrics().getBounds().width();
		} else {
			final Display display= getWindowManager().getDefaultDisplay();
			final Point point = new Point();
			display.getSize(point);
			width = point.x;
		}
		LinearLayout l = findViewById(R.id.timeLayout);
		// The date button takes half of the time layout's inner width. A 1080-pixel window with
		// 16-pixel padding on each side gives (1080 - 32) / 2 = 524.
		int wdt = width - l.getPaddingLeft() - l.getPaddingRight();

		wdt = wdt / 2;

		String[] choices = { self.getString(R.string.txtA_Mothlychoice0), self.getString(R.string.txtA_Mothlychoice1), self.getString(R.string.txtA_Mothlychoice2), self.getString(R.string.txtA_Mothlychoice3), self.getString(R.string.txtA_Mothlychoice4) };
		String selectedStr = choices[selectedPeriod];

		Calendar ca = Calendar.getInstance();
		ca.set(year, month, day);

		final String theWeek = AppHelper.getWeekdayName(ca);

		// "%2d" pads with a space, not a zero, so day 5 shows as " 5". The weekday name and the
		// selected period string follow the date.
		dateButton.setText(String.format(Locale.JAPAN, "%d/%2d/%2d %s %s", ca.get(Calendar.YEAR), CommonUtils.getCalendarFieldOffset(ca, Calendar.MONTH, 1), ca.get(Calendar.DATE), theWeek, selectedStr));
		dateButton.setWidth(wdt);
		// The choice buttons are restyled here, so every path that refreshes the date text also
		// refreshes the period highlight.
		updateChoiceButtons();
		contentLayout.invalidate();
	}
}
