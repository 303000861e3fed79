package jp.co.draralor.nrkj.routesearch;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.viewpager2.widget.ViewPager2;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import jp.co.draralor.nrkj.alarm.AlarmSettingActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.timer.TimerDialog;
import unnamed.AlarmContract;
import unnamed.AlarmDialogClickListener;
import unnamed.Analytics;
import unnamed.MetadataHelper;
import unnamed.ApiUrls;
import unnamed.AppDialogClickListener;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.CheckChangeListener;
import unnamed.DialogClickListener3;
import unnamed.LanguageUtils;
import unnamed.CommonUtils;
import unnamed.MailDialogClickListener;
import unnamed.MailSender;
import unnamed.PrefsHelper;
import unnamed.ResultCallback5;
import unnamed.RouteData;
import unnamed.RouteItem;
import unnamed.RouteMenuClickListener3;
import unnamed.RouteResultFragment;
import unnamed.RouteSearchDialogClickListener;
import unnamed.RouteSearchResponse;
import unnamed.RouteSearchResultClickListener;
import unnamed.SerializableRecord;
import unnamed.StringBuilderUtils;
import unnamed.StringUtils;
import unnamed.StringUtils2;
import unnamed.ThemeColors;
import unnamed.TicketTask;
import unnamed.TransitUtils;
import unnamed.j5;

public class RouteSearchResultActivity extends BaseTabActivity
		implements TextToSpeech.OnInitListener, ResultCallback5 {
	public ImageView bannerImage;
	public ViewPager2 viewPager;
	public LinearLayout container;
	public String cachedUrl;
	public Timer refreshTimer;
	public boolean isTopAdVisible = false;
	public int maxRetries = 3;
	public int historyCgiVer;
	public int currentRouteIndex = 0;
	public SerializableRecord pagerAdapter2;
	public String arrivalLabel;
	public LinearLayout headerLayout;
	public boolean dialogShown;
	public String areaMode2;
	public RouteResultFragment listTabs;
	public RouteSearchResponse searchResult;
	public final j5 mapLauncher;

	public final void showSmartWatchSendDialog() {
		MetadataHelper.logRouteSearchResult("SendSmatWatch3");

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(2131954412);
		builder.setMessage("経路をスマートウォッチに送りますか？");
		builder.setPositiveButton(2131956331, new RouteMenuClickListener3(this, (byte) 9));
		builder.setNegativeButton(2131953997, new DialogClickListener3((byte) 7));
		if (!isFinishing()) {
			builder.show();
		}
	}

	public final void showSendActionDialog() {
		// Nothing happens while the top ad is visible and viewPager.d is 0.
		if (this.isTopAdVisible && this.viewPager.d == 0) {
			return;
		}

		MetadataHelper.logRouteSearchResult("CaptureShowSendActionDialog");
		final int captureCount = AppSettings.getCaptureCount();
		// Premium users, or others with captures left, get the send dialog. Restricted mode gets
		// only a message, and everyone else goes to purchase screen 23.
		if (TransitUtils.isPremiumUser() || captureCount > 0) {
			final View inflate = LayoutInflater.from(this)
					.inflate(2131493030, null);
			final TextView captureCountTextView = (TextView) inflate.findViewById(2131297234);
			final TextView messageTextView = (TextView) inflate.findViewById(2131297235);
			final TextView footerTextView = (TextView) inflate.findViewById(2131297236);
			final TextView tweetTextView = (TextView) inflate.findViewById(2131297237);
			final CheckBox shortcutCheckBox = (CheckBox) inflate.findViewById(jp.co.evvetro.ppsdk.geo.R.id.shortcut);
			final CheckBox tweetCheckBox = (CheckBox) inflate.findViewById(2131297232);
			final EditText editText = (EditText) inflate.findViewById(2131297231);
			// The editable text starts as the text of the screen's view 2131296540.
			editText.setText(((TextView) this.findViewById(2131296540)).getText().toString());
			final LinearLayout linearLayout = (LinearLayout) inflate.findViewById(2131297233);
			final View viewById = (TextView) inflate.findViewById(2131299418);
			// Premium users see the message text without count or footer; others see the remaining
			// capture count and footer instead.
			if (TransitUtils.isPremiumUser()) {
				captureCountTextView.setVisibility(8);
				messageTextView.setText(this.getResources().getString(2131952303));
				footerTextView.setVisibility(8);
			} else {
				captureCountTextView.setText(this.getString(2131952317, captureCount));
				messageTextView.setVisibility(8);
				footerTextView.setText(this.getResources().getString(2131952304));
			}
			// The shortcut option is hidden on LG devices
			if (Build.MODEL.contains("LG")) {
				shortcutCheckBox.setVisibility(8);
				viewById.setVisibility(8);
			}
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(inflate);
			builder.setIcon(2131231079);
			builder.setTitle(2131952316);
			builder.setPositiveButton(2131952307, new RouteSearchDialogClickListener(this, shortcutCheckBox, tweetCheckBox, editText, (byte) 0));
			builder.setNeutralButton(2131952311, new RouteSearchDialogClickListener(this, shortcutCheckBox, tweetCheckBox, editText, (byte) 1));
			builder.setNegativeButton(2131952301, new DialogClickListener3((byte) 2));
			// The tweet checkbox toggles linearLayout and tweetTextView through this listener.
			tweetCheckBox.setOnCheckedChangeListener(new CheckChangeListener(linearLayout, tweetTextView, (byte) 2));
			if (!this.isFinishing()) {
				builder.show();
			}
			return;
		}
		if (TransitUtils.isRestrictedMode()) {
			final AlertDialog.Builder builder2 = new AlertDialog.Builder(this.self);
			builder2.setMessage(2131952300);
			builder2.setPositiveButton(2131954178, new AppDialogClickListener((byte) 25));
			if (!this.isFinishing()) {
				builder2.show();
				return;
			}
			return;
		}
		TransitUtils.showPurchaseScreen(23, this.self);
	}

	public final void showSendMailDialog() {
		MetadataHelper.logRouteSearchResult("SendMail");

		// One MailSender is shared by the positive and neutral buttons.
		final MailSender requestQueue = new MailSender(this.self, this);
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setMessage(LanguageUtils.isJapanese() ? 2131954432 : 2131954419);
		alertDialogBuilder.setPositiveButton(2131956331, new MailDialogClickListener(this, requestQueue, (byte) 0));
		alertDialogBuilder.setNeutralButton(2131952456, new MailDialogClickListener(this, requestQueue, (byte) 1));
		alertDialogBuilder.setNegativeButton(2131953997, new DialogClickListener3((byte) 3));
		if (!this.isFinishing()) {
			alertDialogBuilder.show();
		}
	}

	/**
	 * Switches the result list to the sort at viewIndex; the field maxRetries holds the index of
	 * the sort now shown, not a retry count. Index 0 reads the saved time result, 1 easy, 3
	 * recommend, and any other index the cost result.
	 */
	public final void changeList(final int viewIndex) {
		final int maxRetries = this.maxRetries;
		final String[] sortNames = RouteResultFragment.sortNames;
		// Both lookups run before the equality check, so an index outside sortNames throws even
		// when nothing would change.
		final String currentSortName = sortNames[maxRetries];
		final String newSortName = sortNames[viewIndex];
		if (maxRetries == viewIndex) {
			return;
		}
		boolean hasSavedResult = false;
		if (viewIndex != 0) {
			if (viewIndex == 1) {
				final String easyResult = AppState.getSavedResult("filename_result_easy");
				if (easyResult != null) {
					hasSavedResult = true;
				}
			} else if (viewIndex == 3) {
				final String recommendResult = AppState.getSavedResult("filename_result_recommend");
				if (recommendResult != null) {
					hasSavedResult = true;
				}
			} else {
				final String costResult = AppState.getSavedResult("filename_result_cost");
				if (costResult != null) {
					hasSavedResult = true;
				}
			}
		} else {
			final String timeResult = AppState.getSavedResult("filename_result_time");
			if (timeResult != null) {
				hasSavedResult = true;
			}
		}
		// With a saved result the activity restarts itself with SELECTVIEW set, carrying over
		// every search option, and finishes; dialogShown is set before finish().
		if (true == hasSavedResult) {
			final Intent intent = new Intent(this, RouteSearchResultActivity.class);
			intent.putExtra("RouteHistoryPref", this.cachedUrl);
			intent.putExtra("SEISHUN18_ENABLED", this.pagerAdapter2.enabled);
			intent.putExtra("ZIPANGU_ENABLED", Analytics.toFlag(this.pagerAdapter2.note));
			intent.putExtra("BUSONLY_ENABLED", this.pagerAdapter2.visible);
			intent.putExtra("plussearch_date", this.pagerAdapter2.title);
			intent.putExtra("plussearch_time", this.pagerAdapter2.url);
			intent.putExtra("plussearch_type", this.pagerAdapter2.count);
			intent.putExtra("STATE_TRAINONLY", this.pagerAdapter2.pinned);
			intent.putExtra("SELECTVIEW", viewIndex);
			intent.putExtra("RouteHistoryCgiVer", String.valueOf(this.historyCgiVer));
			intent.putExtra("STATE_FREEPASS_MODE", this.pagerAdapter2.archived);
			intent.putExtra("AreaModeOption", this.areaMode2);
			this.startActivity(intent);
			MetadataHelper.logRouteSearchResult("ChangeList_" + sortNames[viewIndex]);
			this.dialogShown = true;
			this.finish();
		} else {
			if (this.searchResult == null) {
				return;
			}
			if (this.searchResult.plusSearchParam == null) {
				return;
			}
			// This must be set before the URL is built, because sortOrder is read with
			// this.maxRetries below.
			this.maxRetries = viewIndex;
			final String registrationParam = SettingActivity.getRegistrationParam();
			final boolean pinned = this.pagerAdapter2.pinned;
			int parsed = -1;
			try {
				parsed = Integer.parseInt("61");
			} catch (Exception e) {
			}
			// "61" always parses to 61, so useSrme is always true and format comes out as
			// "&c=10&p=0&srme=3&xpd=0".
			final boolean useSrme = 38 <= parsed;
			String modeParam = "";
			if (useSrme) {
				modeParam = "&srme=3";
			}
			final String format = String.format(Locale.JAPAN, "%s%s%s%d", "&c=10&p=0", modeParam, "&xpd=", 0);
			final StringBuilder sb = new StringBuilder(AppSettings.buildBaseUrl(true, true));
			sb.append(this.searchResult.buildUrl(this.cachedUrl, false));
			sb.append("&sort=");
			sb.append(RouteResultFragment.sortOrder[this.maxRetries]);
			sb.append(format);
			sb.append(registrationParam);
			(this.httpTask = new TicketTask(this)).execute((Object[]) new Object[]{this, sb.toString(), 73});
			MetadataHelper.logRouteSearchResult("ChangeList_" + sortNames[viewIndex]);
		}
	}

	/**
	 * The banner image is always hidden here; only the container's visibility follows
	 * isBannerVisible().
	 */
	public final void updateBannerView() {
		final LinearLayout linearLayout = (LinearLayout) this.findViewById(2131296751);
		if (linearLayout == null) {
			return;
		}
		linearLayout.setBackgroundColor(ThemeColors.getBackgroundColor());
		final ImageView bannerImage = this.bannerImage;
		if (bannerImage != null) {
			bannerImage.setVisibility(8);
		}
		if (TransitUtils.isBannerVisible()) {
			linearLayout.setVisibility(0);
		} else {
			linearLayout.setVisibility(8);
		}
	}

	public final void showEkinet(final RouteData keiroDetailRecord) {
		// extraTitle is used when it is non-empty, otherwise footerSub; the text is appended to
		// the URL as-is.
		final String text = TextUtils.isEmpty(keiroDetailRecord.extraTitle) ? keiroDetailRecord.footerSub : keiroDetailRecord.extraTitle;
		MetadataHelper.logEventWithLabel("ShowEkinet", text);
		AppSettings.openUrl(this.self, ApiUrls.getBaseUrl() + "&cmd=ekinet_and&" + text);
	}

	/**
	 * Builds per-segment lists for an alarm: list and list2 hold departure and arrival stations,
	 * list3 and list4 departure date and HHmm time, list5 and list6 arrival date and HHmm time,
	 * and list7 the line labels.
	 */
	public final void setAlarm() {
		MetadataHelper.logRouteSearchResult("setAlarm");
		final ArrayList<String> list = new ArrayList<>();
		final ArrayList<String> list2 = new ArrayList<>();
		final ArrayList<String> list3 = new ArrayList<>();
		final ArrayList<String> list4 = new ArrayList<>();
		final ArrayList<String> list5 = new ArrayList<>();
		final ArrayList<String> list6 = new ArrayList<>();
		final ArrayList<String> list7 = new ArrayList<>();
		final RouteItem keiroRecord = (RouteItem) this.searchResult.routes.get(this.currentRouteIndex);
		for (int i = 0; i < keiroRecord.segmentCount; ++i) {
			final ArrayList<RouteData> segments = keiroRecord.segments;
			final RouteData keiroDetailRecord = segments.get(i);
			list.add(MetadataHelper.formatStation(keiroDetailRecord.sourceLabel, true));
			list3.add(String.format(Locale.getDefault(), "%d", keiroDetailRecord.hopCount));
			list4.add(String.format(Locale.getDefault(), "%04d", keiroDetailRecord.modeCode));
			if (i == 0) {
				String trainLabel = keiroDetailRecord.zoneName;
				if (!keiroDetailRecord.titleText.isEmpty()) {
					trainLabel = StringUtils.joinToBuilder(trainLabel, "\n").append(this.getResources().getString(2131951718, keiroDetailRecord.titleText)).toString();
				}
				if (TransitUtils.isPremiumUser() && !keiroDetailRecord.urlText.isEmpty()) {
					final StringBuilder labelBuilder = StringBuilderUtils.builderOf(trainLabel);
					String separator;
					if (keiroDetailRecord.titleText.isEmpty()) {
						separator = "\n";
					} else {
						separator = " ";
					}
					trainLabel = labelBuilder.append(separator).append(this.getString(2131953158)).append(this.getString(2131952361)).append(keiroDetailRecord.urlText).toString();
				}
				list7.add(trainLabel);
			}
			// Segments whose kindLabel contains this resource string add nothing to the arrival
			// lists or list7, so those lists can be shorter than list.
			if (!keiroDetailRecord.kindLabel.contains(this.self.getString(2131952339))) {
				list2.add(MetadataHelper.formatStation(keiroDetailRecord.viaName, true));
				list5.add(String.format(Locale.getDefault(), "%d", keiroDetailRecord.stopCount));
				list6.add(String.format(Locale.getDefault(), "%04d", keiroDetailRecord.distanceCount));
				final int lastIndex = keiroRecord.segmentCount - 1;
				if (i < lastIndex) {
					final RouteData keiroDetailRecord2 = segments.get(i + 1);
					final String nextTrainName = keiroDetailRecord2.zoneName;
					final StringBuilder nextBuilder = StringUtils2.joinToBuilder("【次】" + nextTrainName, "\n");
					nextBuilder.append(keiroDetailRecord2.sourceLabel).append(" ");
					final Locale locale = Locale.JAPAN;
					final Object[] array = new Object[2];
					// modeCode packs hours and minutes as HHmm digits: 905 becomes "9:05発".
					array[0] = keiroDetailRecord2.modeCode / 100;
					array[1] = keiroDetailRecord2.modeCode % 100;
					final String nextLabel = nextBuilder.append(String.format(locale, "%d:%02d発", array)).toString();
					final String nextTitle = keiroDetailRecord2.titleText;
					String withTitle;
					if (!nextTitle.isEmpty()) {
						withTitle = StringUtils2.joinToBuilder(nextLabel, "\n").append(this.getResources().getString(2131951718, nextTitle)).toString();
					} else {
						withTitle = nextLabel;
					}
					String nextLine;
					if (TransitUtils.isPremiumUser() && !keiroDetailRecord2.urlText.isEmpty()) {
						final StringBuilder lineBuilder = new StringBuilder(withTitle);
						String nextSeparator;
						if (nextTitle.isEmpty()) {
							nextSeparator = "\n";
						} else {
							nextSeparator = " ";
						}
						nextLine = lineBuilder.append(nextSeparator).append(this.getString(2131953158)).append(this.getString(2131952361)).append(keiroDetailRecord2.urlText).toString();
					} else {
						nextLine = withTitle;
					}
					list7.add(nextLine);
				} else if (i == lastIndex) {
					list7.add(keiroDetailRecord.zoneName);
				}
			}
		}
		// The alarm time is the last arrival: list5 holds yyyyMMdd and list6 HHmm. The month has 1
		// subtracted because Calendar months start at 0; "0905" gives hour 9, minute 5. If every
		// segment was skipped, list5 is empty and get(-1) throws.
		final Calendar instance = Calendar.getInstance();
		instance.set(1, Integer.parseInt(((String) CommonUtils.getFromEnd(1, list5)).substring(0, 4)));
		instance.set(2, Integer.parseInt(((String) CommonUtils.getFromEnd(1, list5)).substring(4, 6)) - 1);
		instance.set(5, Integer.parseInt(list5.get(list5.size() - 1).substring(6, 8)));
		instance.set(11, Integer.parseInt(((String) CommonUtils.getFromEnd(1, list6)).substring(0, 2)));
		instance.set(12, Integer.parseInt(((String) CommonUtils.getFromEnd(1, list6)).substring(2, 4)));
		instance.set(13, 0);
		// An arrival more than one minute (60000 ms) in the past gets no alarm, only a notice.
		if (System.currentTimeMillis() > instance.getTimeInMillis() + 60000L) {
			final Dialog create = new AlertDialog.Builder(this).setTitle(2131952045).setMessage(2131951926).setPositiveButton(2131954178, null).setCancelable(false).create();
			if (!this.isFinishing()) {
				create.setCanceledOnTouchOutside(true);
				create.show();
			}
		} else {
			final String joinStations = AlarmSettingActivity.joinStations(list, list2);
			final String joinDateTimes = AlarmSettingActivity.joinDateTimes(list3, list4, list5, list6);
			final ContentResolver contentResolver = this.getContentResolver();
			// Despite its name this holds the _id of a matching alarm row; any value above 0 means
			// a match was found.
			int columnIndexOrThrow = -1;
			String stations;
			String dateTimes;
			if (!joinStations.isEmpty() && !joinDateTimes.isEmpty()) {
				stations = joinStations;
				dateTimes = joinDateTimes;
			} else {
				stations = "";
				dateTimes = "";
			}
			Cursor query;
			// The lookup is skipped when either joined string is empty, so query stays null and no
			// match is reported.
			if (!TextUtils.isEmpty(stations) && !TextUtils.isEmpty(dateTimes)) {
				query = contentResolver.query(AlarmContract.CONTENT_URI, null, "station_name=? AND datetime=?", new String[]{stations, dateTimes}, null);
			} else {
				query = null;
			}
			if (query != null) {
				// The activity closes managed cursors along with its own lifecycle, so none is
				// closed here.
				this.startManagingCursor(query);
				if (query.moveToNext() && query.getColumnIndex("_id") != -1) {
					columnIndexOrThrow = query.getInt(query.getColumnIndexOrThrow("_id"));
				}
			}
			if (columnIndexOrThrow > 0) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(jp.co.lorrara.networkreachability.R.string.app_name);
				builder.setMessage(2131951956);
				builder.setPositiveButton(2131954178, new AlarmDialogClickListener(this, columnIndexOrThrow, (byte) 0));
				builder.setNegativeButton(2131952297, new AppDialogClickListener((byte) 29));
				if (!this.isFinishing()) {
					builder.show();
				}
				return;
			}
			final ContentResolver contentResolver2 = this.getContentResolver();
			final BufferedReader historyReader = AppState.openRouteHistoryReader();
			final StringBuilder sb2 = new StringBuilder();
			Cursor query2 = null;
			// A read failure skips the route history lookup
			readHistory:
			{
				try {
					while (true) {
						final String line = historyReader.readLine();
						if (line == null) {
							break;
						}
						sb2.append(line);
						sb2.append("\n");
					}
				} catch (IOException ex) {
					// Leaving the labelled block skips the query, so query2 stays null and the
					// first lookup's result stands.
					break readHistory;
				}
				query2 = contentResolver2.query(AlarmContract.CONTENT_URI, null, "route_history=?", new String[]{sb2.toString()}, null);
			}
			if (query2 != null) {
				this.startManagingCursor(query2);
				if (query2.moveToNext() && query2.getColumnIndex("_id") != -1) {
					columnIndexOrThrow = query2.getInt(query2.getColumnIndexOrThrow("_id"));
				}
			}
			if (columnIndexOrThrow > 0) {
				final AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
				builder2.setTitle(jp.co.lorrara.networkreachability.R.string.app_name);
				builder2.setMessage(2131951931);
				builder2.setPositiveButton(2131954178, new RouteSearchResultClickListener(this, list, list3, list4, list2, list5, list6, list7));
				builder2.setNeutralButton(2131951932, new AlarmDialogClickListener(this, columnIndexOrThrow, (byte) 1));
				builder2.setNegativeButton(2131952297, new DialogClickListener3((byte) 0));
				if (!this.isFinishing()) {
					builder2.show();
					return;
				}
			} else {
				final int countAlarms = AlarmSettingActivity.countAlarms(this.getContentResolver());
				final int intValue = 5;
				// A new alarm screen opens only while fewer than 5 alarms exist; otherwise a
				// dialog is shown instead.
				if (intValue > countAlarms) {
					final Intent intent = new Intent(this.self, AlarmSettingActivity.class);
					intent.putExtra("AlarmSettingType", 1);
					intent.putExtra("AlarmSettingSeishun18Mode", this.pagerAdapter2.enabled);
					intent.putExtra("AlarmSettingZipanguMode", Analytics.toFlag(this.pagerAdapter2.note));
					intent.putExtra("AlarmSettingRoutePreferences", this.cachedUrl);
					intent.putExtra("AlarmSettingCurrentKeiro", this.currentRouteIndex);
					intent.putExtra("fromstation", list);
					intent.putExtra("fromdate", list3);
					intent.putExtra("fromtime", list4);
					intent.putExtra("tostation", list2);
					intent.putExtra("todate", list5);
					intent.putExtra("totime", list6);
					intent.putExtra("rosenname", list7);
					this.startActivity(intent);
				} else {
					final AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
					builder3.setTitle(2131952045);
					builder3.setMessage(2131951934);
					builder3.setPositiveButton(2131954178, null);
					builder3.setNeutralButton(2131951930, new RouteMenuClickListener3(this, (byte) 5));
					builder3.setCancelable(false);
					if (!this.isFinishing()) {
						builder3.show();
					}
				}
			}
		}
	}

	public final void startTimer(final int n) {
		final Intent intent = new Intent(this.self, TimerDialog.class);
		final RouteData keiroDetailRecord = this.getRouteItem(n);
		final String routeType = keiroDetailRecord.rangeKind;
		// No timer for a segment whose timeMinutes or modeCode is negative, whose rangeKind is "E"
		// or "N", or whose runCount is 2.
		if (keiroDetailRecord.timeMinutes < 0 || keiroDetailRecord.modeCode < 0 || routeType.equals("E") || routeType.equals("N") || keiroDetailRecord.runCount == 2) {
			final Dialog create = new AlertDialog.Builder(this).setTitle(2131954429).setMessage(2131955896).setPositiveButton(2131954178, null).setCancelable(true).create();
			// Showing a dialog on a finishing activity raises a window token error, so every
			// dialog here is guarded by isFinishing().
			if (!this.isFinishing()) {
				create.setCanceledOnTouchOutside(true);
				create.show();
				return;
			}
		} else {
			final String timerKey = buildTimerKey();
			if (!TextUtils.isEmpty(timerKey)) {
				// sqlEscapeString quotes the key, so it can sit directly in the selection string.
				Cursor timers = PrefsHelper.queryTimers(this.getContentResolver(), "timer=" + DatabaseUtils.sqlEscapeString(timerKey));
				// The favorite extra is added only when a stored timer already matches this
				// route's key.
				if (timers != null && timers.getCount() > 0) {
					intent.putExtra("favorite", true);
				}
			}
			intent.putExtra("from_station", keiroDetailRecord.sourceLabel);
			intent.putExtra("rosen", keiroDetailRecord.nameText);
			intent.putExtra("resya", keiroDetailRecord.zoneName);
			intent.putExtra("date", keiroDetailRecord.hopCount);
			intent.putExtra("time", keiroDetailRecord.modeCode);
			intent.putExtra("vector", keiroDetailRecord.fareYen);
			intent.putExtra("type", keiroDetailRecord.fromStation);
			intent.putExtra("to_station", keiroDetailRecord.viaName);
			intent.putExtra("from", keiroDetailRecord.sourceLabel);
			intent.putExtra("to", keiroDetailRecord.viaName);
			intent.putExtra("url", this.searchResult.buildUrl(this.cachedUrl, true));
			intent.putExtra("RouteHistoryPref", this.cachedUrl);
			intent.putExtra("Keiro", ((RouteItem) this.searchResult.routes.get(this.currentRouteIndex)).routeId);
			intent.putExtra("Path", keiroDetailRecord.timeMinutes);
			// The first and last path values come from the node distances at index 0 and 1 for
			// segment n of the current route.
			intent.putExtra("OriginalFirstPath", this.searchResult.getNodeDistance(this.currentRouteIndex, 0, n));
			intent.putExtra("OriginalLastPath", this.searchResult.getNodeDistance(this.currentRouteIndex, 1, n));
			intent.putExtra("RosenType", routeType);
			intent.putExtra("SEISHUN18_ENABLED", this.pagerAdapter2.enabled);
			intent.putExtra("ZIPANGU_ENABLED", Analytics.toFlag(this.pagerAdapter2.note));
			intent.putExtra("BUSONLY_ENABLED", this.pagerAdapter2.visible);
			intent.putExtra("plussearch_date", this.pagerAdapter2.title);
			intent.putExtra("plussearch_time", this.pagerAdapter2.url);
			intent.putExtra("plussearch_type", this.pagerAdapter2.count);
			intent.putExtra("STATE_TRAINONLY", this.pagerAdapter2.pinned);
			intent.putExtra("STATE_FREEPASS_MODE", this.pagerAdapter2.archived);
			intent.putExtra("CURRENT_VEHICLE_NUM", keiroDetailRecord.vehicleNumber);
			intent.putExtra("CURRENT_ODPT_DELAY", keiroDetailRecord.statusCode);
			intent.putExtra("CURRENT_ODPT_DALY_DATE", keiroDetailRecord.errorText);
			intent.putExtra("CURRENT_SERVICE_NOTE", keiroDetailRecord.promptSub);
			intent.putExtra("CURRENT_ALL_LINE_NUMBER", keiroDetailRecord.selectedLabel);
			this.mapLauncher.b(intent);
			// The start hint toast is shown once; the preference flag stays true after that.
			if (!AppSettings.getBoolean2("PF_TIMER_START", false)) {
				Toast.makeText(this, this.getString(2131955926), 1).show();
				AppSettings.saveBoolean("PF_TIMER_START", true);
			}
		}
	}

	@Override
	public final void onConfigurationChanged(final Configuration configuration) {
		super.onConfigurationChanged(configuration);
		// The cache is cleared first so the banner and ad are rebuilt for the new configuration.
		this.clearViewCache();
		this.updateBannerView();
		this.loadAdView();
	}
}
