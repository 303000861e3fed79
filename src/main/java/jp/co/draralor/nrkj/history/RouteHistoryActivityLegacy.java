/*
 * Shows two lists: the stored route history, read from the RouteHistoryContract provider into a
 * drag-sortable list, and the user's saved routes in a second list with a sort bar. onCreate binds
 * the views and starts on the history list. Each onResume rebuilds the history adapter, attaches
 * the listeners again and reloads the saved routes, and the two tab methods switch which list,
 * sort bar and menu items are visible. Tapping a history row parses its stored result and opens
 * RouteSearchResultActivity, tapping a saved route opens RouteSearchActivity, and dragging a
 * history row writes the new order through bulkInsert. The editing flag is shared by all of these:
 * it makes history taps do nothing, turns a saved-route tap into the pending contextAction, and
 * picks the edit or done menu item.
 */
package jp.co.draralor.nrkj.history;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.DragDropSortListView;
import jp.co.draralor.nrkj.common.RouteBaseTabActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.CycleResult;
import unnamed.DeviceUtil;
import dialog.DialogContextHelper;
import dialog.DialogUtils;
import jp.co.draralor.nrkj.StringUtil;
import jp.co.draralor.nrkj.theme.ThemeColors;
import unnamed.AppHelper;
import unnamed.FavoriteEntry;
import unnamed.LanguageUtils;
import unnamed.MultiTypeAdapter2;
import unnamed.RouteHistoryContract;
import unnamed.SortableCursorAdapter;
import unnamed.TaggedAdapter;
import unnamed.TransitUtils;

public class RouteHistoryActivityLegacy extends RouteBaseTabActivity {
	/** Tab 1 lists the saved routes (mainListView), tab 2 the history (sortListView). */
	public boolean isHistoryTab;
	/**
	 * Edit mode flag shared by both lists. The sort actions, the refresh and done items,
	 * showContextMenu, onResume and a handled saved-route tap all set it back to false.
	 */
	public boolean editing;
	/**
	 * Saved routes taken from the base class's routeList in setupMyRouteList. When a saved route
	 * is tapped, moved or removed, its items are read as a list of FavoriteEntry by position.
	 */
	public CycleResult myRouteData;
	public View editButton;
	public View sortMenuLayout;
	public TextView emptyMessageView;
	public ListView mainListView;
	/**
	 * The history list. Drags on it end in the dropListener set in initListeners, and
	 * setupHistoryList gives it a new adapter on every resume.
	 */
	public DragDropSortListView sortListView;
	public RadioGroup radioGroup;
	public RadioButton segmentLeft;
	public RadioButton segmentCenter;
	public RadioButton segmentRight;
	public ImageView tab1Icon;
	public ImageView tab2Icon;
	public TextView tab1Text;
	public TextView tab2Text;
	public FrameLayout tab1Layout;
	public FrameLayout tab2Layout;

	/**
	 * Attaches click handlers, each a RouteHistoryLegacyClickListener with its own code: 0 to 2
	 * for the sort segments, 3 for the edit button, 6 for saved-route rows and 7 for history rows.
	 * It also sets the drop listener. Runs from onResume after setupHistoryList and needs
	 * mainListView and sortListView already found by onCreate.
	 */
	private void initListeners() {
		findViewById(R.id.segmentcontrol_left).setOnClickListener(new RouteHistoryLegacyClickListener(this, 0));
		findViewById(R.id.segmentcontrol_center).setOnClickListener(new RouteHistoryLegacyClickListener(this, 1));
		findViewById(R.id.segmentcontrol_right).setOnClickListener(new RouteHistoryLegacyClickListener(this, 2));
		this.editButton = findViewById(R.id.editButton);
		this.editButton.setOnClickListener(new RouteHistoryLegacyClickListener(this, 3));
		// Tagged and registered so that openContextMenu on this button builds a context menu.
		this.editButton.setTag("EDITBUTTON_TAG");
		registerForContextMenu(this.editButton);
		this.mainListView.setOnItemClickListener(new RouteHistoryLegacyClickListener(this, 6));
		this.sortListView.dropListener = new DragDropSortListView.DropListener() {
					public final void onDragStopped() { }
					// Rewrites the whole history in the new order after an item was dragged from srcPos to dstPos.
					@Override
					public final void onDrop(DragDropSortListView dragDropSortListView, int srcPos, int dstPos) {
						// The dragged row's values are copied into locals first, because the loop
						// below reads every row through getItemAtPosition again.
						Cursor cursor = (Cursor) dragDropSortListView.getItemAtPosition(srcPos);
						int routeHistoryColumn = cursor.getColumnIndex("route_history");
						int preferencesColumn = cursor.getColumnIndex("preferences");
						int seishin18Column = cursor.getColumnIndex("seishun18_mode");
						int zipanguColumn = cursor.getColumnIndex("zipangu_mode");
						int appversionColumn = cursor.getColumnIndex("appversion");
						int cgiversionColumn = cursor.getColumnIndex("cgiversion");
						// If the cursor lacks any of the six columns, the drop changes nothing in
						// storage.
						if (routeHistoryColumn == -1 || preferencesColumn == -1 || seishin18Column == -1 || zipanguColumn == -1 || appversionColumn == -1 || cgiversionColumn == -1)
							return;
						String srcRouteHistory = cursor.getString(routeHistoryColumn);
						String srcPreferences = cursor.getString(preferencesColumn);
						boolean srcSeishun18Enabled = Boolean.parseBoolean(cursor.getString(seishin18Column));
						String srcZipanguEnabled = StringUtil.normalize(cursor.getString(zipanguColumn));
						String srcAppversion = cursor.getString(appversionColumn);
						String srcCgiversion = cursor.getString(cgiversionColumn);
						// Parallel lists hold the other rows in display order, so index i of each
						// list is the same row.
						ArrayList<String> routeHistoryList = new ArrayList<>();
						ArrayList<String> preferencesList = new ArrayList<>();
						ArrayList<String> seishun18List = new ArrayList<>();
						ArrayList<String> appversionList = new ArrayList<>();
						ArrayList<String> zipanguList = new ArrayList<>();
						ArrayList<String> cgiversionList = new ArrayList<>();
						for (int position = 0; position < RouteHistoryActivityLegacy.this.sortableAdapter.getCount(); position++) {
							cursor = (Cursor) dragDropSortListView.getItemAtPosition(position);
							// Rows are matched by their position, so only the dragged row is
							// left out of the others list.
							if (position != srcPos) {
								routeHistoryList.add(cursor.getString(routeHistoryColumn));
								preferencesList.add(cursor.getString(preferencesColumn));
								seishun18List.add(cursor.getString(seishin18Column));
								zipanguList.add(StringUtil.normalize(cursor.getString(zipanguColumn)));
								appversionList.add(cursor.getString(appversionColumn));
								cgiversionList.add(cursor.getString(cgiversionColumn));
							}
						}
						// sourceIndex walks the other rows from the last one backward, since
						// positions are filled from the bottom up.
						int sourceIndex = routeHistoryList.size() - 1;
						ContentValues[] contentValuesArr = new ContentValues[RouteHistoryActivityLegacy.this.sortableAdapter.getCount()];
						int valueIndex = 0;
						// Positions are filled from last to first, so contentValuesArr holds the
						// new order reversed. With rows A, B, C, D, srcPos 0 and dstPos 2, the
						// others list is B, C, D. Position 3 takes D, position 2 takes A, position
						// 1 takes C and position 0 takes B. That gives the array D, A, C, B for
						// the new order B, C, A, D.
						for (int position = RouteHistoryActivityLegacy.this.sortableAdapter.getCount() - 1; position >= 0; position--) {
							ContentValues contentValues = new ContentValues();
							if (position == dstPos) {
								contentValues.put("route_history", readResponseText(srcRouteHistory));
								contentValues.put("preferences", srcPreferences);
								// Parsing and printing the flag stores only "true" or "false"; a
								// null or any other text becomes "false".
								contentValues.put("seishun18_mode", Boolean.toString(srcSeishun18Enabled));
								contentValues.put("zipangu_mode", srcZipanguEnabled);
								contentValues.put("appversion", srcAppversion);
								contentValues.put("cgiversion", srcCgiversion);
							} else {
								contentValues.put("route_history", readResponseText(routeHistoryList.get(sourceIndex)));
								contentValues.put("preferences", preferencesList.get(sourceIndex));
								contentValues.put("seishun18_mode", Boolean.toString(Boolean.parseBoolean(seishun18List.get(sourceIndex))));
								contentValues.put("zipangu_mode", zipanguList.get(sourceIndex));
								contentValues.put("appversion", appversionList.get(sourceIndex));
								contentValues.put("cgiversion", cgiversionList.get(sourceIndex));
								sourceIndex--;
							}
							contentValuesArr[valueIndex] = contentValues;
							valueIndex++;
						}
						// Every row goes to the provider in one bulkInsert call, with its
						// route_history text passed through readResponseText first.
						RouteHistoryActivityLegacy.this.getContentResolver().bulkInsert(RouteHistoryContract.CONTENT_URI,
								contentValuesArr);
					}
				};
		this.sortListView.setOnItemClickListener(new RouteHistoryLegacyClickListener(this, 7));
	}

	/**
	 * Gives the second tab the selected styling and shows the saved-route list with its sort bar.
	 * isHistoryTab is set before updateEmptyMessage and onPrepareOptionsMenu run, since both
	 * branch on it. The menu passed is the one onCreateOptionsMenu stored, so this needs the menu
	 * to exist already.
	 */
	public static void showMyRouteTab(RouteHistoryActivityLegacy activity) {
		activity.tab1Layout.setBackground(ThemeColors.getUnselectedTabBackground(activity.getApplicationContext()));
		activity.tab1Text.setTextColor(ThemeColors.getUnselectedTabTextColor(activity.getApplicationContext()));
		activity.tab2Layout.setBackground(ThemeColors.getSelectedTabBackground(activity.getApplicationContext()));
		activity.tab2Text.setTextColor(ThemeColors.getSelectedTabTextColor(activity.getApplicationContext()));
		activity.sortListView.setVisibility(View.GONE);
		activity.mainListView.setVisibility(View.VISIBLE);
		activity.isHistoryTab = false;
		int historyCount = activity.routeAdapter != null ? activity.routeAdapter.getCount() : 0;
		int cursorAdapterCount = activity.sortableAdapter != null ? activity.sortableAdapter.getCount() : 0;
		activity.updateEmptyMessage(historyCount, cursorAdapterCount, activity.emptyMessageView, activity.headerView, activity.isHistoryTab, activity.myRouteData);
		activity.sortMenuLayout.setVisibility(View.VISIBLE);
		activity.onPrepareOptionsMenu(TransitUtils.optionsMenu);
	}

	/**
	 * Counterpart of showMyRouteTab: gives the first tab the selected styling, shows the
	 * drag-sortable history list, hides the sort bar, and refreshes the header lines and menu
	 * items for the history count.
	 */
	public static void showHistoryTab(RouteHistoryActivityLegacy activity) {
		activity.tab1Layout.setBackground(ThemeColors.getSelectedTabBackground(activity.getApplicationContext()));
		activity.tab1Text.setTextColor(ThemeColors.getSelectedTabTextColor(activity.getApplicationContext()));
		activity.tab2Layout.setBackground(ThemeColors.getUnselectedTabBackground(activity.getApplicationContext()));
		activity.tab2Text.setTextColor(ThemeColors.getUnselectedTabTextColor(activity.getApplicationContext()));
		activity.sortListView.setVisibility(View.VISIBLE);
		activity.mainListView.setVisibility(View.GONE);
		activity.isHistoryTab = true;
		int historyCount = activity.routeAdapter != null ? activity.routeAdapter.getCount() : 0;
		int cursorAdapterCount = activity.sortableAdapter != null ? activity.sortableAdapter.getCount() : 0;
		activity.updateEmptyMessage(historyCount, cursorAdapterCount, activity.emptyMessageView, activity.headerView, activity.isHistoryTab, activity.myRouteData);
		activity.sortMenuLayout.setVisibility(View.GONE);
		activity.onPrepareOptionsMenu(TransitUtils.optionsMenu);
	}

	/**
	 * Sort mode codes used with sortRoutes and PF_MYROUTE_SORT are 0 for order, 1 for count and 2
	 * for time, and each sort also leaves edit mode.
	 */
	public static void sortByOrder(RouteHistoryActivityLegacy route_history_activity) {
		route_history_activity.editing = false;
		route_history_activity.sortRoutes(0);
	}

	public static void sortByCount(RouteHistoryActivityLegacy route_history_activity) {
		route_history_activity.editing = false;
		route_history_activity.sortRoutes(1);
	}

	public static void sortByTime(RouteHistoryActivityLegacy route_history_activity) {
		route_history_activity.editing = false;
		route_history_activity.sortRoutes(2);
	}

	/**
	 * Opens a tapped history row in RouteSearchResultActivity. A negative position, a cursor
	 * missing any of the six columns, or edit mode leaves the screen as it is.
	 */
	public static void openHistoryItem(RouteHistoryActivityLegacy route_history_activity, AdapterView adapterView, int position) {
		Cursor cursor;
		route_history_activity.getClass();
		try {
			if (position < 0) {
				return;
			}
			cursor = (Cursor) adapterView.getItemAtPosition(position);
			int routeHistoryColumn = cursor.getColumnIndex("route_history");
			int preferencesColumn = cursor.getColumnIndex("preferences");
			int seishun18Column = cursor.getColumnIndex("seishun18_mode");
			int zipanguColumn = cursor.getColumnIndex("zipangu_mode");
			int appversionColumn = cursor.getColumnIndex("appversion");
			int cgiversionColumn = cursor.getColumnIndex("cgiversion");
			if (routeHistoryColumn != -1 && preferencesColumn != -1 && seishun18Column != -1 && zipanguColumn != -1 && appversionColumn != -1 && cgiversionColumn != -1) {
				String routeHistory = cursor.getString(routeHistoryColumn);
				String preferences = cursor.getString(preferencesColumn);
				boolean parseBoolean = Boolean.parseBoolean(cursor.getString(seishun18Column));
				String zipanguEnabled = StringUtil.normalize(cursor.getString(zipanguColumn));
				String appVersion = cursor.getString(appversionColumn);
				String cgiVersion = cursor.getString(cgiversionColumn);
				// Two flags come from the stored query text: "&ob=1" sets busOnly and
				// "&bFreePassName=" sets freePass. Empty or null preferences give false for both.
				boolean busOnly = !TextUtils.isEmpty(preferences) && preferences.contains("&ob=1");
				boolean freePass = !TextUtils.isEmpty(preferences) && preferences.contains("&bFreePassName=");
				if (route_history_activity.editing) {
					return;
				}
				// JSON results are stored as is, older results as Shift_JIS bytes
				ByteArrayInputStream byteArrayInputStream;
				// A result counts as JSON only if it starts with "{" and contains "response_info".
				// That branch uses getBytes() with the platform's default charset.
				if (routeHistory.startsWith("{") && routeHistory.contains("response_info")) {
					byteArrayInputStream = new ByteArrayInputStream(routeHistory.getBytes());
				} else {
					byteArrayInputStream = new ByteArrayInputStream(routeHistory.getBytes("SJIS"));
				}
				// The result is parsed here, before the next screen starts, and
				// AppState.pendingResult is cleared afterward.
				AppState.parseRouteResult(new BufferedInputStream(byteArrayInputStream));
				AppState.pendingResult = null;
				Intent intent = new Intent(route_history_activity.context, RouteSearchResultActivity.class);
				intent.putExtra("RouteHistoryPref", preferences);
				intent.putExtra("RouteHistoryMode", true);
				intent.putExtra("SEISHUN18_ENABLED", parseBoolean);
				intent.putExtra("ZIPANGU_ENABLED", zipanguEnabled);
				intent.putExtra("RouteHistoryAppVer", appVersion);
				intent.putExtra("RouteHistoryCgiVer", cgiVersion);
				intent.putExtra("BUSONLY_ENABLED", busOnly);
				intent.putExtra("STATE_FREEPASS_MODE", freePass);
				route_history_activity.startActivity(intent);
			}
		} catch (UnsupportedEncodingException e) {
			// Only getBytes("SJIS") throws this; the error is logged and no screen opens.
			AppHelper.logException(e);
		}
	}

	/**
	 * Clears edit mode, then opens the context menu registered for this view.
	 */
	public static void showContextMenu(RouteHistoryActivityLegacy route_history_activity, View view) {
		route_history_activity.editing = false;
		route_history_activity.openContextMenu(view);
	}

	/**
	 * Handles a tap on a saved route. In edit mode it runs the pending contextAction on that row;
	 * otherwise it starts a route search from the row's stations.
	 */
	public static void handleMyRouteClick(RouteHistoryActivityLegacy activity, int position) {
		if (activity.editing) {
			// A context menu action (remove, move up, move down) is pending for this item
			activity.editing = false;
			CycleResult myRouteData = activity.myRouteData;
			if (myRouteData != null) {
				ArrayList<FavoriteEntry> routes = (ArrayList<FavoriteEntry>) myRouteData.items;
				if (routes != null) {
					switch (activity.contextAction) {
						case 101: {
							// Removal needs a row inside the list; otherwise a failure message is
							// shown.
							if (position >= 0 && position < routes.size()) {
								activity.removeMyRoute(routes.get(position).id);
								break;
							}
							Context context = activity.context;
							String message = context.getString(R.string.remove_myroute_failed);
							DialogUtils.showMessage(context, DialogContextHelper.getTitle(context), message);
							break;
						}
						case 102: {
							// Moving up needs position > 0, so the first row cannot move up; with
							// 3 routes only positions 1 and 2 pass.
							if (position > 0 && position < routes.size()) {
								activity.moveMyRouteUp(position);
								activity.onMyRouteMoved(true);
								break;
							}
							Context context = activity.context;
							String message = context.getString(R.string.move_up_myroute_failed);
							DialogUtils.showMessage(context, DialogContextHelper.getTitle(context), message);
							break;
						}
						case 103: {
							// Moving down needs a row below, so with 3 routes only positions 0 and
							// 1 pass.
							if (position >= 0 && position + 1 < routes.size()) {
								activity.moveMyRouteDown(position);
								activity.onMyRouteMoved(false);
								break;
							}
							Context context = activity.context;
							String message = context.getString(R.string.move_down_myroute_failed);
							DialogUtils.showMessage(context, DialogContextHelper.getTitle(context), message);
							break;
						}
						default:
							break;
					}
				}
			}
		} else {
			// Outside edit mode, the row's from, to and four via stations go to
			// RouteSearchActivity under query-style keys, and this screen finishes. This path
			// expects myRouteData to be loaded and position to be one of its rows.
			Intent intent = new Intent(activity.getApplicationContext(), RouteSearchActivity.class);
			FavoriteEntry route = ((ArrayList<FavoriteEntry>) activity.myRouteData.items).get(position);
			intent.putExtra("&f=", route.from);
			intent.putExtra("&t=", route.to);
			intent.putExtra("&k1=", route.via1);
			intent.putExtra("&k2=", route.via2);
			intent.putExtra("&k3=", route.via3);
			intent.putExtra("&k4=", route.via4);
			intent.putExtra("FROM_MYROUTE", true);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	/** Shows the stored route history in the drag list, bound as the history tab's rows are. */
	private void setupHistoryList() {
		// Queries every column of every stored history row; a null cursor leaves the current
		// adapter in place. This runs on every onResume, so the list gets a new cursor each time.
		Cursor cursor = getContentResolver().query(RouteHistoryContract.CONTENT_URI, null, null, null, null);
		if (cursor == null) {
			return;
		}
		// All three views are bound from the same route_history column; getColumnIndexOrThrow
		// throws if it is missing.
		String[] from = {"route_history", "route_history", "route_history"};
		int[] to = {R.id.id_090497, com.google.firebase.abt.R.id.time, R.id.id_090ca7};
		SortableCursorAdapter adapter = new SortableCursorAdapter(this, R.layout.layout_0c020f, cursor, from, to, 0);
		adapter.viewIds = to;
		adapter.boundCursor = cursor;
		adapter.columnIndices = new int[from.length];
		for (int i = 0; i < from.length; i++) {
			adapter.columnIndices[i] = cursor.getColumnIndexOrThrow(from[i]);
		}
		// The same id goes to the adapter's offset and the list's handleId. rebuildPositions is
		// called only after viewIds, boundCursor, columnIndices and offset are assigned.
		adapter.offset = R.id.id_09060a;
		adapter.rebuildPositions();
		this.sortableAdapter = adapter;
		this.sortListView.handleId = adapter.offset;
		this.sortListView.setAdapter(adapter);
	}

	/** Loads the saved routes with the stored sort (the server's answer fills routeList). */
	private void setupMyRouteList(boolean reload) {
		// Sorts with the stored mode, the same code getSortButtonId reads, then keeps routeList as
		// myRouteData for the tap and move handlers.
		sortRoutes(AppSettings.getInt(0, "PF_MYROUTE_SORT"));
		this.myRouteData = this.routeList;
	}

	/** The saved routes' list, built as the my-route screen builds it (Japanese only). */
	private void updateListViews() {
		// The adapter is built once per activity and only when LanguageUtils.isJapanese() is true.
		// Otherwise routeAdapter stays null and the saved-route counts used elsewhere are 0.
		if (this.routeAdapter == null && LanguageUtils.isJapanese()) {
			this.routeAdapter = new MultiTypeAdapter2(this, this, (byte) 5);
			this.mainListView.setAdapter(this.routeAdapter);
			registerForContextMenu(this.mainListView);
		}
	}

	/** The segment of the stored sort: 1 count (right), 2 time (center), else order (left). */
	private int getSortButtonId() {
		int sortMode = AppSettings.getInt(0, "PF_MYROUTE_SORT");
		return sortMode == 1 ? R.id.segmentcontrol_right : sortMode == 2 ? R.id.segmentcontrol_center : R.id.segmentcontrol_left;
	}

	/** The header and message lines for the shown tab's list count. */
	private void updateEmptyMessage(int historyCount, int cursorAdapterCount, TextView messageView, TextView header, boolean historyTab, CycleResult routes) {
		// Callers pass routeAdapter's count as historyCount. On the history tab the drag list's
		// count is used, otherwise historyCount, and routes and false go to updateFooterText as
		// given.
		updateFooterText(historyTab ? cursorAdapterCount : historyCount, header, messageView, historyTab, routes, false);
	}

	/** Tab labels with their counts. */
	private void updateTabLabels(int count1, int count2, TextView text1, TextView text2, CycleResult routes) {
		// The arguments are reordered so the drag list's count and tab2Text come first, since
		// onResume passes routeAdapter's count as count1 and the drag list's as count2.
		updateHeaderText(count2, count1, text2, text1, routes);
	}

	/** Asks to delete the saved route with this id (the confirm dialog's handler deletes it). */
	private void removeMyRoute(int id) {
		// Both ids are stored and compactMode is cleared before the confirm dialog opens.
		this.pendingDeleteId = id;
		this.lastDeletedId = id;
		this.compactMode = false;
		new TaggedAdapter((byte) 1).showConfirmDialog(this, this.messageHandler, getString(R.string.text_130161));
	}

	/** The saved routes' ids with the row and the one above it swapped. */
	private void moveMyRouteUp(int position) {
		// first = position - 1, so moving row 2 up swaps indices 1 and 2, and the list goes to
		// primaryRouteIds.
		this.primaryRouteIds = swappedRouteIds(position - 1);
	}

	/** The saved routes' ids with the row and the one below it swapped. */
	private void moveMyRouteDown(int position) {
		// Moving row 0 down swaps indices 0 and 1, and the list goes to secondaryRouteIds.
		this.secondaryRouteIds = swappedRouteIds(position);
	}

	/**
	 * Returns the saved routes' ids in list order with the entries at first and first + 1 swapped;
	 * callers check that first + 1 is in range. For ids 7, 8, 9 and first 1, remove(2) takes 9 and
	 * add(1, 9) gives 7, 9, 8.
	 */
	private ArrayList swappedRouteIds(int first) {
		ArrayList<Integer> ids = new ArrayList<>();
		for (FavoriteEntry route : (ArrayList<FavoriteEntry>) this.myRouteData.items) {
			ids.add(route.id);
		}
		ids.add(first, ids.remove(first + 1));
		return ids;
	}

	/** Sends the new order (the up list after a move up, the down list after a move down). */
	private void onMyRouteMoved(boolean up) {
		syncRoutes(up);
	}

	@Override
	public final void initViews() {
		// Chooses the layout the base class uses and clears both adapters, so each new activity
		// builds its own.
		this.contentLayoutId = R.layout.route_history_activity_legacy;
		this.sortableAdapter = null;
		this.routeAdapter = null;
	}

	@Override
	public final void onCreate(Bundle bundle) {
		// Runs before super.onCreate, so contentLayoutId and the cleared adapter fields are already
		// set when the base class starts.
		initViews();
		super.onCreate(bundle);
		// The toolbar title and up button are set inside try blocks, so a failure is logged and
		// the screen still builds.
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		try {
			toolbar.setTitle(R.string.menu_route_history);
			setTitle(R.string.menu_route_history);
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
				getSupportActionBar().setHomeButtonEnabled(true);
			}
		} catch (Exception e) {
			AppHelper.logException(e);
		}
		try {
			findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor(getApplicationContext()));
		} catch (Exception e) {
			AppHelper.logException(e);
		}
		// When the device setting hides the toolbar, it is made GONE.
		if (DeviceUtil.isToolbarHidden(getApplicationContext())) {
			if (toolbar != null) {
				try {
					toolbar.setVisibility(View.GONE);
				} catch (Exception ignored) {
				}
			}
		}
		findViewById(R.id.SubLayout).setBackgroundColor(ThemeColors.getBackgroundColor(getApplicationContext()));
		findViewById(R.id.tab_adjview).setBackgroundColor(ThemeColors.getTabAdjustColor(getApplicationContext()));
		findViewById(R.id.myroute_sortmenu_layout).setBackgroundColor(ThemeColors.getSortMenuColor(getApplicationContext()));
		this.titleResId = R.string.menu_route_history;
		this.sortMenuLayout = findViewById(R.id.myroute_sortmenu_layout);
		this.emptyMessageView = findViewById(R.id.empty_message);
		this.headerView = findViewById(R.id.TextViewHeader2);
		// The base's list texts (sortRoutes writes them) are this screen's header and message lines.
		this.summaryView = this.emptyMessageView;
		this.rowHeaderView = this.headerView;
		this.rowCountView = this.emptyMessageView;
		this.sortListView = findViewById(R.id.MainList2);
		this.mainListView = findViewById(R.id.MainList);
		// The base's replies (sort, move, delete) refresh these lists.
		this.primaryList = this.mainListView;
		this.dragListView = this.sortListView;
		// Segment labels are order on the left, time in the center and count on the right,
		// matching the codes in getSortButtonId and the refresh item.
		this.segmentLeft = findViewById(R.id.segmentcontrol_left);
		if (this.segmentLeft != null) {
			this.segmentLeft.setText(getResources().getString(R.string.action_sort_order));
		}
		this.segmentCenter = findViewById(R.id.segmentcontrol_center);
		if (this.segmentCenter != null) {
			this.segmentCenter.setText(getResources().getString(R.string.action_sort_time));
		}
		this.segmentRight = findViewById(R.id.segmentcontrol_right);
		if (this.segmentRight != null) {
			this.segmentRight.setText(getResources().getString(R.string.action_sort_count));
		}
		this.radioGroup = findViewById(R.id.radiogroup);
		if (this.radioGroup != null) {
			// Without a valid status and without a storage id, the time segment is checked
			// whatever sort is stored.
			if (!TransitUtils.checkValidStatus() && !AppSettings.hasStorageId()) {
				this.radioGroup.check(R.id.segmentcontrol_center);
			} else {
				this.radioGroup.check(getSortButtonId());
			}
		}
		this.tab1Icon = findViewById(R.id.tabicon_p1);
		this.tab2Icon = findViewById(R.id.tabicon_p2);
		// The first tab's icon is always hidden; the second tab's icon only when checkValidStatus
		// is true.
		this.tab1Icon.setVisibility(View.GONE);
		if (TransitUtils.checkValidStatus()) {
			this.tab2Icon.setVisibility(View.GONE);
		}
		this.tab1Text = findViewById(R.id.tabtext1);
		this.tab2Text = findViewById(R.id.tabtext2);
		this.tab1Layout = findViewById(R.id.tab1);
		this.tab2Layout = findViewById(R.id.tab2);
		// Starts on the history list with the view states showHistoryTab sets, but without its
		// count and menu refresh, since the adapters are built later in onResume.
		this.tab1Layout.setBackground(ThemeColors.getSelectedTabBackground(getApplicationContext()));
		this.tab1Text.setTextColor(ThemeColors.getSelectedTabTextColor(getApplicationContext()));
		this.tab2Layout.setBackground(ThemeColors.getUnselectedTabBackground(getApplicationContext()));
		this.tab2Text.setTextColor(ThemeColors.getUnselectedTabTextColor(getApplicationContext()));
		this.sortListView.setVisibility(View.VISIBLE);
		this.mainListView.setVisibility(View.GONE);
		this.sortMenuLayout.setVisibility(View.GONE);
		this.isHistoryTab = true;
		// Tab taps use codes 4 and 5 and are attached here once, not in initListeners.
		this.tab1Layout.setOnClickListener(new RouteHistoryLegacyClickListener(this, 4));
		this.tab2Layout.setOnClickListener(new RouteHistoryLegacyClickListener(this, 5));
		findViewById(R.id.TabLayout).setVisibility(View.GONE);
	}

	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// The menu is kept in the static TransitUtils.optionsMenu so that tab switches and edit
		// toggles can run onPrepareOptionsMenu on it later.
		TransitUtils.optionsMenu = menu;
		getMenuInflater().inflate(R.menu.editing2, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem) {
		RadioGroup radioGroup;
		if (menuItem.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		// Refresh sorts again by the checked segment: right gives 1, center gives 2 and any other
		// segment gives 0.
		if (menuItem.getItemId() == R.id.action_refresh) {
			radioGroup = findViewById(R.id.radiogroup);
			this.editing = false;
			if (radioGroup == null) {
				return super.onOptionsItemSelected(menuItem);
			}
			int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
			sortRoutes(checkedRadioButtonId != R.id.segmentcontrol_right
					? checkedRadioButtonId == R.id.segmentcontrol_center ? 2 : 0 : 1);
		} else if (menuItem.getItemId() == R.id.action_editing) {
			// Edit mode shows the adapter's icons, redraws the drag list and updates the menu so
			// that done replaces edit. Without an adapter only the flag changes.
			this.editing = true;
			if (this.sortableAdapter != null) {
				this.sortableAdapter.showIcons = true;
				this.sortableAdapter.notifyDataSetChanged();
				DragDropSortListView dragDropSortListView = this.sortListView;
				dragDropSortListView.invalidateViews();
				onPrepareOptionsMenu(TransitUtils.optionsMenu);
			}
		} else if (menuItem.getItemId() == R.id.action_done) {
			this.editing = false;
			if (this.sortableAdapter != null) {
				this.sortableAdapter.showIcons = false;
				this.sortableAdapter.notifyDataSetChanged();
				DragDropSortListView dragDropSortListView2 = this.sortListView;
				dragDropSortListView2.invalidateViews();
				onPrepareOptionsMenu(TransitUtils.optionsMenu);
			}
		}
		return super.onOptionsItemSelected(menuItem);
	}

	@Override
	protected final void onPostCreate(Bundle bundle) {
		super.onPostCreate(bundle);
	}

	/**
	 * Edit and done show only on the history tab when it has rows, and the editing flag picks
	 * which of the two is visible. Refresh shows only on the saved-route tab. The history branch
	 * expects sortableAdapter to be set.
	 */
	@Override
	public final boolean onPrepareOptionsMenu(Menu menu) {
		if (this.isHistoryTab) {
			if (this.sortableAdapter.getCount() > 0) {
				menu.findItem(R.id.action_editing).setVisible(!this.editing);
				menu.findItem(R.id.action_done).setVisible(this.editing);
			} else {
				menu.findItem(R.id.action_editing).setVisible(false);
				menu.findItem(R.id.action_done).setVisible(false);
			}
			menu.findItem(R.id.action_refresh).setVisible(false);
		} else {
			menu.findItem(R.id.action_editing).setVisible(false);
			menu.findItem(R.id.action_done).setVisible(false);
			menu.findItem(R.id.action_refresh).setVisible(true);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected final void onResume() {
		super.onResume();
		// The history adapter is rebuilt first, so the listeners and counts below see the new one.
		setupHistoryList();
		initListeners();
		// This message uses routeAdapter as it was before the reload below, so on the first resume
		// it is null and the count is 0.
		int historyCount = this.routeAdapter != null ? this.routeAdapter.getCount() : 0;
		int cursorAdapterCount = this.sortableAdapter != null ? this.sortableAdapter.getCount() : 0;
		updateEmptyMessage(historyCount, cursorAdapterCount, this.emptyMessageView, this.headerView, this.isHistoryTab, this.myRouteData);
		// Edit mode and any pending context action are reset, so the first saved-route tap after
		// returning opens the route instead of running an action.
		this.editing = false;
		this.contextAction = -1;
		setupMyRouteList(true);
		updateListViews();
		// Counts are read again after the reload for the tab labels.
		int count1 = this.routeAdapter != null ? this.routeAdapter.getCount() : 0;
		int count2 = this.sortableAdapter != null ? this.sortableAdapter.getCount() : 0;
		updateTabLabels(count1, count2, this.tab1Text, this.tab2Text, this.myRouteData);
	}

}
