/*
 * Handles results sent back to the route search result screen by the screens it opens, and acts on
 * that RouteSearchResultActivity. Cases 1 and 2 switch on the result code, used as a command
 * number even though the variable is called requestCode. They write shared activity fields such as
 * resultUrl, httpTask and the transfer indexes before starting a TicketTask or a response handler
 * that reads them. Other branches show dialogs or messages, open a map or a browser, or start
 * RouteSearchActivity and finish this screen.
 */
package unnamed;

import dialog.DialogUtils;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

/**
 * Kind selects which activity-result flow this instance handles; each case reads the result code
 * and data of the ActivityResult.
 */
public final class RouteSearchResultHandler2 implements ActivityResultCallback<ActivityResult> {
	/**
	 * Values 0 to 4 pick their own flow, and any other value falls to the default branch, which
	 * reruns a train search.
	 */
	public final byte kind;
	public final RouteSearchResultActivity activity;

	public RouteSearchResultHandler2(RouteSearchResultActivity activity, byte kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public final void onActivityResult(ActivityResult res) {
		byte kind = this.kind;
		// Read only by sort mode 0, where the search time becomes 04:00.
		int hour = 4;
		RouteSearchResultActivity activity = this.activity;
		switch (kind) {
			case 0: {
				ActivityResult result = res;
				// Acts only on result code -1 with data and extras present. The keys are checked
				// in a fixed order, and only the first key found acts.
				if (result != null && result.getResultCode() == -1) {
					Intent intent = result.getData();
					if (intent != null) {
						Bundle bundle = intent.getExtras();
						if (bundle != null) {
							if (bundle.containsKey("PARAM_JOSYA_DETAIL_DATA")) {
								MetadataHelper.logRouteSearchResult("JosyaExpand");
								DataRecord josyaData;
								// On API 33 and later the detail data is read with the typed
								// getSerializable; older releases use the untyped one.
								if (Build.VERSION.SDK_INT >= 33) {
									josyaData = bundle.getSerializable("PARAM_JOSYA_DETAIL_DATA", DataRecord.class);
								} else {
									josyaData = (DataRecord) bundle.getSerializable("PARAM_JOSYA_DETAIL_DATA");
								}
								String josyaName = josyaData.title;
								String josyaDep = josyaData.subtitle;
								ArrayList items = josyaData.items;
								int tabWidth = josyaData.tabWidth;
								// The dialog's title, subtitle, pages and tab width are static
								// fields of TabbedDialogFragment, so they are set on the class
								// before show is called.
								TabbedDialogFragment dialogFragment = new TabbedDialogFragment();
								TabbedDialogFragment.title = josyaName;
								TabbedDialogFragment.subtitle = josyaDep;
								TabbedDialogFragment.pageItems = items;
								TabbedDialogFragment.tabWidth = tabWidth;
								dialogFragment.show(activity.getSupportFragmentManager(), "");
							} else if (bundle.containsKey("PARAM_JOSYA_DATA")) {
								DialogUtils.showMessage(activity.self, activity.getString(R.string.text_130606), bundle.getString("PARAM_JOSYA_DATA"));
							} else if (bundle.containsKey("PARAM_COMMUTE_FROM_ROUTE_RESULT")) {
								// The commuter-pass search opens only when the flag is present and
								// also true.
								if (bundle.getBoolean("PARAM_COMMUTE_FROM_ROUTE_RESULT")) {
									activity.openTeikiSearch();
								}
							}

						}
					}
				}
				return;
			}
			case 1: {
				ActivityResult result = res;
				// Result 10 or 11 loads a URL, 25 and 34 to 36 show messages, 26 asks before
				// searching from a station, 33 opens a map, and any other code does nothing.
				int requestCode = result.getResultCode();
				Intent data = result.getData();
				switch (requestCode) {
					case 10: {
						activity.resultUrl = data.getStringExtra("result_url");
						String rosenType;
						try {
							// A failed read leaves the diagram's line type as an empty string
							// rather than null.
							rosenType = data.getStringExtra("RosenType");
						} catch (Exception e) {
							rosenType = "";
						}
						activity.diagramRosenType = rosenType;
						// The indexes are read only when both extras exist. Otherwise both are
						// reset to -1, so a pair from an earlier result does not stay on the
						// activity.
						if (data.hasExtra("tashafidx") && data.hasExtra("tashatidx")) {
							activity.tashaFromIndex = data.getIntExtra("tashafidx", -1);
							activity.tashaToIndex = data.getIntExtra("tashatidx", -1);
						} else {
							activity.tashaFromIndex = -1;
							activity.tashaToIndex = -1;
						}
						// The task is stored in activity.httpTask before it runs. Its third
						// parameter is a mode number: 1 here, 9 for result 13, 0 for the
						// plus-search codes and for case 3, and 158 or 0 for the date/time rerun.
						TicketTask ticketTask = (activity.httpTask = new TicketTask(activity));
						Object[] params = new Object[3];
						params[0] = activity;
						params[1] = activity.resultUrl;
						params[2] = 1;
						ticketTask.execute(params);
						break;
					}
					case 11: {
						activity.resultUrl = data.getStringExtra("result_url");
						// Result 11 sends the URL through a response handler with the AROUND_MAP
						// request type, instead of through a TicketTask.
						RouteResultResponseHandler rrrh = new RouteResultResponseHandler(activity.self, activity);
						rrrh.setStateAndRequest(RequestType.AROUND_MAP, activity.resultUrl);
						break;
					}
					case 25:
						activity.showMessage(0);
						break;
					case 26: {
						String apStationName = data.getStringExtra("title");
						// The handler holds the activity only through a WeakReference. The search
						// URL is built and stored in resultUrl before the confirm dialog appears,
						// so it is ready when the handler reacts.
						ActivityMessageHandler handler = new ActivityMessageHandler(Looper.getMainLooper(), (byte) 9);
						handler.activityRef = new WeakReference<>(activity);
						String apQuery = ListUtils.concat("&e=", MediaUtils.urlEncode(MetadataHelper.shortenSuffix(apStationName)));
						// The URL joins the search base, the setting query, the fixed
						// "&c=110&p=100" and "&e=" followed by the URL-encoded station name.
						activity.resultUrl = ListUtils.concat4(AppSettings.buildSearchUrl(true, true), SettingActivity.getQueryParams(), "&c=110&p=100", apQuery);
						new TaggedAdapter((byte) 1).showConfirmDialog(activity, handler, MetadataHelper.formatStationName(apStationName, true) + activity.getString(R.string.text_130ad0));
						break;
					}
					case 33: {
						// With no BUS extra the map opens with eki false, and with no mapstation
						// extra the station name is an empty string.
						boolean eki = false;
						if (data.hasExtra("BUS")) {
							eki = data.getBooleanExtra("BUS", false);
						}

						String mapstation = "";
						if (data.hasExtra("mapstation")) {
							mapstation = data.getStringExtra("mapstation");
						}

						// Both coordinate arrays must be present. Otherwise single latitude and
						// longitude ints, defaulting to 0, set the bounds, and searchPlan is
						// replaced by them.
						if (data.hasExtra("TashaLatitude_array") && data.hasExtra("Tashalongitude_array")) {
							AppState.storeLatLng(data.getIntegerArrayListExtra("TashaLatitude_array"),
									data.getIntegerArrayListExtra("Tashalongitude_array"));
						} else {
							int lat = data.getIntExtra("latitudes", 0);
							int lon = data.getIntExtra("longitudes", 0);
							SessionState.Companion.setBoundsFromInts(lat, lon);
							AppState.searchPlan = SessionState.Companion.getBounds();
						}
						// Positions are stored before their count is checked. Two points with from/to
						// data open a route map, one point a station map, and none shows an alert.
						if (AppState.searchPlan.count == 2 && data.hasExtra("mapfromto")) {
							activity.openMapView(true, data.getStringArrayListExtra("mapfromto"), eki, "", "", "", -1, null, null, null);
						} else if (AppState.searchPlan.count > 0) {
							activity.openMapView(false, null, eki, mapstation, "", "", -1, null, null, null);
						} else {
							// The alert text is also kept as the plan's label.
							AppState.searchPlan.label = activity.self.getString(R.string.text_13043b);
							TaggedAdapter.showAlert(activity, AppState.searchPlan.label);
						}
						break;
					}
					case 34:
						activity.showMessage(15);
						break;
					case 35:
						activity.showMessage(20);
						break;
					case 36:
						activity.showMessage(8);
						break;
					default:
						break;
				}
				return;
			}
			case 2: {
				ActivityResult result = res;
				// Result 25 and 37 to 40 show messages, 13 and 14 to 20 (except 16) load a URL, 21
				// offers mail, 27 sends a request, 28 and 29 open a browser, and other codes do
				// nothing.
				int requestCode = result.getResultCode();
				Intent data = result.getData();
				switch (requestCode) {
					case 25:
						activity.showMessage(0);
						break;
					case 13: {
						activity.resultUrl = data.getStringExtra("result_url");
						TicketTask ticketTask = (activity.httpTask = new TicketTask(activity));
						Object[] params = new Object[3];
						params[0] = activity;
						params[1] = activity.resultUrl;
						params[2] = 9;
						ticketTask.execute(params);
						break;
					}
					// Code 16 is not listed, so it reaches default and does nothing.
					case 14:
					case 15:
					// The plus-search menu (TotalSearchActivity): the search again at a date and
					// time, the later and the earlier trains, the route's stops.
					case 17:
					case 18:
					case 19:
					case 20: {
						activity.resultUrl = data.getStringExtra("result_url");
						TicketTask ticketTask = (activity.httpTask = new TicketTask(activity));
						Object[] params = new Object[3];
						params[0] = activity;
						params[1] = activity.resultUrl;
						params[2] = 0;
						ticketTask.execute(params);
						break;
					}
					// The plus-search menu's "send mail?" answered yes.
					case 21:
						activity.showSendMailDialog();
						break;
					case 27: {
						activity.resultUrl = data.getStringExtra("result_url");
						// Unlike result 11, this handler gets only the context and the EXCEPTION
						// request type.
						RouteResultResponseHandler rrrh = new RouteResultResponseHandler(activity.self);
						rrrh.setStateAndRequest(RequestType.EXCEPTION, activity.resultUrl);
						break;
					}
					case 28:
						// Results 28 and 29 differ only in the extra that holds the URL to open.
						activity.openBrowser(data.getStringExtra("AnaUrl"));
						break;
					case 29:
						activity.openBrowser(data.getStringExtra("JalUrl"));
						break;
					case 37:
						activity.showMessage(1);
						break;
					case 38:
						activity.showMessage(13);
						break;
					case 39:
						activity.showMessage(4);
						break;
					case 40:
						activity.showMessage(3);
						break;
					default:
						break;
				}

				return;
			}
			case 3: {
				ActivityResult result = res;
				int requestCode = result.getResultCode();
				Intent data = result.getData();
				// Result 100 starts a search in mode 0 only when data is present and the URL is
				// non-empty, and 101 re-checks the timer setting.
				if (requestCode == 100 && data != null) {
					String newUrl = data.getStringExtra("result_url");
					if (!TextUtils.isEmpty(newUrl)) {
						(activity.httpTask = new TicketTask(activity)).execute(activity, newUrl, 0);
					}
				} else if (requestCode == 101) {
					activity.checkTimerSetting();
				}
				return;
			}
			case 4: {
				ActivityResult result = res;
				int requestCode = result.getResultCode();
				Intent data = result.getData();
				// Result 0 is ignored, and other codes need extras. Code 42 restarts the route
				// search with a changed time, and any other code reruns the search here with the
				// chosen date and time.
				if (requestCode != 0) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						if (requestCode == 42) {
							Intent intent = new Intent(activity.self, RouteSearchActivity.class);
							intent.putExtra("STATE_TIME_CHANGE_FROM_RESULT", true);
							intent.putExtra("SEISHUN18_ENABLED", activity.searchCondition.enabled);
							SerializableRecord sparams = activity.searchCondition;
							String swsub;
							if (sparams.enabled) {
								swsub = "_SEISHUN18";
							} else {
								swsub = "";
							}
							// The suffixes pick the saved keys: with both modes on, the
							// destination key becomes "ROUTE_TO_SEISHUN18_ZIPANGU", and with
							// neither it is plain "ROUTE_TO".
							String zsub;
							if (!TextUtils.isEmpty(MetadataHelper.nullToEmpty(sparams.note))) {
								intent.putExtra("ZIPANGU_ENABLED", true);
								zsub = "_ZIPANGU";
							} else {
								zsub = "";
							}

							intent.putExtra("STATE_FREEPASS_MODE", activity.searchCondition.archived);
							intent.putExtra("INTENT_PARAM_DATE_YEAR", extras.getInt("INTENT_PARAM_DATE_YEAR"));
							intent.putExtra("INTENT_PARAM_DATE_MONTH", extras.getInt("INTENT_PARAM_DATE_MONTH"));
							intent.putExtra("INTENT_PARAM_DATE_DAY", extras.getInt("INTENT_PARAM_DATE_DAY"));
							intent.putExtra("INTENT_PARAM_SEARCH_HOUR", extras.getInt("INTENT_PARAM_SEARCH_HOUR"));
							intent.putExtra("INTENT_PARAM_SEARCH_MINIUTE", extras.getInt("INTENT_PARAM_SEARCH_MINIUTE"));
							intent.putExtra("INTENT_PARAM_SEARCH_DATE_NOW", extras.getInt("INTENT_PARAM_SEARCH_DATE_NOW"));
							intent.putExtra("AreaModeOption", extras.getString("AreaModeOption"));
							AppSettings.saveString(
									StringUtils.appendTo(
											swsub, zsub, new StringBuilder("ROUTE_FROM")
									),
									activity.searchResult.fromCode);

							AppSettings.saveString(
									"ROUTE_TO"
											+ swsub
											+ zsub,
									activity.searchResult.toCode
							);

							// Each via code is saved only when it is non-empty, so an empty one
							// leaves any value saved earlier under that key untouched.
							if (!TextUtils.isEmpty(activity.searchResult.via1CodeEncoded)) {
								AppSettings.saveString(
										CommonUtils.concat3("ROUTE_PASS", swsub, zsub),
										activity.searchResult.via1CodeEncoded
								);
							}

							if (!TextUtils.isEmpty(activity.searchResult.via2CodeEncoded)) {
								AppSettings.saveString(
										CommonUtils.concat3("ROUTE_PASS2", swsub, zsub),
										activity.searchResult.via2CodeEncoded
								);
							}

							if (!TextUtils.isEmpty(activity.searchResult.via3CodeEncoded)) {
								AppSettings.saveString(
										CommonUtils.concat3("ROUTE_PASS3", swsub, zsub),
										activity.searchResult.via3CodeEncoded
								);
							}

							if (!TextUtils.isEmpty(activity.searchResult.via4CodeEncoded)) {
								AppSettings.saveString(
										CommonUtils.concat3("ROUTE_PASS4", swsub, zsub),
										activity.searchResult.via4CodeEncoded
								);
							}

							// 131072 is FLAG_ACTIVITY_REORDER_TO_FRONT, so an existing route
							// search screen is brought forward, and this screen then finishes.
							intent.setFlags(131072);
							activity.startActivity(intent);
							activity.finish();
						} else {
							// The rerun happens only when a search result with plus-search
							// parameters exists; otherwise nothing is done.
							if (activity.searchResult != null && activity.searchResult.plusSearchParam != null) {
								String registrationParam = SettingActivity.getRegistrationParam();
								boolean pinned = activity.searchCondition.pinned;
								int year = extras.getInt("INTENT_PARAM_DATE_YEAR");
								// One is added to the stored month: an extra of 4 gives 5, written
								// "05" in the date.
								int month = extras.getInt("INTENT_PARAM_DATE_MONTH") + 1;
								int day = extras.getInt("INTENT_PARAM_DATE_DAY");
								int searchHour = extras.getInt("INTENT_PARAM_SEARCH_HOUR");
								int minute = extras.getInt("INTENT_PARAM_SEARCH_MINIUTE");
								extras.getString("AreaModeOption");
								boolean listBa;
								if (extras.containsKey("LIST_BA")) {
									listBa = extras.getBoolean("LIST_BA");
								} else {
									listBa = false;
								}

								int od;
								byte ft;
								// Mode 0 searches at 04:00 with ft 0, mode 1 at the chosen time
								// with ft 0, mode 2 at the chosen time with ft 1, and mode 3 at
								// 27:59 with ft 1. Any other mode behaves as mode 1.
								switch (TransitUtils.sortMode) {
									case 0:
										ft = 0;
										minute = 0;
										od = hour;
										break;
									case 1:
										od = searchHour;
										ft = 0;
										break;
									case 2:
										od = searchHour;
										ft = 1;
										break;
									case 3:
										od = 27;
										minute = 59;
										ft = 1;
										break;
									default:
										od = searchHour;
										ft = 0;
								}

								// Month 5, day 3, hour 9 and minute 7 give a date ending "0503", a
								// time "0907" and "&tm=0907" in the query. The query uses
								// Locale.ROOT so its digits stay ASCII whatever the device locale.
								activity.searchCondition.title = String.format(Locale.getDefault(), "%d%02d%02d", year, month, day);
								activity.searchCondition.url = String.format(Locale.getDefault(), "%02d%02d", od, minute);
								String priority = String.format(Locale.ROOT, "&d=%d%02d%02d&tm=%02d%02d&ft=%d", year, month, day, od, minute, ft);
								int versionNo = -1;

								try {
									// The parsed text is the constant "61", so the check against
									// 38 passes and modeParam is "&srme=3".
									versionNo = Integer.parseInt("61");
								} catch (Exception e) {
								}

								String modeParam;
								if (38 <= versionNo) {
									modeParam = "&srme=3";
								} else {
									modeParam = "";
								}

								// Parts are appended in a fixed order: base URL, fixed flags, date
								// and time, sort, the result's search query, registration, mode,
								// and the current URL when it is non-empty.
								StringBuilder sb = new StringBuilder(AppSettings.buildSearchUrl(true, true));
								StringUtils2.appendAll(sb, "&c=10&p=0&xpd=0", priority, "&sort=3");
								sb.append(activity.searchResult.buildSearchQuery());
								sb.append(registrationParam);
								sb.append(modeParam);
								if (!TextUtils.isEmpty(activity.currentUrl)) {
									sb.append(activity.currentUrl);
								}

								// LIST_BA true runs the task in mode 158, and false or absent runs
								// it in mode 0.
								String url = sb.toString();
								(activity.httpTask = new TicketTask(activity)).execute(activity, url, listBa ? 158 : 0);
							}
						}
					}
				}

				return;
			}
			default: {
				ActivityResult result = res;
				int requestCode = result.getResultCode();
				Intent data = result.getData();
				// Only result -1 with extras is handled, and all five train keys must be present.
				// The three TOHSI extras are copied even when absent, as null.
				if (requestCode == -1 && data != null && data.getExtras() != null) {
					Bundle extras = data.getExtras();
					if (extras.containsKey("TRAINSEARCHRESSYASHIKIBETU")
							&& extras.containsKey("TRAINSEARCHRESSYAHATSU")
							&& extras.containsKey("TRAINSEARCHRESSYA") && extras.containsKey("TRAINSEARCHDATE")
							&& extras.containsKey("TRAINSEARCHRESSYAHATSUJIKOKU")) {
						Intent intent = new Intent(activity, RouteSearchActivity.class);
						intent.putExtra("TRAINSEARCHRESSYASHIKIBETU", extras.getString("TRAINSEARCHRESSYASHIKIBETU"));
						intent.putExtra("TRAINSEARCHRESSYAHATSU", extras.getString("TRAINSEARCHRESSYAHATSU"));
						intent.putExtra("TRAINSEARCHRESSYA", extras.getString("TRAINSEARCHRESSYA"));
						intent.putExtra("TRAINSEARCHDATE", extras.getString("TRAINSEARCHDATE"));
						intent.putExtra("TRAINSEARCHRESSYAHATSUJIKOKU", extras.getString("TRAINSEARCHRESSYAHATSUJIKOKU"));
						intent.putExtra("TRAINSEARCH_TOHSI_F", extras.getString("TRAINSEARCH_TOHSI_F"));
						intent.putExtra("TRAINSEARCH_TOHSI_T", extras.getString("TRAINSEARCH_TOHSI_T"));
						intent.putExtra("TRAINSEARCH_TOHSI_R", extras.getString("TRAINSEARCH_TOHSI_R"));
						activity.startActivity(intent);
						activity.finish();
					}
				}
				return;
			}
		}
	}
}
