/*
 * Lets the user pick a station, place or route. It shows stored history from a content provider,
 * using the stations table or, when routeMode is set, the routes table. When suggestions are
 * shown, that history is replaced by a sectioned suggestion list. onCreate reads intent extras
 * into titleResId and a set of flags, and these decide which buttons, icons, panels and sort
 * radios appear. onResume loads the history cursor, binds listeners, starts location tracking and
 * launches a background runnable. Suggestion JSON is split into R, S and B groups, which
 * addSuggestSection and parseSuggestArray turn into the static suggestItems list. A chosen entry
 * leaves through returnStation, which fills a result intent and finishes the activity.
 */
package jp.co.draralor.nrkj.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import jp.co.draralor.nrkj.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.ItemLongClickHandler;
import unnamed.LanguageUtils;
import unnamed.ActionKeyListener;
import unnamed.DispatchRunnable;
import unnamed.ThemeColors;
import unnamed.ButtonClickListener2;
import unnamed.RouteContract;
import unnamed.AppHelper;
import unnamed.StationsContract;
import unnamed.DeviceUtils;
import unnamed.ActivityHolder;
import unnamed.EditHistoryDispatcher;
import unnamed.AppState;
import unnamed.LocationTracker;
import unnamed.CheckableHtmlCursorAdapter;
import unnamed.PrefsHelper;
import unnamed.AppSettings;
import unnamed.ItemInfo;
import unnamed.EditHistoryItemClickListener;
import unnamed.BaseJsonTask;
import unnamed.EditHistoryClickListener;
import unnamed.HistoryAdapter2;
import unnamed.ScrollStateListener;
import unnamed.MetadataHelper;
import unnamed.HistoryClickListener;

public class EditHistoryManage extends BaseTabActivity implements View.OnTouchListener {
	/**
	 * Maps each history name to whether it is checked. loadHistory replaces it with a fresh map
	 * that has every name set to false, and deleteSelected removes the rows whose names map to
	 * true. Because it is static, it is not tied to one instance of the screen.
	 */
	public static HashMap<String, Boolean> selectionMap;
	/**
	 * Holds the rows of the suggestion list in display order: a header row per group, the ItemInfo
	 * entries, and "more" markers with type -10, -20 or -30. The filter path of onResume replaces
	 * it and addSuggestSection appends to it.
	 */
	public static ArrayList suggestItems;
	public RadioButton lastSortRadio;
	public RadioButton thirdSortRadio;
	public LinearLayout prefFilterLayout;
	public Button prefFilterButton;
	public LinearLayout multiKeywordPanel;
	public Button multiKeywordButton;
	public LinearLayout orderPanel;
	public Button orderButton;
	public LinearLayout compPanel;
	public Button compButton;
	/**
	 * Holds the suggestion sort mode set by setMode. In mode 0 each group shows at most ten
	 * entries plus a "more" row. Mode 2 enables the prefecture filter and collects prefNames. Mode
	 * 3 shows the multi-keyword panel unless a preference hides it.
	 */
	public byte sortMode;
	/**
	 * Lists the prefectures found in the B group while sortMode is 2 and no filter is set. Each
	 * name is added once.
	 */
	public ArrayList prefNames;
	public String stationName;
	public NrkjEditText inputText;
	public LinearLayout addLayout;
	public LinearLayout sectionLayout;
	public TextView countTextView;
	public ListView historyList;
	public TextView emptyView;
	/**
	 * Records whether updateCount showed the empty message, so that leaving suggestion mode can
	 * show it again.
	 */
	public boolean emptyShown;
	public Button mapButton;
	public Button hotelButton;
	public LinearLayout gourmetLayout;
	public CheckableHtmlCursorAdapter historyAdapter;
	/**
	 * Records whether the suggestion views are currently displayed. setSuggestMode does nothing
	 * when asked for the state it already has, and onResume takes its early-return path while this
	 * is true.
	 */
	public boolean suggestShown;
	public boolean includePoints;
	public boolean showHotelButton;
	public boolean showGourmetLayout;
	/**
	 * Set only for the text_1305e2 title. When set, the history list, its header and the empty
	 * view stay hidden in every mode.
	 */
	public boolean historyHidden;
	public boolean mapButtonEnabled;
	public EditHistoryManage currentActivity;
	public int titleResId;
	public ListView suggestList;
	public LinearLayout sortPanel;
	public RadioButton firstSortRadio;
	public RadioButton secondSortRadio;
	public boolean seishun18Enabled = false;
	public boolean zipanguEnabled = false;
	/**
	 * Selects RouteContract instead of StationsContract for every history query, insert and
	 * delete. It is true only when the "mode" extra equals "route".
	 */
	public boolean routeMode = false;
	public LocationTracker locationTracker = null;
	public BaseJsonTask suggestTask = null;
	public boolean active = true;
	public boolean pending = false;
	/**
	 * Holds the text watcher added last time. onResume calls bindListeners on every resume, so the
	 * old watcher is removed first to keep only one attached.
	 */
	private ActivityHolder boundTextWatcher = null;

	/**
	 * Records a use of a name in the stations or routes table and returns true only when the
	 * insert succeeds. If one row already has the name, the new count is its count plus one; for
	 * example, a stored count of 3 becomes 4. Otherwise the count starts at 1. An empty ruby is
	 * replaced by the stored reading when one exists. The method returns false when the preference
	 * is off, the name is null or empty, or the name is a map point.
	 */
	public static boolean saveStation(ContentResolver resolver, String name, String ruby, boolean isStation) {
		if (AppSettings.getBoolPrefByRes(R.string.text_130cca, R.string.text_130cc9)) {
			Uri uri = isStation ? StationsContract.CONTENT_URI : RouteContract.CONTENT_URI;
			// Points picked from the map are not stored in the history
			if (name != null && name.length() > 0 && !name.contains("x-" + AppSettings.getStringRes(R.string.text_13000b) + "@")) {
				Cursor cursor = resolver.query(uri, new String[]{"count", "name_ja"}, "name = ?", new String[]{name}, null);
				int count;
				// Only an exact single match carries its count forward. Zero rows, several rows or
				// a null cursor all start the count at 1.
				if (cursor != null && cursor.getCount() == 1) {
					cursor.moveToFirst();
					// If the count column is missing, the count is 1 even when a row exists.
					count = cursor.getColumnIndex("count") != -1 ? cursor.getInt(cursor.getColumnIndexOrThrow("count")) + 1 : 1;
					if (TextUtils.isEmpty(ruby)) {
						String storedRuby;
						if (cursor.getColumnIndex("name_ja") != -1) {
							storedRuby = cursor.getString(cursor.getColumnIndexOrThrow("name_ja"));
						} else {
							storedRuby = "";
						}
						if (!TextUtils.isEmpty(storedRuby)) {
							ruby = storedRuby;
						}
					}
				} else {
					count = 1;
				}
				// The cursor is closed before the insert. A null cursor skips this step.
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				ContentValues contentValues = new ContentValues();
				contentValues.put("name", name);
				contentValues.put("count", Integer.valueOf(count));
				contentValues.put("name_ja", ruby);
				// Any exception from the insert is logged and reported as false rather than thrown
				// to the caller.
				try {
					resolver.insert(uri, contentValues);
					return true;
				} catch (Exception e) {
					AppHelper.logException(e);
					return false;
				}
			}
		}
		return false;
	}

	@Override
	public final void initViews() {
		// Only chooses the content layout; the views are looked up later in onCreate.
		contentLayoutId = R.layout.layout_0c00de;
	}

	/**
	 * Turns one JSON suggestion group into ItemInfo rows appended to suggestItems. The type is 1
	 * for R, 3 for S and 2 for B, as addSuggestSection passes it. prefFilter is applied only in
	 * sortMode 2. A JSONException ends parsing early, keeping the rows already added.
	 */
	public final void parseSuggestArray(int type, JSONArray array, String prefFilter) {
		try {
			int length = array.length();
			JSONObject[] objects = new JSONObject[length];
			// In the default sort mode only the first ten entries are shown
			for (int i = 0; i < length && (sortMode != 0 || 10 > i); i++) {
				objects[i] = array.getJSONObject(i);
				// An entry is dropped only when sortMode is 2, the filter is non-empty and the
				// entry's prefName is not contained in the filter string. The check is a substring
				// test: with filter "AB", a prefName of "B" is kept.
				if (sortMode != 2 || prefFilter.isEmpty() || !objects[i].has("prefName") || prefFilter.contains(LanguageUtils.getRequiredFirstString("prefName", objects[i]))) {
					ItemInfo itemInfo = new ItemInfo();
					itemInfo.type = type;
					if (objects[i].has("nodeKind")) {
						itemInfo.nodeKind = objects[i].getString("nodeKind");
					} else if (type == 3) {
						itemInfo.nodeKind = "S";
					}
					if (objects[i].has("poiName")) {
						itemInfo.name = LanguageUtils.getRequiredFirstString("poiName", objects[i]);
						itemInfo.subName = LanguageUtils.getSecondString("poiName", objects[i]);
					}
					if (objects[i].has("poiYomi")) {
						itemInfo.yomi = LanguageUtils.getRequiredFirstString("poiYomi", objects[i]);
					}
					if (objects[i].has("spotCode")) {
						itemInfo.spotCode = objects[i].getString("spotCode");
					}
					if (objects[i].has("prefName")) {
						String prefName = LanguageUtils.getRequiredFirstString("prefName", objects[i]);
						itemInfo.prefName = prefName;
						// Prefectures are collected only while no filter is set, so the list
						// covers the whole unfiltered result.
						if (sortMode == 2 && prefFilter.isEmpty() && !prefNames.contains(prefName)) {
							prefNames.add(prefName);
						}
					}
					if (objects[i].has("cityName")) {
						itemInfo.cityName = LanguageUtils.getRequiredFirstString("cityName", objects[i]);
					}
					if (objects[i].has("cityCode")) {
						objects[i].getInt("cityCode");
					}
					// Nested "united" entries are read with plain getString rather than the
					// language helper. They are attached to the item only when at least one
					// exists.
					if (objects[i].has("united")) {
						JSONArray unitedArray = objects[i].getJSONArray("united");
						ArrayList unitedList = new ArrayList<>();
						unitedList.clear();
						int unitedLength = unitedArray.length();
						for (int j = 0; j < unitedLength; j++) {
							ItemInfo unitedItem = new ItemInfo();
							unitedItem.type = type;
							if (unitedArray.getJSONObject(j).has("nodeKind")) {
								unitedItem.nodeKind = unitedArray.getJSONObject(j).getString("nodeKind");
							}
							if (unitedArray.getJSONObject(j).has("poiName")) {
								unitedItem.name = unitedArray.getJSONObject(j).getString("poiName");
							}
							if (unitedArray.getJSONObject(j).has("poiYomi")) {
								unitedItem.yomi = unitedArray.getJSONObject(j).getString("poiYomi");
							}
							if (unitedArray.getJSONObject(j).has("spotCode")) {
								unitedItem.spotCode = unitedArray.getJSONObject(j).getString("spotCode");
							}
							if (unitedArray.getJSONObject(j).has("prefName")) {
								unitedItem.prefName = unitedArray.getJSONObject(j).getString("prefName");
							}
							if (unitedArray.getJSONObject(j).has("cityName")) {
								unitedItem.cityName = unitedArray.getJSONObject(j).getString("cityName");
							}
							if (unitedArray.getJSONObject(j).has("cityCode")) {
								unitedArray.getJSONObject(j).getInt("cityCode");
							}
							unitedList.add(unitedItem);
						}
						if (unitedList.size() > 0) {
							itemInfo.unitedItems = unitedList;
						}
					}
					if (objects[i].has("provider")) {
						JSONObject provider = objects[i].optJSONObject("provider");
						if (provider != null) {
							provider.optString("label");
							itemInfo.providerIdentity = provider.optString("identity");
							provider.optString("logo");
						}
					}
					if (objects[i].has("location")) {
						JSONObject location = objects[i].optJSONObject("location");
						int[] converted = new int[2];
						// convertLatLon receives lon before lat and writes lon into converted[0]
						// and lat into converted[1], which is why the indexes look swapped.
						AppState.convertLatLon(new double[]{location.optDouble("lon"), location.optDouble("lat")}, converted);
						itemInfo.lat = converted[1];
						itemInfo.lon = converted[0];
					}
					if (objects[i].has("address")) {
						itemInfo.address = objects[i].optString("address");
					}
					String identity = itemInfo.providerIdentity;
					int lat = itemInfo.lat;
					int lon = itemInfo.lon;
					// External providers with a valid position are marked with "x"
					boolean external = !(TextUtils.isEmpty(identity) || identity.contains("transit.example") || lat <= 0 || lon <= 0);
					itemInfo.markKind = external ? "x" : itemInfo.nodeKind;
					suggestItems.add(itemInfo);
				}
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * On key down, Enter submits the current input and Menu is consumed. Key-up events and all
	 * other keys go to the superclass.
	 */
	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int keyCode = event.getKeyCode();
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				submitSearch(inputText.getText().toString());
				return true;
			}
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Hides the keyboard and stores the formatted name in ExtendInputActivity.lastTag, which
	 * onResume writes back into the input field. It then sets the result on the parent activity
	 * when there is one, otherwise on this activity, and finishes. A lat or lon of 0 or less is
	 * treated as absent and left out of the intent.
	 */
	public final void returnStation(String name, String ruby, int lat, int lon, boolean addHistory) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
		if (getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
		ExtendInputActivity.lastTag = MetadataHelper.formatStation(name, false);
		Activity activity = getParent();
		Intent intent = new Intent();
		intent.putExtra("STATION_NAME", name);
		intent.putExtra("STATION_NAME_JA", ruby);
		intent.putExtra("INTENT_PARAM_ADDHISTORY", addHistory);
		intent.putExtra("INTENT_PARAM_NEXT", false);
		if (lat > 0) {
			intent.putExtra("INTENT_PARAM_LAT", lat);
		}
		if (lon > 0) {
			intent.putExtra("INTENT_PARAM_LON", lon);
		}
		if (activity == null) {
			setResult(Activity.RESULT_OK, intent);
		} else {
			activity.setResult(Activity.RESULT_OK, intent);
		}
		finish();
	}

	/**
	 * Deletes the row for each checked name from the current table. It returns false at the first
	 * delete that throws, which leaves later checked names undeleted. It returns true otherwise,
	 * including when nothing is checked.
	 */
	public final boolean deleteSelected() {
		for (String name : selectionMap.keySet()) {
			if (selectionMap.get(name)) {
				try {
					getContentResolver().delete(routeMode ? RouteContract.CONTENT_URI : StationsContract.CONTENT_URI, "name = ?", new String[]{name});
				} catch (Exception e) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * text becomes lastTag before the comparison. A typed value that differs from the formatted
	 * station name is returned as typed, with no reading and no position.
	 */
	public final void submitSearch(String text) {
		ExtendInputActivity.lastTag = text;
		String formatted = MetadataHelper.formatStation(stationName, true);
		// An unchanged input returns the original station name
		returnStation(inputText.getText().toString().equals(formatted) ? stationName : text, "", 0, 0, false);
	}

	/**
	 * The outer condition is true only when show differs from suggestShown. Showing suggestions
	 * hides the history views and shows the suggestion list and sort panel. Hiding them restores
	 * the history views according to historyHidden and emptyShown.
	 */
	public final void setSuggestMode(boolean show) {
		if ((!this.suggestShown || !show) && (this.suggestShown || show)) {
			if (show) {
				if (addLayout != null) {
					addLayout.setVisibility(View.GONE);
				}
				if (sectionLayout != null) {
					sectionLayout.setVisibility(View.GONE);
				}
				if (countTextView != null) {
					countTextView.setVisibility(View.GONE);
				}
				if (historyList != null) {
					historyList.setVisibility(View.GONE);
				}
				if (emptyView != null) {
					emptyView.setVisibility(View.GONE);
				}
				if (suggestList != null) {
					suggestList.setVisibility(View.VISIBLE);
					sortPanel.setVisibility(View.VISIBLE);
					// The prefecture filter row is shown only in sort mode 2 with a Japanese
					// locale.
					if (sortMode == 2 && LanguageUtils.isJapanese()) {
						prefFilterLayout.setVisibility(View.VISIBLE);
					} else {
						prefFilterLayout.setVisibility(View.GONE);
					}
				}
			} else {
				if (addLayout != null) {
					addLayout.setVisibility(View.VISIBLE);
				}
				if (sectionLayout != null) {
					sectionLayout.setVisibility(historyHidden ? View.GONE : View.VISIBLE);
				}
				if (countTextView != null) {
					countTextView.setVisibility(View.VISIBLE);
				}
				if (historyList != null) {
					historyList.setVisibility(historyHidden ? View.GONE : View.VISIBLE);
				}
				if (emptyView != null) {
					if (emptyShown && !historyHidden) {
						emptyView.setVisibility(View.VISIBLE);
					} else {
						emptyView.setVisibility(View.GONE);
					}
				}
				if (suggestList != null) {
					suggestList.setVisibility(View.GONE);
				}
				sortPanel.setVisibility(View.GONE);
				prefFilterLayout.setVisibility(View.GONE);
			}
			this.suggestShown = show;
		}
	}

	/**
	 * Attaches all list, radio and button listeners. Each listener receives this activity and a
	 * byte code, and one listener class serves several controls through different codes.
	 * Long-press on history is bound only when titleResId is not the default text_130c33.
	 */
	public final void bindListeners() {
		NrkjEditText eet = inputText;
		ActivityHolder textWatcher = new ActivityHolder((byte) 5, this);
		TextView editText = eet.editText;
		if (editText != null) {
			if (boundTextWatcher != null) {
				editText.removeTextChangedListener(boundTextWatcher);
			}
			editText.addTextChangedListener(textWatcher);
			boundTextWatcher = textWatcher;
		}
		inputText.setOnKeyListener(new ActionKeyListener((byte) 1, this));
		if (titleResId != R.string.text_130c33) {
			historyList.setOnItemLongClickListener(new ItemLongClickHandler((byte) 2, this));
		}
		historyList.setOnItemClickListener(new EditHistoryItemClickListener(this, (byte) 0));
		suggestList.setOnItemClickListener(new EditHistoryItemClickListener(this, (byte) 1));
		suggestList.setOnScrollListener(new ScrollStateListener((byte) 0, this));
		firstSortRadio.setOnClickListener(new HistoryClickListener(this, (byte) 0));
		secondSortRadio.setOnClickListener(new HistoryClickListener(this, (byte) 1));
		lastSortRadio.setOnClickListener(new EditHistoryClickListener(this, (byte) 0));
		thirdSortRadio.setOnClickListener(new EditHistoryClickListener(this, (byte) 1));
		prefFilterButton.setOnClickListener(new EditHistoryClickListener(this, (byte) 2));
		multiKeywordButton.setOnClickListener(new EditHistoryClickListener(this, (byte) 3));
		orderButton.setOnClickListener(new EditHistoryClickListener(this, (byte) 4));
		compButton.setOnClickListener(new EditHistoryClickListener(this, (byte) 5));
	}

	/**
	 * Replaces selectionMap on every call but queries only while historyAdapter is null. A
	 * repeated onResume therefore keeps the existing cursor, and refreshData forces a new query by
	 * clearing the adapter first. Each name in the cursor starts unchecked.
	 */
	public final void loadHistory() {
		selectionMap = new HashMap<>();
		// Names starting with "x-" are excluded unless includePoints is set.
		String selection = !includePoints ? "name NOT LIKE 'x-%'" : null;
		if (historyAdapter == null) {
			Cursor query = getContentResolver().query(routeMode ? RouteContract.CONTENT_URI : StationsContract.CONTENT_URI, new String[]{"_id", "name", "name_ja"}, selection, null, null);
			if (query != null) {
				// Hands the cursor's lifecycle to the activity, so it is not closed here.
				startManagingCursor(query);
				while (query.moveToNext()) {
					if (query.getColumnIndex("name") != -1) {
						selectionMap.put(query.getString(query.getColumnIndexOrThrow("name")), Boolean.FALSE);
					}
				}
				historyAdapter = new CheckableHtmlCursorAdapter(this, query, new String[]{"name", "name_ja"},
						new int[]{R.id.id_090c66}, new int[]{R.id.id_090c65}, titleResId == R.string.text_130c33, routeMode);
				historyList.setAdapter(historyAdapter);
				// A one-time hint dialog is shown only outside the default title, with at least
				// one entry and in Japanese. The EDIT_HISTORY flag is saved just before showing,
				// so the hint appears at most once, and not at all if the activity is finishing.
				if (titleResId != R.string.text_130c33 && historyAdapter.getCount() > 0 && !AppSettings.getBoolean2("EDIT_HISTORY", false) && LanguageUtils.isJapanese()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(R.string.text_1303f9);
					builder.setPositiveButton(R.string.text_130a02, new ButtonClickListener2((byte) 2));
					if (!isFinishing()) {
						AppSettings.saveBoolean("EDIT_HISTORY", true);
						builder.show();
					}
				}
			}
		}
	}

	/**
	 * The history header's edit icon: opens this screen without a title, its history editing
	 * mode, as a long press on a history entry does.
	 */
	public final void onDefaultClick() {
		startActivity(new Intent(this, EditHistoryManage.class));
	}

	/** Shows the history again after entries were deleted: the list is queried anew. */
	public final void refreshData() {
		historyAdapter = null;
		loadHistory();
	}

	/**
	 * Stores the new sort mode and updates the prefecture and multi-keyword panels. It then
	 * cancels any running suggestion task before replacing it with a new EditHistoryDispatcher,
	 * which starts with the current input text.
	 */
	public final void setMode(int type) {
		sortMode = (byte) type;
		if (type == 2) {
			prefFilterLayout.setVisibility(LanguageUtils.isJapanese() ? View.VISIBLE : View.GONE);
		} else {
			prefFilterLayout.setVisibility(View.GONE);
		}
		if (sortMode == 3) {
			if (!AppSettings.getBoolean2("Hide_Suggest_MultiKeyword", false)) {
				multiKeywordPanel.setVisibility(View.VISIBLE);
			}
		} else {
			multiKeywordPanel.setVisibility(View.GONE);
		}
		if (suggestTask != null) {
			suggestTask.cancel();
		}
		suggestTask = new EditHistoryDispatcher((byte) 2, this);
		suggestTask.start(currentActivity, inputText.editText.getText().toString(), sortMode, titleResId, locationTracker);
	}

	/**
	 * Appends a header row named from a string resource, then the group's items, for each
	 * non-empty group. A "more" row follows when sortMode is 0 and the group has more than ten
	 * entries. Example: an R group of 15 in mode 0 gives a header, ten items and a row of type
	 * -10. onResume passes one group per call to control section order. Only the B group uses the
	 * stored FilterPrefecture filter.
	 */
	public final void addSuggestSection(JSONArray groupR, JSONArray groupS, JSONArray groupB) {
		if (groupR != null && groupR.length() > 0) {
			ItemInfo header = new ItemInfo();
			header.name = getString(R.string.text_130b11);
			suggestItems.add(header);
			parseSuggestArray(1, groupR, "");
			if (sortMode == 0 && 10 < groupR.length()) {
				ItemInfo more = new ItemInfo();
				more.type = -10;
				suggestItems.add(more);
			}
		}
		if (groupS != null && groupS.length() > 0) {
			ItemInfo header = new ItemInfo();
			header.name = getString(R.string.text_130b10);
			suggestItems.add(header);
			parseSuggestArray(3, groupS, "");
			if (sortMode == 0 && 10 < groupS.length()) {
				ItemInfo more = new ItemInfo();
				more.type = -30;
				suggestItems.add(more);
			}
		}
		if (groupB != null && groupB.length() > 0) {
			ItemInfo header = new ItemInfo();
			header.name = getString(R.string.text_130b0f);
			suggestItems.add(header);
			parseSuggestArray(2, groupB, AppSettings.getStringOrDefault("FilterPrefecture", ""));
			if (sortMode == 0 && 10 < groupB.length()) {
				ItemInfo more = new ItemInfo();
				more.type = -20;
				suggestItems.add(more);
			}
		}
	}

	/**
	 * A count of 0 shows the empty message, worded by routeMode, unless the history is hidden; any
	 * other count clears and hides it. The count label is updated in both cases.
	 */
	public final void updateCount(int count) {
		if (count == 0 && !historyHidden) {
			emptyView.setText(getString(routeMode ? R.string.text_130961 : R.string.text_13095c));
			emptyView.setVisibility(View.VISIBLE);
			emptyShown = true;
		} else {
			emptyView.setText("");
			emptyView.setVisibility(View.GONE);
			emptyShown = false;
		}
		countTextView.setText(MetadataHelper.buildStationDescription(count, getString(routeMode ? R.string.text_130ea8 : R.string.text_130491), false));
	}

	/**
	 * Reads intent extras, resolves titleResId, then looks up and configures the views. Without
	 * extras, or without a title extra, titleResId stays text_130c33, which hides the input field
	 * and footer. A train search replaces the title with text_130879 and keeps the caller's title
	 * in originalTitleResId for choosing the input icon.
	 */
	@Override
	public final void onCreate(Bundle bundle) {
		stationName = "";
		super.onCreate(bundle);
		historyAdapter = null;
		suggestShown = false;
		Bundle extras = getIntent().getExtras();
		// Without a title extra, R.string.text_130c33 is used. Many views below depend on this value.
		titleResId = R.string.text_130c33;
		// Title of the caller when opened for a train search
		int originalTitleResId;
		if (extras != null) {
			if (extras.containsKey("SEISHUN18_ENABLED")) {
				seishun18Enabled = extras.getBoolean("SEISHUN18_ENABLED");
			}
			if (extras.containsKey("ZIPANGU_ENABLED")) {
				zipanguEnabled = extras.getBoolean("ZIPANGU_ENABLED");
			}
			if (extras.containsKey("TITLE_STRING_RESOURCE_ID")) {
				titleResId = extras.getInt("TITLE_STRING_RESOURCE_ID");
			}
			if (extras.containsKey("STATION_NAME")) {
				stationName = extras.getString("STATION_NAME");
			}
			if (extras.containsKey("INTENT_PARAM_TRAIN_SEARCH") && extras.getBoolean("INTENT_PARAM_TRAIN_SEARCH")) {
				originalTitleResId = titleResId;
				titleResId = R.string.text_130879;
			} else {
				originalTitleResId = 0;
			}
			// The "mode" extra is compared with "route" only when the key is present.
			routeMode = extras.containsKey("mode") && extras.getString("mode").equals("route");
		} else {
			originalTitleResId = 0;
		}
		currentActivity = this;
		findViewById(R.id.id_0901b9).setBackgroundColor(ThemeColors.getBackgroundColor());
		findViewById(R.id.id_090333).setBackgroundColor(ThemeColors.getBackgroundColor());
		// The order panel shows unless a preference hides it or the title is text_1305b9. The comp
		// panel shows only when the order panel does not, so at most one of them is visible;
		// outside Japanese both are hidden.
		findViewById(R.id.id_090cd2).setVisibility(!AppSettings.getBoolean2("Hide_Suggest_Order", false) && titleResId != R.string.text_1305b9 ? View.VISIBLE : View.GONE);
		findViewById(R.id.id_090cd0).setVisibility(findViewById(R.id.id_090cd2).getVisibility() != View.VISIBLE && !AppSettings.getBoolean2("Hide_Suggest_Comp", false)
				&& titleResId != R.string.text_1305b9 ? View.VISIBLE : View.GONE);
		if (!LanguageUtils.isJapanese()) {
			findViewById(R.id.id_090cd2).setVisibility(View.GONE);
			findViewById(R.id.id_090cd0).setVisibility(View.GONE);
		}
		int title = titleResId;
		// includePoints feeds the selection in loadHistory, letting these three titles list "x-"
		// points.
		includePoints = title == R.string.text_1305bb || title == R.string.text_1305e0 || title == R.string.text_130c33;
		showHotelButton = title == R.string.text_1305bb && !seishun18Enabled && !zipanguEnabled && AppSettings.isPlayServicesAvailable();
		showGourmetLayout = (title == R.string.text_1305bb || title == R.string.text_1305e0) && !seishun18Enabled && !zipanguEnabled && LanguageUtils.isJapanese();
		historyHidden = titleResId == R.string.text_1305e2;
		inputText = (NrkjEditText) findViewById(R.id.id_0908f4);
		if (!LanguageUtils.isJapanese()) {
			inputText.requestFocus();
		}
		hotelButton = (Button) findViewById(R.id.id_090617);
		hotelButton.setOnClickListener(new HistoryClickListener(this, (byte) 2));
		hotelButton.setVisibility(showHotelButton ? View.VISIBLE : View.GONE);
		gourmetLayout = (LinearLayout) findViewById(R.id.id_0907dd);
		gourmetLayout.setOnClickListener(new HistoryClickListener(this, (byte) 3));
		gourmetLayout.setVisibility(showGourmetLayout ? View.VISIBLE : View.GONE);
		mapButton = (Button) findViewById(R.id.id_090420);
		mapButton.setOnClickListener(new HistoryClickListener(this, (byte) 4));
		mapButtonEnabled = AppSettings.getBoolPrefByRes(R.string.text_130c39, R.string.text_130c38);
		// The map button is hidden unless the parsed preference equals 2 or mapButtonEnabled is
		// true.
		if (Integer.parseInt(AppSettings.getStringPrefOrDefault(R.string.text_130ca9, R.string.text_130ca7)) != 2 && !mapButtonEnabled) {
			mapButton.setVisibility(View.GONE);
		}
		Button button2 = (Button) findViewById(R.id.id_090334);
		button2.setText(getString(R.string.text_130863));
		button2.setBackground(AppConfig.buttonBackground());
		Button button3 = (Button) findViewById(R.id.id_090335);
		button3.setText(getString(R.string.text_13084e));
		button3.setBackground(AppConfig.buttonBackground());
		Button button4 = (Button) findViewById(R.id.id_090336);
		button4.setText(getString(R.string.text_130390));
		button4.setBackground(AppConfig.buttonBackground());
		findViewById(R.id.id_090337).setVisibility(View.GONE);
		findViewById(R.id.id_090338).setVisibility(View.GONE);
		button2.setOnClickListener(new HistoryClickListener(this, (byte) 5));
		button3.setOnClickListener(new HistoryClickListener(this, (byte) 6));
		button4.setOnClickListener(new HistoryClickListener(this, (byte) 7));
		ImageButton imageButton = (ImageButton) findViewById(R.id.id_091007);
		// The image button appears only with Play services on a phone, and only for the listed
		// titles. Listener code 8 serves the first title group and code 9 the second.
		if (AppSettings.isPlayServicesAvailable() && !DeviceUtils.isTablet()) {
			int infoTitle = titleResId;
			if (infoTitle == R.string.text_1305bb || infoTitle == R.string.text_1305b9 || infoTitle == R.string.text_1305e0) {
				if (LanguageUtils.isJapanese()) {
					imageButton.setImageDrawable(AppSettings.getDrawable(R.drawable.image_080522));
				}
				imageButton.setVisibility(View.VISIBLE);
				imageButton.setOnClickListener(new HistoryClickListener(this, (byte) 8));
			} else if (infoTitle == R.string.text_1305da || infoTitle == R.string.text_1305dc) {
				imageButton.setImageDrawable(getResources().getDrawable(R.drawable.image_080522, null));
				imageButton.setVisibility(View.VISIBLE);
				imageButton.setOnClickListener(new HistoryClickListener(this, (byte) 9));
			}
		}
		int iconTitle = titleResId;
		if (iconTitle == R.string.text_1305bb || iconTitle == R.string.text_1305b9 || iconTitle == R.string.text_1305da) {
			inputText.setCompoundDrawables(LanguageUtils.isJapanese() ? ThemeColors.inputIcon(0) : getResources().getDrawable(R.drawable.image_080435, null),
					getResources().getDrawable(R.drawable.image_08016f, null));
		} else if (iconTitle == R.string.text_1305e0 || iconTitle == R.string.text_1305dc) {
			inputText.setCompoundDrawables(LanguageUtils.isJapanese() ? ThemeColors.inputIcon(1) : getResources().getDrawable(R.drawable.image_080435, null),
					getResources().getDrawable(R.drawable.image_08016f, null));
		} else if (iconTitle == R.string.text_1305c8 || iconTitle == R.string.text_1305db) {
			inputText.setCompoundDrawables(LanguageUtils.isJapanese() ? ThemeColors.inputIcon(2) : getResources().getDrawable(R.drawable.image_080435, null),
					getResources().getDrawable(R.drawable.image_08016f, null));
		} else if (iconTitle == R.string.text_130879) {
			// Train search uses the icon of the field it was opened from
			if (originalTitleResId == R.string.text_1305bb) {
				inputText.setCompoundDrawables(LanguageUtils.isJapanese() ? ThemeColors.inputIcon(0) : getResources().getDrawable(R.drawable.image_080435, null),
						getResources().getDrawable(R.drawable.image_08016f, null));
			} else if (originalTitleResId == R.string.text_1305e0) {
				inputText.setCompoundDrawables(LanguageUtils.isJapanese() ? ThemeColors.inputIcon(1) : getResources().getDrawable(R.drawable.image_080435, null),
						getResources().getDrawable(R.drawable.image_08016f, null));
			}
		} else {
			inputText.setCompoundDrawables(getResources().getDrawable(R.drawable.image_080171, null), getResources().getDrawable(R.drawable.image_08016f, null));
		}
		// With the default title the input is hidden. Otherwise the input is shown and the
		// id_090333 view is hidden.
		if (titleResId != R.string.text_130c33) {
			inputText.setVisibility(View.VISIBLE);
			findViewById(R.id.id_090333).setVisibility(View.GONE);
		} else {
			inputText.setVisibility(View.GONE);
		}
		// The field and lastTag start with the same formatted station name. onResume writes
		// lastTag back, and submitSearch compares against this formatting.
		inputText.setText(MetadataHelper.formatStation(stationName, true));
		ExtendInputActivity.lastTag = MetadataHelper.formatStation(stationName, true);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.id_09002e);
		if (titleResId != R.string.text_130c33) {
			linearLayout.setVisibility(View.VISIBLE);
		} else {
			linearLayout.setVisibility(View.GONE);
		}
		linearLayout.setBackgroundColor(ThemeColors.footerColor());
		findViewById(R.id.id_090618).setBackgroundColor(ThemeColors.footerColor());
		addLayout = (LinearLayout) findViewById(R.id.id_090046);
		sectionLayout = (LinearLayout) findViewById(R.id.id_0900fd);
		findViewById(R.id.id_0900fd).setBackgroundColor(ThemeColors.getHeaderColor());
		countTextView = (TextView) findViewById(R.id.id_09010e);
		findViewById(R.id.id_09060e).setVisibility(LanguageUtils.isJapanese() && titleResId != R.string.text_130c33 && PrefsHelper.isSearchOptionEnabled() ? View.VISIBLE : View.GONE);
		findViewById(R.id.id_090610).setVisibility(LanguageUtils.isJapanese() && titleResId != R.string.text_130c33 && PrefsHelper.isSearchOptionEnabled() ? View.VISIBLE : View.GONE);
		findViewById(R.id.id_090610).setOnClickListener(new HistoryClickListener(this, (byte) 10));
		historyList = (ListView) findViewById(R.id.id_090082);
		if (historyHidden) {
			historyList.setVisibility(View.GONE);
			findViewById(R.id.id_0900fd).setVisibility(View.GONE);
			findViewById(R.id.id_090524).setVisibility(View.GONE);
		}
		historyList.setOnTouchListener(this);
		emptyView = (TextView) findViewById(R.id.id_090524);
		suggestList = (ListView) findViewById(R.id.id_0900aa);
		sortPanel = (LinearLayout) findViewById(R.id.id_0901b9);
		sortPanel.setBackgroundColor(ThemeColors.getBackgroundColor());
		firstSortRadio = (RadioButton) findViewById(R.id.id_090a91);
		secondSortRadio = (RadioButton) findViewById(R.id.id_090a94);
		lastSortRadio = (RadioButton) findViewById(R.id.id_090a92);
		thirdSortRadio = (RadioButton) findViewById(R.id.id_090a93);
		prefFilterLayout = (LinearLayout) findViewById(R.id.id_0901b8);
		prefFilterLayout.setBackgroundColor(ThemeColors.getBackgroundColor());
		prefFilterButton = (Button) findViewById(R.id.id_0901a0);
		multiKeywordPanel = (LinearLayout) findViewById(R.id.id_090cd1);
		multiKeywordPanel.setBackgroundColor(ThemeColors.getBackgroundColor());
		orderPanel = (LinearLayout) findViewById(R.id.id_090cd2);
		orderPanel.setBackgroundColor(ThemeColors.getBackgroundColor());
		multiKeywordButton = (Button) findViewById(R.id.id_090402);
		compPanel = (LinearLayout) findViewById(R.id.id_090cd0);
		compPanel.setBackgroundColor(ThemeColors.getBackgroundColor());
		orderButton = (Button) findViewById(R.id.id_090403);
		compButton = (Button) findViewById(R.id.id_090401);
		// Every new screen starts in sort mode 0 with an empty prefecture list.
		sortMode = 0;
		prefNames = new ArrayList<>();
		AppSettings.removePref("IS_SEARCH_FROM_POI_SUGGEST");
		firstSortRadio.setTextColor(AppConfig.textColor());
		firstSortRadio.setBackground(AppConfig.firstRadioBackground());
		secondSortRadio.setTextColor(AppConfig.textColor());
		secondSortRadio.setBackground(AppConfig.middleRadioBackground());
		thirdSortRadio.setTextColor(AppConfig.textColor());
		thirdSortRadio.setBackground(AppConfig.middleRadioBackground());
		lastSortRadio.setTextColor(AppConfig.textColor());
		lastSortRadio.setBackground(AppConfig.lastRadioBackground());
		int sortTitle = titleResId;
		// Some titles drop the third sort radio; the next group drops both the last and third
		// radios.
		if (sortTitle == R.string.text_1305b9 || sortTitle == R.string.text_1305da || sortTitle == R.string.text_1305dc) {
			thirdSortRadio.setVisibility(View.GONE);
		} else if (sortTitle == R.string.text_1305c8 || sortTitle == R.string.text_1305db || sortTitle == R.string.text_130879) {
			lastSortRadio.setVisibility(View.GONE);
			thirdSortRadio.setVisibility(View.GONE);
		}
		// Clearing the filter preferences means onResume rebuilds from the cached response only
		// after FilterOn is set again.
		AppSettings.removePref("FilterOn");
		AppSettings.removePref("FilterPrefecture");
	}

	/**
	 * The Menu key is consumed here as well as in dispatchKeyEvent.
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		return keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * Stops location updates when the screen leaves the foreground; onResume requests them again.
	 */
	@Override
	public final void onPause() {
		if (locationTracker != null) {
			locationTracker.stopLocating();
		}
		active = false;
		super.onPause();
	}

	/**
	 * While suggestions are shown, it only rebuilds the suggestion list from
	 * BaseJsonTask.suggestResponse when FilterOn is set, then returns without touching the
	 * history. Otherwise it prunes old stations, loads history, binds listeners, updates the
	 * count, focuses the input, requests a location and starts the background runnable.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		String lastTag = ExtendInputActivity.lastTag;
		if (lastTag != null) {
			inputText.setText(lastTag);
		}
		if (suggestShown) {
			// Rebuild the suggest list after the prefecture filter was changed
			if (AppSettings.getBoolean2("FilterOn", false)) {
				suggestItems = new ArrayList<>();
				try {
					JSONObject jSONObject = new JSONObject(BaseJsonTask.suggestResponse);
					// The response counts as OK only when respInfo.status equals "OK". Otherwise
					// suggestItems stays empty, but the adapter is still replaced, so the list is
					// shown empty.
					boolean statusOk = false;
					if (jSONObject.has("respInfo")) {
						try {
							JSONObject respInfo = jSONObject.getJSONObject("respInfo");
							if (respInfo.has("status")) {
								String status = respInfo.getString("status");
								if (status.equals("OK")) {
									statusOk = true;
								} else {
									AppHelper.logError("checkSuggestResponse status=".concat(status));
								}
							}
						} catch (JSONException e) {
						}
					}
					if (statusOk) {
						JSONArray groupR = jSONObject.has("R") ? jSONObject.getJSONArray("R") : null;
						JSONArray groupB = jSONObject.has("B") ? jSONObject.getJSONArray("B") : null;
						JSONArray groupS = jSONObject.has("S") ? jSONObject.getJSONArray("S") : null;
						String order = AppSettings.getStringPrefOrDefault(R.string.text_130cac, R.string.text_130caa);
						// Order preference values 1 to 5 pick a group order. Any other value, or
						// one that fails to parse and stays -1, uses R, S, B. For example, "3"
						// gives B, S, R.
						int i = -1;
						try {
							i = Integer.parseInt(order);
						} catch (Exception e) {
						}
						switch (i) {
							case 1:
								addSuggestSection(groupR, null, null);
								addSuggestSection(null, null, groupB);
								addSuggestSection(null, groupS, null);
								break;
							case 2:
								addSuggestSection(null, null, groupB);
								addSuggestSection(groupR, null, null);
								addSuggestSection(null, groupS, null);
								break;
							case 3:
								addSuggestSection(null, null, groupB);
								addSuggestSection(null, groupS, null);
								addSuggestSection(groupR, null, null);
								break;
							case 4:
								addSuggestSection(null, groupS, null);
								addSuggestSection(groupR, null, null);
								addSuggestSection(null, null, groupB);
								break;
							case 5:
								addSuggestSection(null, groupS, null);
								addSuggestSection(null, null, groupB);
								addSuggestSection(groupR, null, null);
								break;
							default:
								addSuggestSection(groupR, null, null);
								addSuggestSection(null, groupS, null);
								addSuggestSection(null, null, groupB);
								break;
						}
					}
					HistoryAdapter2 adapter = new HistoryAdapter2(this, suggestItems);
					suggestList.setAdapter(adapter);
				} catch (JSONException e) {
					AppHelper.logException(e);
				}
			}
			return;
		}
		StationsContract.deleteOldStations(this);
		loadHistory();
		bindListeners();
		if (historyAdapter != null) {
			updateCount(historyAdapter.getCount());
		}
		// A hardKeyboardHidden value of 1 means a hardware keyboard is available. The input then
		// takes focus, falling back to a touch-mode focus request when the normal request fails.
		if (getResources().getConfiguration().hardKeyboardHidden == 1 && titleResId != R.string.text_130c33) {
			inputText.setFocusable(true);
			inputText.setFocusableInTouchMode(true);
			if (!inputText.requestFocus()) {
				inputText.requestFocusFromTouch();
			}
		}
		// The tracker is created once and reused on later resumes; each resume only requests a new
		// location. This runs only when the permission check returns 0.
		if (LanguageUtils.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
			if (locationTracker == null) {
				LocationTracker tracker = new LocationTracker();
				locationTracker = tracker;
				tracker.reset(currentActivity);
				tracker.fixed = true;
			}
			if (locationTracker != null) {
				locationTracker.requestLocation();
			}
		}
		// A new thread is started on every resume, and it receives a handler bound to the main
		// looper.
		Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new DispatchRunnable(this, handler)).start();
	}

	/**
	 * On drag moves over the history list, it hides the keyboard using flag 2. It returns false so
	 * the list still scrolls and clicks.
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
			try {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
				if (inputMethodManager.isActive() && getCurrentFocus() != null) {
					inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
				}
			} catch (Exception e) {
				AppHelper.logException(e);
			}
		}
		return false;
	}

	/**
	 * Any touch that reaches the activity hides the keyboard, and returns false so the event is
	 * not consumed.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent motionEvent) {
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
			if (inputMethodManager.isActive() && getCurrentFocus() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
			}
		} catch (Exception e) {
			AppHelper.logException(e);
		}
		return false;
	}

	/**
	 * Nothing is loaded here; the history is loaded from onResume through loadHistory.
	 */
	@Override
	public final void loadData() {
	}

	/**
	 * The result must be an Integer, and only 163 triggers an update. The history is re-queried
	 * through refreshData, then a separate cursor, closed right after, supplies the count. Finally
	 * the visible rows are redrawn.
	 */
	@Override
	public final void handleResult(Object result) {
		if (((Integer) result).intValue() == 163) {
			refreshData();
			String selection = !includePoints ? "name NOT LIKE 'x-%'" : null;
			Cursor query = getContentResolver().query(routeMode ? RouteContract.CONTENT_URI : StationsContract.CONTENT_URI, new String[]{"_id", "name", "name_ja"}, selection, null, null);
			if (query != null) {
				updateCount(query.getCount());
				if (!query.isClosed()) {
					query.close();
				}
			}
			historyList.invalidateViews();
		}
	}
}
