/*
 * Shows one town-guide entry, chosen by the shared TownGuideStore.index, in a WebView, and turns
 * taps on special links into launches of other app screens or outside apps. onCreate checks that
 * index against TownGuideStore.items, sets up the toolbar, theme colours, ads and an optional
 * cookie, then loads element 2 of the chosen entry as the page URL. TownGuideWebViewClient sees
 * each navigation: recognised schemes start activities and return true, and anything else is left
 * for the WebView to load itself. The page start, finish and error callbacks set isLoading and
 * call updateNavigationButtons, which keeps the back, forward and reload/stop buttons in step with
 * the WebView. The bottom button ends the screen with RESULT_OK.
 */
package jp.co.draralor.nrkj.tg;

import unnamed.MetadataHelper;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.Locale;

import unnamed.DeviceUtil;
import townguide.TownGuideStore;
import jp.co.draralor.nrkj.AppPrefs;
import jp.co.draralor.nrkj.Main;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.bimi.BimiWebViewActivity;
import jp.co.draralor.nrkj.cinema.CinemaWebViewActivity;
import jp.co.draralor.nrkj.StringUtil.CredentialCodec;
import jp.co.draralor.nrkj.common.BaseAppCompatActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.coupon.CouponWebViewActivity;
import jp.co.draralor.nrkj.live.LiveListActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.season.SeasonWebViewActivity;
import jp.co.draralor.nrkj.setting.UnitedSettingRouteActivity;
import jp.co.draralor.nrkj.theme.ThemeColors;
import jp.co.draralor.nrkj.timetable.TrainDiagramActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationListActivity;
import jp.co.draralor.nrkj.wnavi.WNaviMapActivity;

import unnamed.RouteSearchConstants;

import dialog.DialogContextHelper;
import dialog.DialogUtils;

import location.LocationHolder;

import unnamed.AdController;
import unnamed.AppSettings;
import unnamed.TransitUtils;

public class TGViewActivity extends BaseAppCompatActivity {
	private AdController adView;
	/**
	 * Set to this activity in onCreate; the nested web client and the static startRouteSearch use
	 * it as the Context for intents and dialogs.
	 */
	public TGViewActivity self;
	private ImageButton backButton;
	private ImageButton forwardButton;
	private ImageButton reloadCancelButton;
	/**
	 * True from onPageStarted until onPageFinished or onReceivedError; updateNavigationButtons
	 * reads it to choose between the stop and reload icons.
	 */
	public boolean isLoading;
	WebView webView;

	@Override
	protected void init() {
		layoutResId = R.layout.activity_tgview;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		self = this;

		// A negative index, an empty list or an index past the end leaves no entry to show, so the
		// screen closes before any view is touched. Example: index 3 with 3 items fails the last
		// test (3 <= 3).
		if (TownGuideStore.index < 0 || TownGuideStore.items.size() < 1 || TownGuideStore.items.size() <= TownGuideStore.index) {
			finish();
			return;
		}
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Toolbar setup is wrapped in try blocks, so a missing view or action bar is ignored
		// instead of ending onCreate.
		try {
			toolbar.setTitle(R.string.tgEventTittle);
			setTitle(R.string.tgEventTittle);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		} catch (Exception e) {
		}
		try {
			findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor(getApplicationContext()));
		} catch (Exception e) {
		}
		if (DeviceUtil.isTablet(getApplicationContext()) && toolbar != null) {
			try {
				toolbar.setVisibility(View.GONE);
			} catch (Exception e) {
			}
		}
		findViewById(R.id.tg_layout).setBackgroundColor(ThemeColors.getBackgroundColor(getApplicationContext()));

		// The ad controller is built and loaded only once, while ads are allowed; LocationHolder
		// can swap the release unit for the secondary one. When ads are not allowed, an existing
		// controller is stopped and dropped.
		if (TransitUtils.canShowAds()) {
			if (adView == null) {
				String adUnitId = AppPrefs.adUnitRelease;
				if (LocationHolder.useSecondaryAdUnit())
					adUnitId = AppPrefs.adUnitTest;
				adView = new AdController(this, (LinearLayout) findViewById(R.id.AdViewLayout), adUnitId);
				adView.load();
			}
		} else {
			if (adView != null) {
				adView.stop();
				adView = null;
			}
		}

		// Only when a storage id exists: expired cookies are removed and an eid cookie lasting
		// 3600 seconds (one hour) is set for the site's domain, so pages loaded below can send it.
		if (AppSettings.hasStorageId()) {
			final CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.setAcceptCookie(true);
			cookieManager.removeExpiredCookie();
			final String cookieVal = "eid=" + AppSettings.getStorageId() + "; max-age=3600;";
			cookieManager.setCookie(".draralor.co.jp", cookieVal);
		}

		backButton = findViewById(R.id.backButton);
		forwardButton = findViewById(R.id.forwardButton);
		reloadCancelButton = findViewById(R.id.reloadCancelButton);

		// Starts false, so the button shows reload until the first onPageStarted arrives.
		isLoading = false;

		// The navigation buttons may be missing from the layout, so each one is null-checked here
		// and again in updateNavigationButtons.
		if (backButton != null) {
			backButton.setOnClickListener(new BackClickListener(this));
		}
		if (forwardButton != null) {
			forwardButton.setOnClickListener(new ForwardClickListener(this));
		}

		webView = (WebView) findViewById(R.id.tg_webview);

		// JavaScript and DOM storage are turned on, and the client is set before loadUrl so that
		// links on the first page already pass through it.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new TownGuideWebViewClient());
		// The user agent is the WebView default as extended by WebViewActivity.buildUserAgent.
		webView.getSettings().setUserAgentString(WebViewActivity.buildUserAgent(getApplicationContext(), webView.getSettings().getUserAgentString()));
		webView.getSettings().setDomStorageEnabled(true);
		webView.loadUrl(TownGuideStore.items.get(TownGuideStore.index)[2]);

		// Runs before any history exists, so back and forward start out disabled and greyed.
		updateNavigationButtons();

		((Button) findViewById(R.id.tg_button)).setText(String.format(Locale.JAPAN, "%sへ行く", TownGuideStore.titles.get(TownGuideStore.index)));
		// The button text is "<title>へ行く", using the title at the same index. A tap logs an event,
		// returns RESULT_OK to the caller and closes this screen.
		findViewById(R.id.tg_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				MetadataHelper.logEventWithLabel("PlusSearch", "TownGuideToNextEvent");
				setResult(RESULT_OK);
				finish();
			}
		});

	}

	@Override
	public void onDestroy() {
		// The controller is released first. Then, if the ad layout's tag holds a unit that
		// LocationHolder.isValidAdUnit rejects, the controller is also stopped and dropped.
		if (adView != null)
			adView.release();

		if (adView != null) {
			if (adView.adLayout != null) {
				if (!TextUtils.isEmpty((String) adView.adLayout.getTag())) {
					if (!LocationHolder.isValidAdUnit((String) adView.adLayout.getTag())) {
						if (adView != null) {
							adView.stop();
							adView = null;
						}
					}
				}
			}
		}

		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// pauseTimers pauses timers for every WebView in the process, not just this one; onResume
		// resumes them.
		if (webView != null)
			webView.pauseTimers();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null)
			webView.resumeTimers();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Builds a RouteSearchActivity intent from split query parts. Each part is matched by its
	 * prefix. The f, t and k1–k4 values pass through CredentialCodec.decode, while the date fields
	 * are copied as they are. A later part overwrites an earlier one, so when both dateType= and
	 * ft= appear, the last of them wins.
	 */
	static void startRouteSearch(TGViewActivity activity, String[] splits, boolean areaMode) {
		String ki1 = "";
		String ki2 = "";
		String ki3 = "";
		String ki4 = "";
		String st = "";
		String fs = "";
		String dt = "";
		String tm = "";
		String url = "";
		String SRRailMode = "";
		// Defaults to "0", so a date and time are forwarded whenever both d= and tm= are present,
		// unless a dateType= or ft= part sets this value empty.
		String dateType = "0";

		for (String split : splits) {
			if (split.startsWith("f=")) {
				st = CredentialCodec.decode(split.substring(2));
			} else if (split.startsWith("t=")) {
				fs = CredentialCodec.decode(split.substring(2));
			} else if (split.startsWith("k1=")) {
				ki1 = CredentialCodec.decode(split.substring(3));
			} else if (split.startsWith("k2=")) {
				ki2 = CredentialCodec.decode(split.substring(3));
			} else if (split.startsWith("k3=")) {
				ki3 = CredentialCodec.decode(split.substring(3));
			} else if (split.startsWith("k4=")) {
				ki4 = CredentialCodec.decode(split.substring(3));
			} else if (split.startsWith("d=")) {
				dt = split.substring(2);
			} else if (split.startsWith("tm=")) {
				tm = split.substring(3);
			} else if (split.startsWith("dateType=")) {
				dateType = split.substring(9);
			} else if (split.startsWith("ft=")) {
				dateType = split.substring(3);
			} else if (split.startsWith("area=")) {
				url = split.substring(5);
			} else if (!TextUtils.isEmpty(split) && (split.startsWith("SRRailMode=") || split.startsWith("micware="))) {
				SRRailMode += "&" + split;
			}
		}
		Intent intent = new Intent(activity.self, RouteSearchActivity.class);
		intent.putExtra("draralor.NorikaeSDK", true);
		intent.putExtra("&f=", st);
		intent.putExtra("&t=", fs);
		intent.putExtra("&k1=", ki1);
		intent.putExtra("&k2=", ki2);
		intent.putExtra("&k3=", ki3);
		intent.putExtra("&k4=", ki4);
		// Date, time and type are sent only as a set; if any one is empty, none of the three is
		// added.
		if (!TextUtils.isEmpty(dt) && !TextUtils.isEmpty(tm) && !TextUtils.isEmpty(dateType)) {
			intent.putExtra("&d=", dt);
			intent.putExtra("&tm=", tm);
			intent.putExtra("&dateType=", dateType);
		}
		// Area mode tells the route screen to submit at once with the area URL, and this screen
		// closes after the launch.
		if (areaMode) {
			intent.putExtra("RouteSearchSubmit", true);
			intent.putExtra("AreaMode", true);
			intent.putExtra("AreaUrl", url);
		}
		if (!TextUtils.isEmpty(SRRailMode))
			intent.putExtra("EtcData", SRRailMode);
		activity.startActivity(intent);
		if (areaMode) {
			activity.finish();
		}
	}

	/**
	 * The branches are tested in order and the first matching prefix wins, so a scheme checked
	 * earlier takes the link before any later branch can.
	 */
	public class TownGuideWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			final String[] strType = RouteSearchConstants.dateTypes;
			// Prefix tests use the lower-cased copy, but values are cut from the original url, so
			// decoded parameters keep their case.
			String link = url.toLowerCase();
			String params = "";

			int gt = url.indexOf("?");
			if (gt > 0) {
				if (url.length() > gt + 1)
					params = "&" + url.substring(gt + 1);
			}
			// mailto and tel links go to system apps; when starting one throws, an error dialog is
			// shown instead and the link is still consumed.
			if (link.startsWith("mailto:")) {
				try {
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
					startActivity(intent);
				} catch (Exception e) {
					Context context = self;
					String message = context.getString(R.string.error_settings_mail);
					DialogUtils.showMessage(context, DialogContextHelper.getTitle(context), message);
				}
				return true;
			} else if (link.startsWith("tel:")) {
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} catch (Exception e) {
					Context context = self;
					String message = context.getString(R.string.error_settings_tel);
					DialogUtils.showMessage(context, DialogContextHelper.getTitle(context), message);
				}
				return true;
			} else if (link.startsWith("close:")) {
				finish();
				return true;
			} else if (link.startsWith("cinema://")) {
				//映画情報
				Intent intent = new Intent(self, CinemaWebViewActivity.class);
				startActivity(intent);
				return true;
			} else if (link.startsWith("season://")) {
				Intent intent = new Intent(self, SeasonWebViewActivity.class);
				startActivity(intent);
				return true;
			} else if (link.startsWith("coupon://")) {
				//クーポン
				Intent intent = new Intent(self, CouponWebViewActivity.class);
				startActivity(intent);
				return true;
			} else if (link.startsWith("export://") || link.startsWith("exports://")) {
				if (link.startsWith("export://")) {
					link = url.replaceAll("export://", "http://");
				} else if (link.startsWith("exports://")) {
					link = url.replaceAll("exports://", "https://");
				}
				Uri uri = Uri.parse(link);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				return true;
			} else if (link.startsWith("bimi://")) {
				//BIMI
				Intent intent = new Intent(self, BimiWebViewActivity.class);
				startActivity(intent);
				return true;
			} else if (link.startsWith("searchroute://")) {
				startRouteSearch(TGViewActivity.this, params.split("&"), false);
				return true;
			} else if (link.startsWith("requestareamode://")) {
				// The first type= part decides what happens: route runs startRouteSearch in area
				// mode and setting opens the route settings. With neither, nothing is launched,
				// but the navigation is still consumed.
				String[] splits = params.split("&");
				int codeNum = splits.length;
				for (int i = 0; i < codeNum; i++) {
					String split = splits[i];
					if (split.equals("type=route")) {
						startRouteSearch(TGViewActivity.this, splits, true);
						break;
					} else if (split.equals("type=setting")) {
						Intent intent = new Intent(self, UnitedSettingRouteActivity.class);
						startActivity(intent);
						break;
					}
				}
				return true;
			} else if (link.startsWith("searchdiagram://")) {
				String diagramStr = "";
				// The last f= part wins; without one, an empty string is sent as the extra.
				String splits[] = params.split("&");
				for (String split : splits) {
					if (split.startsWith("f=")) {
						diagramStr = CredentialCodec.decode(split.substring(2));
					}
				}
				Intent intent = new Intent(self, TrainDiagramActivity.class);
				intent.putExtra("draralor.NorikaeSDK", true);
				intent.putExtra("&f=", diagramStr);
				startActivity(intent);
				return true;
			} else if (link.startsWith("jorudanlive://")) {
				Intent intent = new Intent(self, LiveListActivity.class);
				startActivity(intent);
				return true;
			} else if (link.startsWith("traininformation://")) {
				Intent intent = new Intent(self, TrainInformationListActivity.class);
				startActivity(intent);
				return true;

			} else if (link.startsWith("japantransit://")) {
				Intent intent = null;
				String fs = "", fromName = "", to = "", toName = "", fromNameJa = "", toNameJa = "", aDate = "", aTime = "", dateType = "";
				String[] split = params.split("&");
				if (link.startsWith("japantransit://route")) {
					intent = new Intent(self, RouteSearchActivity.class);
					for (String s : split) {
						if (s.startsWith("from="))
							fs = CredentialCodec.decode(s.substring(5));
						else if (s.startsWith("from_name="))
							fromName = CredentialCodec.decode(s.substring(10));
						else if (s.startsWith("from_name_ja="))
							fromNameJa = CredentialCodec.decode(s.substring(13));
						else if (s.startsWith("to="))
							to = CredentialCodec.decode(s.substring(3));
						else if (s.startsWith("to_name="))
							toName = CredentialCodec.decode(s.substring(8));
						else if (s.startsWith("to_name_ja="))
							toNameJa = CredentialCodec.decode(s.substring(11));
						else if (s.startsWith("date="))
							aDate = s.substring(5);
						else if (s.startsWith("time="))
							aTime = s.substring(5);
						else if (s.startsWith("ft="))
							dateType = s.substring(3);
					}

					// The SDK flag is set when either the start or the end is given.
					if (!TextUtils.isEmpty(fs) || !TextUtils.isEmpty(to))
						intent.putExtra("draralor.NorikaeSDK", true);
					// A display name is added after a hyphen, with the Japanese name preferred.
					// Example: from=123, from_name=X and from_name_ja=Y give "123-Y"; from=123
					// alone gives "123".
					if (!TextUtils.isEmpty(fs))
						if (TextUtils.isEmpty(fromName) && TextUtils.isEmpty(fromNameJa))
							intent.putExtra("&f=", fs);
						else
							intent.putExtra("&f=", fs + "-" + (TextUtils.isEmpty(fromNameJa) ? fromName : fromNameJa));
					if (!TextUtils.isEmpty(to))
						if (TextUtils.isEmpty(toName) && TextUtils.isEmpty(toNameJa))
							intent.putExtra("&t=", to);
						else
							intent.putExtra("&t=", to + "-" + (TextUtils.isEmpty(toNameJa) ? toName : toNameJa));
					// ft is used as an index into RouteSearchConstants.dateTypes. A value that is
					// not a number, or is out of range, falls back to element 0.
					if (!TextUtils.isEmpty(aDate) && !TextUtils.isEmpty(aTime) && !TextUtils.isEmpty(dateType)) {
						intent.putExtra("&d=", aDate);
						intent.putExtra("&tm=", aTime);
						try {
							intent.putExtra("&dateType=", strType[Integer.parseInt(dateType)]);
						} catch (Exception e) {
							intent.putExtra("&dateType=", strType[0]);
						}
					}
					startActivity(intent);
					finish();
				} else if (link.startsWith("japantransit://timetable")) {
					intent = new Intent(self, TrainDiagramActivity.class);
					for (String s : split) {
						if (s.startsWith("station="))
							fs = CredentialCodec.decode(s.substring(8));
					}
					if (!TextUtils.isEmpty(fs)) {
						intent.putExtra("draralor.NorikaeSDK", true);
						intent.putExtra("&f=", fs);
					}
					startActivity(intent);
					finish();
				} else if (link.startsWith("japantransit://purchaseticket")) {
					intent = new Intent(getApplicationContext(), MaaSTicketActivity.class);
					// Only the first url= part is used, and it is taken whole after its first '=',
					// so "url=a?b=c" yields "a?b=c".
					for (String s : params.split("&")) {
						if (s.startsWith("url=")) {
							intent.putExtra("WEBVIEW_TARGETURL", s.substring(s.indexOf("=") + 1));
							break;
						}
					}
					startActivity(intent);
					finish();
					return true;
				}
				return true;
			} else if (link.startsWith("exports://")) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.replace("exports://", "https://"))));
				finish();
				return true;
			} else if (link.startsWith("class://")) {
				//内部ActivityへのIntent
				String actionName = url.substring(8);
				if (!Main.isLinkScreen("jp.co.draralor.nrkj." + actionName))
					return true;
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_MAIN);
				intent.setClassName("jp.co.draralor.nrkj", "jp.co.draralor.nrkj." + actionName);
				startActivity(intent);
				return true;
			} else if (AppPrefs.isExternal(link)) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				finish();
				return true;
			} else if (url.startsWith("app://")) {
				String[] splits = url.substring(6).split("/");
				if (splits[0].equals("show_map_shop")) {
					// show_map_shop needs at least five segments: the name is decoded, and the
					// latitude and longitude are parsed as integers for the map. With fewer
					// segments a message dialog appears instead, and only while this screen is not
					// finishing.
					if (splits.length > 4) {
						String orgCode = splits[1];
						String sideLatitude = splits[2];
						String sideLongitude = splits[3];
						String sideName = splits[4];
						Intent intent = new Intent(getApplicationContext(), WNaviMapActivity.class);
						intent.putExtra("STARTNAME", CredentialCodec.decode(splits[4]));
						intent.putExtra("STARTLAT", Integer.parseInt(splits[2]));
						intent.putExtra("STARTLON", Integer.parseInt(splits[3]));
						intent.putExtra("MAPONLY", true);
						startActivity(intent);
					} else {
						AlertDialog.Builder adlgBld = new AlertDialog.Builder(self);
						adlgBld.setMessage("地図を表示できない店舗です。");
						adlgBld.setPositiveButton(R.string.ok, new DismissListener());
						if (!self.isFinishing()) {
							adlgBld.show();
						}
					}
				} else if (splits[0].equals("show_map_shop_list")) {
					if (splits.length > 1) {
						String orgCode = splits[1];
					}
				} else if (splits[0].equals("show_map_search")) {
					Intent intent = new Intent(getApplicationContext(), WNaviMapActivity.class);
					startActivity(intent);
				} else if (splits[0].equals("show_time_table")) {
					// VIEWNEAR is 1 when the second segment is exactly "STA", and 2 in every other
					// case, including when no second segment exists.
					int nearType = 2;
					if (splits.length > 1 && splits[1].equals("STA"))
						nearType = 1;
					Intent intent = new Intent(getApplicationContext(), TrainDiagramActivity.class);
					intent.putExtra("VIEWNEAR", nearType);
					startActivity(intent);
				}
				return true;

			} else if (link.equals("about:blank")) {
				finish();
				return true;
			} else {
				// The default WebViewClient answer lets the WebView load the URL itself, inside
				// this screen.
				return super.shouldOverrideUrlLoading(view, url);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			isLoading = true;
			updateNavigationButtons();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			isLoading = false;
			updateNavigationButtons();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			isLoading = false;
			updateNavigationButtons();
		}
	}

	public final void updateNavigationButtons() {
		// The disabled colour is read before the null check, so it is fetched even when no WebView
		// exists yet.
		final int disabledColor = ContextCompat.getColor(getApplicationContext(), R.color.nacolor_ui_dark_medium_grayish);
		if (webView == null) {
			return;
		}
		final boolean canGoBack = webView.canGoBack();
		final boolean canGoForward = webView.canGoForward();

		// Each button is enabled and its tint cleared when the history allows that move; otherwise
		// it is disabled and greyed with the disabled colour.
		if (backButton != null) {
			backButton.setEnabled(canGoBack);
			if (canGoBack) {
				backButton.clearColorFilter();
			} else {
				backButton.setColorFilter(disabledColor);
			}
		}

		if (forwardButton != null) {
			forwardButton.setEnabled(canGoForward);
			if (canGoForward) {
				forwardButton.clearColorFilter();
			} else {
				forwardButton.setColorFilter(disabledColor);
			}
		}

		// The reload/stop button gets a new icon and a new click listener on every call: while
		// loading it stops the page, and otherwise it reloads it.
		if (isLoading) {
			if (reloadCancelButton != null) {
				reloadCancelButton.setImageResource(R.drawable.ic_action_stop);
				reloadCancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (webView != null) {
							webView.stopLoading();
						}
					}
				});
			}
		} else {
			if (reloadCancelButton != null) {
				reloadCancelButton.setImageResource(R.drawable.load_icon);
				reloadCancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (webView != null) {
							webView.reload();
						}
					}
				});
			}
		}
	}

}
