/*
 * Shows the detail screen for one line of a route search result and returns the user's chosen
 * action to the calling screen. onCreate copies the intent extras into public fields, fills the
 * header texts, and sets which action rows are shown or greyed out. It then starts a seat request
 * and attaches a LineSearchActionListener to each row; handleResult later redraws the seat row
 * from the static sDisplayFlag. Leaving the screen goes through finishWithResultUrl or
 * finishWithAirportConversion, which put a "result_url" extra on the result Intent and call
 * finish.
 */
package jp.co.draralor.nrkj.routesearch.plussearch;

import unnamed.MetadataHelper;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.SettingActivity;

import unnamed.NetworkCarrierUtils;
import unnamed.AppSettings;
import unnamed.AppUtils;
import unnamed.CommonUtils;
import unnamed.DeviceUtils;
import unnamed.LanguageUtils;
import unnamed.LineSearchActionListener;
import unnamed.ListUtils;
import unnamed.MediaUtils;
import unnamed.RequestType;
import unnamed.ResultCallback5;
import unnamed.RouteFormatter;
import unnamed.RouteResultResponseHandler;
import unnamed.StringUtils;
import unnamed.ThemeColors;
import unnamed.TrafficInfoRepository;
import unnamed.TransitUtils;

/**
 * 路線検索画面
 */
public class LineSearchActivity extends BaseTabActivity implements ResultCallback5 {

	public String anaUrl = "";
	public String anadpUrl = "";
	/**
	 * Default true; onCreate copies this value into ticketEnabled, reserveEnabled and
	 * reserveSecondEnabled, so one extra switches all three rows together.
	 */
	public boolean beforeAfterEnabled = true;
	/**
	 * -1 means no bus booking information; the bus row is shown only when this is above -1 and
	 * busBookUrl is non-empty.
	 */
	public int busBookMark = -1;
	public String busBookUrl = "";
	public boolean busOnlyEnabled = false;
	public boolean dpButtonEnabled = false;
	/**
	 * Read only when the extra is present; it is the sole source of dpButtonEnabled, which gates
	 * both DP airline rows.
	 */
	public boolean dpSupport;
	public boolean freepassMode = false;
	public boolean hasException = false;
	public int josyaTime;
	public String jalUrl = "";
	public String jaldpUrl = "";

	public String allLineNumber = "";
	public String exception;
	public int fromFlag;
	public String fromStation;
	public int keiro;

	public String kyushuUrl = "";
	public String kintetsuUrl = "";

	public String line;
	public int toFlag;
	public String toStation;
	public int arriveTime;

	public int plussearchDate;
	public int plussearchTime;
	public int plussearchType;
	public int path;
	/**
	 * Passed as the result code by onAdFinished, together with pendingResultUrl; neither is
	 * assigned in this class, so they must be set before the ad callback arrives.
	 */
	public byte resultCode;
	public String pendingResultUrl;
	public String routeHistoryPref = "";
	public boolean reserveEnabled = true;
	public boolean reserveSecondEnabled = true;
	public String rosenType;
	public boolean seatAvailable = false;
	public boolean seatSearchEnabled = true;
	public boolean seishun18Enabled = false;
	public String skylinerLink = "";
	/**
	 * Static, so it is shared by every instance of this activity; updateSeatReservationView copies
	 * it into seatAvailable instead of using the seat extra.
	 */
	public static boolean sDisplayFlag;
	public int originalPath;
	public int originalFirstPath;
	public int originalLastPath;
	public String title;
	public boolean ticketEnabled = true;
	public String train;

	public String url;
	public String zipanguEnabled = "";
	public String searchDate = "";
	public String searchTimeType = "";
	public String searchDate24 = "";
	public String searchTime24 = "";
	public String searchTime = "";
	public String seat;


	/**
	 * Only stores the layout resource id; it inflates and looks up no views itself.
	 */
	@Override
	public final void initViews() {
		this.contentLayoutId = R.layout.layout_0c01dc;
	}


	/**
	 * The analytics label is chosen from the code: 28 logs "AnaTicketButton", 29 logs
	 * "JalTicketButton", and any other value, such as 30, logs "TabiCapitalTicketButton".
	 */
	public final void finishWithAirportConversion(int resultCode) {
		MetadataHelper.logEventWithLabel("PlusSearch", resultCode == 28 ? "AnaTicketButton" : resultCode == 29 ? "JalTicketButton" : "TabiCapitalTicketButton");
		Intent intent = new Intent();
		// The stations are formatted and URL-encoded as UTF-8 before being joined into the query,
		// then the settings query parameters are appended at the end.
		intent.putExtra("result_url", AppSettings.appPathPrefix + "?function=AirportConversion&departure=" + MediaUtils.encodeUrlComponent(MetadataHelper.formatStation(this.fromStation, false), "UTF-8", false) + "&arrival=" + MediaUtils.encodeUrlComponent(MetadataHelper.formatStation(this.toStation, false), "UTF-8", false) + SettingActivity.getQueryParams());
		// The airline URLs travel with the result so the receiver can use them as well as
		// result_url.
		intent.putExtra("AnaUrl", this.anaUrl);
		intent.putExtra("JalUrl", this.jalUrl);
		setResult(resultCode, intent);
		finish();
	}

	/**
	 * Builds the result URL by handing this.url, the given url, and a builder seeded with
	 * AppSettings.buildSearchUrl(true, true) to StringUtils.buildUrl. Codes 14 and 15 pass through
	 * the same calls as every other code.
	 */
	public final void finishWithResultUrl(int resultCode, String url) {
		String resultUrl;
		Intent intent = new Intent();

		if (resultCode == 14 || resultCode == 15) {
			resultUrl = AppSettings.buildSearchUrl(true, true);
			resultUrl = StringUtils.buildUrl(this.url, url, new StringBuilder(resultUrl));
		} else {
			resultUrl = StringUtils.buildUrl(this.url, url, new StringBuilder(AppSettings.buildSearchUrl(true, true)));
		}
		intent.putExtra("result_url", resultUrl);

		setResult(resultCode, intent);
		finish();
	}

	/**
	 * Called from handleResult, so it runs only after the seat request has answered; it overwrites
	 * the seatAvailable value that onCreate derived from the seat extra.
	 */
	public final void updateSeatReservationView() {
		this.seatAvailable = sDisplayFlag;
		TextView textView2 = (TextView) findViewById(R.id.id_090a56);
		// In reduced mode the whole seat reservation row is hidden and no colour or icon is set.
		if (!TransitUtils.isReducedMode()) {
			findViewById(R.id.id_090a55).setVisibility(View.VISIBLE);
			if (!this.seatAvailable) {
				// This is the colour value every disabled row in this class uses; the icon is
				// switched to the matching inactive image.
				textView2.setTextColor(-7829368);
				((ImageView) findViewById(R.id.id_090a57)).setImageResource(R.drawable.image_0802f7);
				return;
			} else {
				textView2.setTextColor(-16777216);
				((ImageView) findViewById(R.id.id_090a57)).setImageResource(R.drawable.image_0802f8);
				return;
			}
		} else {
			findViewById(R.id.id_090a55).setVisibility(View.GONE);
			return;
		}
	}

	/**
	 * Has nothing to load; all data comes from the intent extras in onCreate and from the seat
	 * request.
	 */
	@Override
	public final void loadData() {
	}

	/**
	 * Finishes with the stored resultCode and pendingResultUrl instead of a value from the ad, so
	 * the result reaches the caller only after the ad has finished.
	 */
	@Override
	public final void onAdFinished(int number) {
		finishWithResultUrl(resultCode, pendingResultUrl);
	}

	@Override
	public final void onConfigurationChanged(Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// The old banner is destroyed and nulled so that updateBottomBanner builds a fresh one for the
		// new configuration instead of reusing it.
		if (this.bottomBanner != null) {
			this.bottomBanner.destroy();
			this.bottomBanner = null;
		}
		this.updateBottomBanner();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		String str;
		int i;
		super.onCreate(savedInstanceState);

		// The themed background goes on the block that reduced mode hides later in this method.
		findViewById(R.id.id_090051).setBackgroundColor(ThemeColors.getBackgroundColor());
		Toolbar toolbar = (Toolbar) findViewById(R.id.id_090e6e);
		setSupportActionBar(toolbar);
		// Toolbar setup is wrapped in empty catch blocks, so a failure only leaves the default
		// title, up button or colour in place and never stops the screen from opening.
		try {
			toolbar.setTitle("");
			setTitle("");
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			}
		} catch (Exception e) {
		}
		try {
			findViewById(R.id.id_090e6e).setBackgroundColor(ThemeColors.getToolbarColor());
		} catch (Exception e2) {
		}
		if (DeviceUtils.shouldHideToolbar() && toolbar != null) {
			try {
				toolbar.setVisibility(View.GONE);
			} catch (Exception e3) {
			}
		}

		// With no extras, every field keeps its initial value, and later lines that call methods
		// on title, fromStation, seat, exception or rosenType would find them null.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			this.url = extras.getString("url");
			this.keiro = extras.getInt("Keiro");
			this.path = extras.getInt("Path");
			this.title = extras.getString("title");
			this.rosenType = extras.getString("RosenType");
			this.line = extras.getString("line");
			this.train = extras.getString("train");
			this.fromStation = extras.getString("from");
			this.toStation = extras.getString("to");
			this.plussearchDate = extras.getInt("plussearch_date");
			this.plussearchTime = extras.getInt("plussearch_time");
			this.seat = extras.getString("seat");
			this.exception = extras.getString("exception");
			this.arriveTime = extras.getInt("ArriveTime");
			this.josyaTime = extras.getInt("PlusSearchjosyatime");
			this.fromFlag = extras.getInt("PlusSearchFromFlag");
			this.toFlag = extras.getInt("PlusSearchToFlag");
			this.originalPath = extras.getInt("OriginalPath");
			this.originalFirstPath = extras.getInt("OriginalFirstPath");
			this.originalLastPath = extras.getInt("OriginalLastPath");
			if (extras.containsKey("STATE_TRAINONLY")) {
				extras.getBoolean("STATE_TRAINONLY");
			}
			// Each optional extra is read only when its key is present, so a missing key keeps the
			// field's initial value, for example "" for the URLs or -1 for busBookMark, rather
			// than getString's null.
			if (extras.containsKey("PlusSearchDpSupport")) {
				this.dpSupport = extras.getBoolean("PlusSearchDpSupport");
			}
			if (extras.containsKey("SearchDate")) {
				this.searchDate = extras.getString("SearchDate");
			}
			if (extras.containsKey("SearchTimeType")) {
				this.searchTimeType = extras.getString("SearchTimeType");
			}
			if (extras.containsKey("SearchTime")) {
				this.searchTime = extras.getString("SearchTime");
			}
			if (extras.containsKey("KyushuUrl")) {
				this.kyushuUrl = extras.getString("KyushuUrl");
			}
			if (extras.containsKey("KintetsuUrl")) {
				this.kintetsuUrl = extras.getString("KintetsuUrl");
			}
			if (extras.containsKey("BusBookUrl")) {
				this.busBookUrl = extras.getString("BusBookUrl");
			}
			if (extras.containsKey("BusBookMark")) {
				this.busBookMark = extras.getInt("BusBookMark");
			}
			if (extras.containsKey("JaldpUrl")) {
				this.jaldpUrl = extras.getString("JaldpUrl");
			}
			if (extras.containsKey("AnadpUrl")) {
				this.anadpUrl = extras.getString("AnadpUrl");
			}
			if (extras.containsKey("JalUrl")) {
				this.jalUrl = extras.getString("JalUrl");
			}
			if (extras.containsKey("AnaUrl")) {
				this.anaUrl = extras.getString("AnaUrl");
			}
			if (extras.containsKey("skylinerLink2")) {
				this.skylinerLink = extras.getString("skylinerLink2");
			}
			if (extras.containsKey("BEFORE_AFTER_ENABLED")) {
				this.beforeAfterEnabled = extras.getBoolean("BEFORE_AFTER_ENABLED");
			}
			if (extras.containsKey("allLineNumber")) {
				this.allLineNumber = extras.getString("allLineNumber");
			}
			if (extras.containsKey("RouteHistoryPref")) {
				this.routeHistoryPref = extras.getString("RouteHistoryPref");
			}
			if (extras.containsKey("SEISHUN18_ENABLED")) {
				this.seishun18Enabled = extras.getBoolean("SEISHUN18_ENABLED");
			}
			if (extras.containsKey("ZIPANGU_ENABLED")) {
				this.zipanguEnabled = extras.getString("ZIPANGU_ENABLED");
			}
			if (extras.containsKey("BUSONLY_ENABLED")) {
				this.busOnlyEnabled = extras.getBoolean("BUSONLY_ENABLED");
			}
			if (extras.containsKey("plussearch_type")) {
				this.plussearchType = extras.getInt("plussearch_type");
			}
			if (extras.containsKey("STATE_FREEPASS_MODE")) {
				this.freepassMode = extras.getBoolean("STATE_FREEPASS_MODE");
			}
			if (extras.containsKey("SearchDate24")) {
				this.searchDate24 = extras.getString("SearchDate24");
			}
			if (extras.containsKey("SearchTime24")) {
				this.searchTime24 = extras.getString("SearchTime24");
			}
		}
		// The title span covers the whole title, so the line number appended next keeps its own
		// colour span and is not bold.
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(this.title);
		StyleSpan styleSpan = new StyleSpan(1);
		spannableStringBuilder.setSpan(styleSpan, 0, spannableStringBuilder.length(), 33);
		// The line number is added as " (number)" only when the line_number custom setting is on
		// and allLineNumber is non-empty.
		if (AppSettings.isCustomEnabled("line_number") && !TextUtils.isEmpty(this.allLineNumber)) {
			spannableStringBuilder.append(" ").append(CommonUtils.concat3("(", this.allLineNumber, ")"), new ForegroundColorSpan(AppSettings.getColor2(R.color.color_060436)), 33);
		}
		((TextView) findViewById(R.id.id_09011b)).setText(spannableStringBuilder);
		TextView textView = (TextView) findViewById(R.id.id_090119);
		String str2 = this.fromStation;
		// Everything from the first occurrence of the text_13068b string onward is cut off; if it
		// is found at index 4 of the name, only the first four characters are shown. When it is
		// absent, the full name stays.
		int indexOf = str2.indexOf(AppSettings.getStringRes(R.string.text_13068b));
		if (indexOf >= 0) {
			str = str2.substring(0, indexOf);
		} else {
			str = str2;
		}
		String string = getString(R.string.text_130ea0);
		String str3 = this.toStation;
		int indexOf2 = str3.indexOf(AppSettings.getStringRes(R.string.text_13068b));
		if (indexOf2 >= 0) {
			str3 = str3.substring(0, indexOf2);
		}
		// The route header reads from-name, space, the text_130ea0 separator, space, to-name.
		textView.setText(CommonUtils.concat5(str, " ", string, " ", str3));
		// A flag of -2 blanks both the departure time and the riding duration; otherwise the time
		// is formatted from fromFlag, plussearchTime and rosenType.
		if (this.fromFlag == -2) {
			str = " ";
			string = " ";
		} else {
			str = getString(R.string.text_130066, RouteFormatter.formatTime(this.fromFlag, this.plussearchTime, this.rosenType));
			string = RouteFormatter.formatDuration(this.josyaTime);
			// A negative riding time gives an empty duration even though formatDuration was
			// already called.
			if (this.josyaTime < 0) {
				string = "";
			}
		}
		// -2 again means no time, here for arrival, which is formatted from toFlag and arriveTime
		// instead.
		if (this.toFlag == -2) {
			str3 = " ";
		} else {
			str3 = getString(R.string.text_130062, RouteFormatter.formatTime(this.toFlag, this.arriveTime, this.rosenType));
		}
		String  str7 = str3;
		// Departure, duration and arrival are joined with two spaces each, so a blank part still
		// leaves its spacing in place.
		str = str +"  "+ string +"  "+ str7;
		((TextView) findViewById(R.id.id_090114)).setText(str);

		TextView textView4 = (TextView) findViewById(R.id.id_090117);
		StringBuilder stringBuilder = new StringBuilder();
		Locale.getDefault();

		// The search date and time type are joined with no separator between them.
		textView4.setText(stringBuilder.append(this.searchDate).append(this.searchTimeType).toString());
		this.ticketEnabled = this.beforeAfterEnabled;
		this.reserveEnabled = this.beforeAfterEnabled;
		this.reserveSecondEnabled = this.beforeAfterEnabled;
		// Seat availability starts as "seat extra non-empty" and may later be replaced from
		// sDisplayFlag by updateSeatReservationView.
		this.seatAvailable = !this.seat.isEmpty();
		// An exception of "" or "0" counts as none; any other text, such as "2", sets
		// hasException.
		this.hasException = (this.exception.isEmpty() || this.exception.equals("0")) ? false : true;
		// Seat search needs all three: Japanese language, a train-type rosenType, and a
		// non-negative plussearchTime.
		this.seatSearchEnabled = LanguageUtils.isJapanese() && RouteFormatter.isTrainType(this.rosenType) && this.plussearchTime >= 0;
		this.dpButtonEnabled = this.dpSupport;
		TextView textView5 = (TextView) findViewById(R.id.id_090a44);
		// When seat search is off, the row stays clickable but gets the disabled colour and icon.
		if (!this.seatSearchEnabled) {
			textView5.setTextColor(-7829368);
			((ImageView) findViewById(R.id.id_090a45)).setImageResource(R.drawable.image_080271);
		} else {
			((ImageView) findViewById(R.id.id_090a45)).setImageResource(R.drawable.image_080272);
		}
		if (!LanguageUtils.isJapanese()) {
			findViewById(R.id.id_090a43).setVisibility(View.GONE);
		} else {
			findViewById(R.id.id_090a43).setVisibility(View.VISIBLE);
		}
		TextView textView6 = (TextView) findViewById(R.id.id_090050);

		// Reduced mode hides the whole block at R.id.id_090051, whose background was set at the start
		// of onCreate.
		if (!TransitUtils.isReducedMode()) {
			textView6.setVisibility(View.VISIBLE);
			ImageView imageView = (ImageView) findViewById(R.id.id_090647);
			if (TransitUtils.isIconHidden()) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
			}
		} else {
			findViewById(R.id.id_090051).setVisibility(View.GONE);
		}

		TextView textView7 = (TextView) findViewById(R.id.id_090a33);
		// The ticket row label depends on whether rosenType is a train type, and the row is both
		// greyed and disabled when ticketEnabled is false.
		if (!TransitUtils.isTicketHidden()) {
			findViewById(R.id.id_090a32).setVisibility(View.VISIBLE);
			if (!RouteFormatter.isTrainType(this.rosenType)) {
				textView7.setText(R.string.text_130aba);
			} else {
				textView7.setText(R.string.text_130ab9);
			}
			if (!this.ticketEnabled) {
				textView7.setTextColor(-7829368);
				findViewById(R.id.id_090a32).setEnabled(false);
			}
		} else {
			findViewById(R.id.id_090a32).setVisibility(View.GONE);
		}
		// The two reservation rows are always made visible; their labels follow the train-type
		// check, and each is greyed and disabled by its own flag.
		TextView textView8 = (TextView) findViewById(R.id.id_090a12);
		findViewById(R.id.id_090a11).setVisibility(View.VISIBLE);
		if (RouteFormatter.isTrainType(this.rosenType)) {
			textView8.setText(R.string.text_130a9c);
		} else {
			textView8.setText(R.string.text_130a9d);
		}
		if (!this.reserveEnabled) {
			textView8.setTextColor(-7829368);
			findViewById(R.id.id_090a11).setEnabled(false);
		}
		TextView textView9 = (TextView) findViewById(R.id.id_090a16);
		findViewById(R.id.id_090a15).setVisibility(View.VISIBLE);
		if (RouteFormatter.isTrainType(this.rosenType)) {
			textView9.setText(R.string.text_130aa3);
		} else {
			textView9.setText(R.string.text_130aa4);
		}
		if (!this.reserveSecondEnabled) {
			textView9.setTextColor(-7829368);
			findViewById(R.id.id_090a15).setEnabled(false);
		}
		// The seat request is made only in Japanese; otherwise the seat reservation row is hidden
		// and no request is sent.
		if (LanguageUtils.isJapanese()) {
			try {
				// Parsing the constant gives 61, so the catch does not run, 38 <= 61 holds, and
				// "&srme=3" is always added to the query.
				i = Integer.parseInt("61");
			} catch (Exception e5) {
				i = -1;
			}
			String str8 = 38 <= i ? "&srme=3" : "";
			StringBuilder append = new StringBuilder(AppSettings.buildSearchUrl(true, true)).append(this.url);
			Locale locale = Locale.ROOT;
			// The request URL is the base search URL, then this.url, then the query built from
			// keiro and the fixed parts, then "&pn=" with path and "&m=1".
			String requestUrl = append.append(ListUtils.buildQuery(this.keiro, "&c=10&p=110", str8, "&kn=", "&pn=").append(this.path).append("&m=1").toString()).toString();
			// The handler is given this activity as well as this.self, and the request is tagged
			// as a SEAT request.
			RouteResultResponseHandler handler = new RouteResultResponseHandler(this.self);
			handler.lineSearchActivity = this;
			handler.setStateAndRequest(RequestType.SEAT, requestUrl);
		} else {
			findViewById(R.id.id_090a55).setVisibility(View.GONE);
		}
		TextView textView10 = (TextView) findViewById(R.id.id_090a30);
		findViewById(R.id.id_090a2f).setVisibility(View.VISIBLE);
		// The exception row is greyed with the inactive icon when there is no exception, and
		// hidden completely outside Japanese.
		if (!this.hasException) {
			textView10.setTextColor(-7829368);
			((ImageView) findViewById(R.id.id_090a31)).setImageResource(R.drawable.image_0802ff);
		} else {
			((ImageView) findViewById(R.id.id_090a31)).setImageResource(R.drawable.image_080300);
		}
		if (!LanguageUtils.isJapanese()) {
			findViewById(R.id.id_090a2f).setVisibility(View.GONE);
		}
		TextView textView11 = (TextView) findViewById(R.id.id_090a10);
		// For rosenType "G" the ANA check runs first, so a train matching both carriers gets the
		// ANA label and icon. The three airline views are shown only when that carrier's URL is
		// non-empty.
		if (this.rosenType.equals("G")) {
			if (NetworkCarrierUtils.isAnaCarrier(this.train) && TrafficInfoRepository.isValidInfo("ana")) {
				findViewById(R.id.id_090a5a).setVisibility(!TextUtils.isEmpty(this.anaUrl) ? View.VISIBLE : View.GONE);
				findViewById(R.id.id_090a5c).setVisibility(!TextUtils.isEmpty(this.anaUrl) ? View.VISIBLE : View.GONE);
				textView11.setText(" " + getString(R.string.text_130aa2));
				((ImageView) findViewById(R.id.id_090a5b)).setImageResource(R.drawable.image_080086);
				findViewById(R.id.id_090a5b).setVisibility(!TextUtils.isEmpty(this.anaUrl) ? View.VISIBLE : View.GONE);
			} else if (!NetworkCarrierUtils.isJalAirline(this.train) || !TrafficInfoRepository.isValidInfo("jal")) {
				findViewById(R.id.id_090a5a).setVisibility(View.GONE);
				findViewById(R.id.id_090a5c).setVisibility(View.GONE);
			} else {
				findViewById(R.id.id_090a5a).setVisibility(!TextUtils.isEmpty(this.jalUrl) ? View.VISIBLE : View.GONE);
				findViewById(R.id.id_090a5c).setVisibility(!TextUtils.isEmpty(this.jalUrl) ? View.VISIBLE : View.GONE);
				textView11.setText(" " + getString(R.string.text_130ac2));
				((ImageView) findViewById(R.id.id_090a5b)).setImageResource(R.drawable.image_080495);
				findViewById(R.id.id_090a5b).setVisibility(!TextUtils.isEmpty(this.jalUrl) ? View.VISIBLE : View.GONE);
			}
		} else {
			// For any other rosenType the airline row is reused for the skyliner link, shown only
			// when that link is non-empty.
			findViewById(R.id.id_090a5a).setVisibility(View.GONE);
			findViewById(R.id.id_090a5c).setVisibility(View.GONE);
			if (!TextUtils.isEmpty(this.skylinerLink)) {
				textView11.setText(getString(R.string.text_130af7));
				((ImageView) findViewById(R.id.id_090a5b)).setImageResource(R.drawable.image_08064c);
				findViewById(R.id.id_090a5a).setVisibility(View.VISIBLE);
				findViewById(R.id.id_090a5c).setVisibility(View.VISIBLE);
				findViewById(R.id.id_090a5b).setVisibility(View.VISIBLE);
			}
		}
		TextView textView12 = (TextView) findViewById(R.id.id_090a2d);
		// Both DP rows start hidden and are shown only when dpButtonEnabled is true and their URL
		// is non-empty; the ANA one also needs rosenType "G", the JAL one does not.
		findViewById(R.id.id_090a27).setVisibility(View.GONE);
		if (this.rosenType.equals("G") && !TextUtils.isEmpty(this.anadpUrl) && this.dpButtonEnabled) {
			findViewById(R.id.id_090a27).setVisibility(View.VISIBLE);
			textView12.setText(" " + getString(R.string.text_130aa1));
			((ImageView) findViewById(R.id.id_090a2b)).setImageResource(R.drawable.image_080086);
			findViewById(R.id.id_090a2b).setVisibility(View.VISIBLE);
		}
		findViewById(R.id.id_090a28).setVisibility(View.GONE);
		if (!TextUtils.isEmpty(this.jaldpUrl) && this.dpButtonEnabled) {
			findViewById(R.id.id_090a28).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.id_090a2e)).setText(" " + getString(R.string.text_130aa1));
			((ImageView) findViewById(R.id.id_090a2c)).setImageResource(R.drawable.image_080495);
			findViewById(R.id.id_090a2c).setVisibility(View.VISIBLE);
		}
		// The Kyushu and Kintetsu rows are only ever made visible here, never hidden, so they keep
		// their layout visibility when the URL is empty.
		if (!TextUtils.isEmpty(this.kyushuUrl)) {
			findViewById(R.id.id_090a3e).setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(this.kintetsuUrl)) {
			findViewById(R.id.id_090a3d).setVisibility(View.VISIBLE);
			findViewById(R.id.id_090a3c).setVisibility(View.VISIBLE);
		}
		if (!TextUtils.isEmpty(this.busBookUrl) && this.busBookMark > -1) {
			findViewById(R.id.id_090a1d).setVisibility(View.VISIBLE);
			findViewById(R.id.id_090a1b).setVisibility(View.VISIBLE);
			TextView textView13 = (TextView) findViewById(R.id.id_090a1c);
			Locale.getDefault();
			// Any mark above 0 picks text_130aa7; a mark of exactly 0 picks text_130aa8.
			String string2 = this.self.getString(this.busBookMark > 0 ? R.string.text_130aa7 : R.string.text_130aa8);
			int mark = this.busBookMark;
			// remaining seats: none below 1, few below 10, otherwise available
			textView13.setText(string2 + "   \u6b8b\u5e2d \u2023 " + (mark < 1 ? "\u306a\u3057" : mark < 10 ? "\u25b3" : "\u3007"));
		}
		// Builds the banner here; onConfigurationChanged rebuilds it after destroying the old one.
		this.updateBottomBanner();
		// Each row gets its own LineSearchActionListener holding this activity and a byte
		// selector; each value from 0 to 11 is used once. The listeners are attached whatever
		// visibility or enabled state the rows were given above.
		findViewById(R.id.id_090a43).setOnClickListener(new LineSearchActionListener(this, (byte) 0));
		findViewById(R.id.id_090a32).setOnClickListener(new LineSearchActionListener(this, (byte) 5));
		findViewById(R.id.id_090a11).setOnClickListener(new LineSearchActionListener(this, (byte) 6));
		findViewById(R.id.id_090a15).setOnClickListener(new LineSearchActionListener(this, (byte) 7));
		findViewById(R.id.id_090a55).setOnClickListener(new LineSearchActionListener(this, (byte) 8));
		findViewById(R.id.id_090a2f).setOnClickListener(new LineSearchActionListener(this, (byte) 9));
		findViewById(R.id.id_090a5a).setOnClickListener(new LineSearchActionListener(this, (byte) 10));
		findViewById(R.id.id_090a29).setOnClickListener(new LineSearchActionListener(this, (byte) 11));
		findViewById(R.id.id_090a2a).setOnClickListener(new LineSearchActionListener(this, (byte) 1));
		findViewById(R.id.id_090a3f).setOnClickListener(new LineSearchActionListener(this, (byte) 2));
		findViewById(R.id.id_090a3c).setOnClickListener(new LineSearchActionListener(this, (byte) 3));
		findViewById(R.id.id_090a1b).setOnClickListener(new LineSearchActionListener(this, (byte) 4));
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 82 is consumed with true, so the default handling for it never runs; every
		// other key goes to the superclass.
		if (keyCode == 82) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// This item id closes the screen without calling setResult, so the caller gets no
		// result_url.
		if (item.getItemId() == 16908332) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * The result object is ignored; only the static sDisplayFlag is used to redraw the seat row.
	 */
	@Override
	public final void handleResult(Object result) {
		updateSeatReservationView();
	}
}
