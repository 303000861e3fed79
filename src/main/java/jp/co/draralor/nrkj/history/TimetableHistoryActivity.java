/*
 * Shows two drag-sortable lists in tabs: timetable history rows from TimetableHistoryContract and
 * saved names from MyTimetableContract, both read through the content resolver. onResume turns
 * edit mode off, re-queries both providers through loadCursors, re-attaches the listeners and
 * refreshes the header and tab counts. isHistoryTab is set by the tab click handlers and decides
 * which provider a delete or status update goes to. deleteItem finds the row id and stores it in
 * selectedId before asking for confirmation, and deleteHandler later deletes that row and reloads.
 * A drop rewrites the whole order of a list with bulkInsert, and a click outside edit mode opens
 * the train diagram or the station.
 */
package jp.co.draralor.nrkj.history;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Objects;

import jp.co.draralor.nrkj.NrkjUtil;
import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.DragDropSortListView;
import jp.co.draralor.nrkj.common.DragDropSortListView.DropListener;
import jp.co.draralor.nrkj.common.TimetableBaseTabActivity;
import jp.co.draralor.nrkj.myData.NameCursorAdapter;
import jp.co.draralor.nrkj.theme.ThemeColors;
import jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity;

import unnamed.MyTimetableContract;
import unnamed.TimetableHistoryContract;

import unnamed.AppState;
import unnamed.AppHelper;

import unnamed.TimetableHistoryListAdapter;

import unnamed.DeviceUtils;

import unnamed.TaggedAdapter;
import unnamed.SessionState;

/**
 * Two-tab screen: tab 1 lists timetable history rows from TimetableHistoryContract and tab 2 lists
 * names from MyTimetableContract. Both lists can be reordered by drag and rows deleted in edit mode.
 */
public class TimetableHistoryActivity extends TimetableBaseTabActivity {
	/** The two lists of this screen: tab 1 the timetable history, tab 2 the saved stations. */
	public TimetableHistoryListAdapter historyAdapter;
	public NameCursorAdapter stationAdapter;
	public DragDropSortListView historyListView;
	public DragDropSortListView stationListView;
	/**
	 * True while tab 1 is shown; deleteItem and deleteHandler use it to choose the provider, the
	 * column to match and which count to reduce by one.
	 */
	public boolean isHistoryTab;
	public TextView emptyMessage;
	public TextView tabText1;
	public TextView tabText2;
	public ImageView tabIcon1;
	public ImageView tabIcon2;
	public FrameLayout tab1;
	public FrameLayout tab2;
	/**
	 * Bound to the main looper, so the delete, the reload and the view updates all run on the UI
	 * thread. It is handed to the confirm dialog in deleteItem and reacts only to message code 1.
	 */
	private final Handler deleteHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public final void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (isHistoryTab) {
					Uri uri = ContentUris.withAppendedId(
							TimetableHistoryContract.CONTENT_URI,
							selectedId);
					getContentResolver().delete(
							uri, null, null);
					// The adapter still holds the cursor from before the delete, so one is
					// subtracted from the history count by hand; loadCursors below then replaces
					// both adapters with fresh queries.
					setStatusText(
							stationAdapter.getCount(), historyAdapter.getItemCount() - 1,  emptyMessage,  headerText, isHistoryTab);

				} else {
					Uri uri = ContentUris.withAppendedId(
							MyTimetableContract.CONTENT_URI,
							selectedId);
					getContentResolver().delete(
							uri, null, null);
					// Same as the history branch, but the name count is the one reduced by one.
					setStatusText((stationAdapter.getCount() - 1), historyAdapter.getItemCount(),  emptyMessage,  headerText, isHistoryTab);
				}
				loadCursors();
				setCountText(stationAdapter != null ? stationAdapter.getCount() : 0, historyAdapter != null ? historyAdapter.getItemCount() : 0,  tabText1,  tabText2);

				// Re-evaluates the Edit and Done items against the new counts, using the menu
				// saved in onCreateOptionsMenu; once both lists are empty, both items are hidden.
				onPrepareOptionsMenu(AppState.optionsMenu);
			}
		}
	};
	 /**
	  * Row _id picked by deleteItem and read later by deleteHandler once the user confirms.
	  */
	 int selectedId;
	 /**
	  * Edit mode for both lists at once; reset to false on every resume and passed to each new
	  * adapter in loadCursors.
	  */
	 private boolean isEditing;
	 /**
	  * Cursors behind the current adapters, kept so loadCursors can close each one after its
	  * replacement is installed.
	  */
	 private Cursor historyCursor;
	 private Cursor nameCursor;

	@Override
	public final void initViews() {
		contentLayoutId = R.layout.timetable_history_activity;
		this.historyAdapter = null;
		this.stationAdapter = null;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so contentLayoutId and the cleared adapters already hold
		// their values during that call.
		initViews();
		super.onCreate(savedInstanceState);

		// ツールバー
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Title and up-button setup is wrapped so that a failure, such as a null action bar, is
		// logged and onCreate goes on.
		try {
			toolbar.setTitle(R.string.menu_diagram_history);
			setTitle(R.string.menu_diagram_history);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);

		} catch (Exception e) {
			AppHelper.logException(e);
		}

        try {
            findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor(getApplicationContext()));
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        // In full-screen mode the toolbar is removed from the layout entirely.
        if (DeviceUtils.isFullScreen(getApplicationContext()) && toolbar != null) {
			try { toolbar.setVisibility(View.GONE); } catch (Exception ignored) {}
		}

        // テーマ背景色
		findViewById(R.id.SubLayout).setBackgroundColor(ThemeColors.getBackgroundColor(getApplicationContext()));
		findViewById(R.id.tab_adjview).setBackgroundColor(ThemeColors.getTabBarColor(getApplicationContext()));

		menuTitleId = R.string.menu_timetable_history;
		setupMenu();

		emptyMessage = (TextView)findViewById(R.id.empty_message);
		headerText = (TextView)findViewById(R.id.TextViewHeader2);

        historyListView = findViewById(R.id.MainList);
        stationListView = findViewById(R.id.MainList2);

		tabIcon1 = findViewById(R.id.tabicon_p1);
		tabIcon2 = findViewById(R.id.tabicon_p2);

		if(AppState.isTabIconHidden(getApplicationContext()) ){
			tabIcon1.setVisibility(View.GONE);
            tabIcon2.setVisibility(View.GONE);
		}

		tabText1 = findViewById(R.id.tabtext1);
		tabText2 = findViewById(R.id.tabtext2);
		tab1 = findViewById(R.id.tab1);
		tab2 = findViewById(R.id.tab2);

		// Tab 1 starts selected, which matches the visible history list and isHistoryTab being set
		// to true below.
		tab1.setBackground(ThemeColors.getSelectedTabBackground(getApplicationContext()));
		tabText1.setTextColor(ThemeColors.getSelectedTabTextColor( getApplicationContext()));
		tab2.setBackground(ThemeColors.getUnselectedTabBackground( getApplicationContext()));
		tabText2.setTextColor(ThemeColors.getUnselectedTabTextColor( getApplicationContext()));

		historyListView.setVisibility(View.VISIBLE);
		stationListView.setVisibility(View.GONE);
		isHistoryTab = true;

		tab1.setOnClickListener(v -> showRouteTab(this));
		tab2.setOnClickListener(v -> showTimetableTab(this));
	}

	/**
	 * Attaches the drop and click handlers to both lists. onResume calls it after loadCursors, so
	 * both lists already have adapters, and each call replaces the listeners set before.
	 */
	private void setupListeners() {
		historyListView.setDropListener(new DropListener() {
			public void onDropCanceled() {}

			@Override
			public void onDrop(DragDropSortListView listView, int from, int to) {
				// Reads the dragged row's three columns first, because the loop below reuses the
				// cursor variable for every other position.
				Cursor cursor = (Cursor) listView.getItemAtPosition(from);
				String releaseTimeHistory = cursor.getString(cursor.getColumnIndex("timetable_history"));
				String cgiversion = cursor.getString(cursor.getColumnIndex("cgiversion"));
				String appversion = cursor.getString(cursor.getColumnIndex("appversion"));

				ArrayList<String> array_item = new ArrayList<String>();
				ArrayList<String> array_cgiversion = new ArrayList<String>();
				ArrayList<String> array_appversion = new ArrayList<String>();

				// Collects every other row in display order. Rows whose text equals the dragged
				// one are skipped, so with a single match the lists hold count - 1 entries and
				// index ends at count - 1.
				int index=0;
				for (int i = 0; i < historyAdapter.getItemCount(); i++) {
					cursor = (Cursor) listView.getItemAtPosition(i);
					if (!releaseTimeHistory.equals(cursor.getString(cursor.getColumnIndex("timetable_history")))) {
						array_item.add(cursor.getString(cursor.getColumnIndex("timetable_history")));
						array_cgiversion.add(cursor.getString(cursor.getColumnIndex("cgiversion")));
						array_appversion.add(cursor.getString(cursor.getColumnIndex("appversion")));
                        index++;
                    }
				}
				// index now points at the last collected row; the loop below walks positions from
				// last to first and takes the collected rows from the back.
				index--;
				ContentValues[] values = new ContentValues[historyAdapter.getItemCount()];
				int id = 0;
				ContentValues contentValues;
				// Example with rows A, B, C and a drag from 0 to 2: array_item is [B, C]; i = 2
				// gives A, i = 1 gives C, i = 0 gives B. So values is [A, C, B], the new display
				// order B, C, A written from the last position to the first.
				for (int i = historyAdapter.getItemCount() - 1; i >= 0; i--) {
					contentValues = new ContentValues();
					if (i == to) {
						contentValues.put("timetable_history", readResponseText(releaseTimeHistory));
						contentValues.put("cgiversion", cgiversion);
						contentValues.put("appversion", appversion);
					} else {
						// Every position other than to takes the next collected row from the back,
						// so the other rows keep their relative order.
						contentValues.put("timetable_history", readResponseText(array_item.get(index)));
						contentValues.put("cgiversion", array_cgiversion.get(index));
						contentValues.put("appversion", array_appversion.get(index));
						index--;
					}
					values[id] = contentValues;
					id++;
				}
				// The whole list is written back in a single bulkInsert call rather than as a
				// change to one row.
				getContentResolver().bulkInsert(
						TimetableHistoryContract.CONTENT_URI,
						values);
			}
		});
		historyListView.setOnItemClickListener((parent, view, position, rowId) -> onTimetableItemClick(this, parent, position));

		stationListView.setDropListener(new DropListener(){
			public void onDropCanceled() {}

			@Override
			public void onDrop(DragDropSortListView listView, int from, int to) {
				// Same rebuild as the history drop, carried out over the name column alone.
				Cursor cursor = (Cursor) listView.getItemAtPosition(from);
				cursor.getString(cursor.getColumnIndex("_id"));
				String name = cursor.getString(cursor.getColumnIndex("name"));

				ArrayList<String> array_item = new ArrayList<String>();
				int index=0;
				for (int i = 0; i < stationAdapter.getCount(); i++) {
					cursor = (Cursor) listView.getItemAtPosition(i);
					// Names equal to the dragged name are skipped, so the dragged entry appears
					// only once, at position to.
					if (!name.equals(cursor.getString(cursor.getColumnIndex("name")))) {
						array_item.add(cursor.getString(cursor.getColumnIndex("name")));
						index++;
					}
				}
				index--;
				ContentValues[] values = new ContentValues[stationAdapter.getCount()];
				int num = 0;
				ContentValues contentValues;
				// values lists the names from the last display position to the first, with the
				// dragged name placed at to.
				for (int i = stationAdapter.getCount() - 1; i >= 0; i--) {
					contentValues = new ContentValues();
					if (i == to) {
						contentValues.put("name", name);
					} else {
						contentValues.put("name", array_item.get(index));
						index--;
					}
					values[num] = contentValues;
					num++;
				}
				getContentResolver().bulkInsert(
						MyTimetableContract.CONTENT_URI,
						values);
			}
		});
		stationListView.setOnItemClickListener((parent, view, position, rowId) -> onRouteItemClick(this, parent, position));
	}

	@Override
	protected final void onResume() {
		super.onResume();
		isEditing=false;
		loadCursors();
		setupListeners();
		setStatusText(stationAdapter != null ? stationAdapter.getCount() : 0,historyAdapter != null ? historyAdapter.getItemCount() : 0,emptyMessage, headerText,isHistoryTab);
		setCountText(stationAdapter != null ? stationAdapter.getCount() : 0,historyAdapter != null ? historyAdapter.getItemCount() : 0, tabText1,tabText2);
	}

	/**
	 * Re-queries both providers and installs new adapters that carry the current isEditing. If the
	 * history query returns null, nothing is replaced; if only the name query does, the history
	 * list is refreshed but the name list keeps its old adapter.
	 */
	private void loadCursors() {
		Cursor timetableHistoryCursor = getContentResolver().query(TimetableHistoryContract.CONTENT_URI, null, null, null, null);
		if (timetableHistoryCursor == null) { return; }

		// All three views are bound to the same timetable_history column, so the adapter receives
		// the whole stored entry for each of them.
		this.historyAdapter = new TimetableHistoryListAdapter(this, timetableHistoryCursor,
				new String[] {
						"timetable_history",
						"timetable_history",
						"timetable_history" },
				new int[] {R.id.date, R.id.line, R.id.station }, isEditing);
		historyListView.setSortAdapter(historyAdapter);
		// The old cursor is closed only after the list has its new adapter, so the list is never
		// left on a closed cursor.
		if (historyCursor != null) { historyCursor.close(); }
		historyCursor = timetableHistoryCursor;
		Cursor nameListCursor = getContentResolver().query(MyTimetableContract.CONTENT_URI,new String[] { "_id", "name" }, null, null, null);
		if (nameListCursor == null) { return; }
		this.stationAdapter = new NameCursorAdapter(this, nameListCursor,
				new String[] {"name" },
				new int[] {R.id.station}, isEditing);
		stationListView.setSortAdapter(stationAdapter);
		if (nameCursor != null) { nameCursor.close(); }
		nameCursor = nameListCursor;
	}

	/**
	 * Outside edit mode, passes the stored entry to SessionState as a Shift_JIS byte stream and
	 * sets SessionState.trainDiagram to null. It then opens TrainDiagramResultActivity with the
	 * history flag and the row's cgiversion and appversion. In edit mode a click does nothing.
	 */
	public static void onTimetableItemClick(TimetableHistoryActivity timetableHistoryActivity, AdapterView parent, int position) {
		Cursor cursor = (Cursor)parent.getItemAtPosition(position);
		if(position >= 0) {
			String timetableHistoryEntry  = cursor.getString(cursor.getColumnIndex("timetable_history"));
			if (!timetableHistoryActivity.isEditing) {
				String cgiversion = cursor.getString(cursor.getColumnIndex("cgiversion"));
				String appversion = cursor.getString(cursor.getColumnIndex("appversion"));
				try {
					// The stored entry is re-encoded as Shift_JIS bytes for saveTrainDiagram. The
					// catch below only covers that charset name.
					ByteArrayInputStream inputStream = new ByteArrayInputStream(timetableHistoryEntry.getBytes("SJIS"));
					SessionState.saveTrainDiagram(new BufferedInputStream(inputStream));
					SessionState.trainDiagram = null;
					
					Intent intent = new Intent(timetableHistoryActivity.context,TrainDiagramResultActivity.class);
					// The extras carry the history-mode flag and the two versions stored with the
					// row.
					intent.putExtra("TimetableHistoryMode", true);
					intent.putExtra("TimetableCgiVersion", cgiversion);
					intent.putExtra("TimetableAppVersion", appversion);
					timetableHistoryActivity.startActivity(intent);
				} catch (UnsupportedEncodingException e) {
					AppHelper.logException(e);
				}
			}
		}
	}

	/**
	 * Selects tab 2: swaps the tab colours, shows the name list and clears isHistoryTab, so later
	 * deletes go to MyTimetableContract. Counts fall back to 0 while an adapter has not been built
	 * yet.
	 */
	public static void showTimetableTab(TimetableHistoryActivity timetableHistoryActivity) {
		timetableHistoryActivity.tab1.setBackground( ThemeColors.getUnselectedTabBackground(timetableHistoryActivity.getApplicationContext()));
		timetableHistoryActivity.tabText1.setTextColor( ThemeColors.getUnselectedTabTextColor(timetableHistoryActivity.getApplicationContext()));
		timetableHistoryActivity.tab2.setBackground(ThemeColors.getSelectedTabBackground(timetableHistoryActivity.getApplicationContext()));
		timetableHistoryActivity.tabText2.setTextColor( ThemeColors.getSelectedTabTextColor(timetableHistoryActivity.getApplicationContext()));
		timetableHistoryActivity.historyListView.setVisibility(View.GONE);
		timetableHistoryActivity.stationListView.setVisibility(View.VISIBLE);
		timetableHistoryActivity.isHistoryTab = false;

		timetableHistoryActivity.setStatusText(timetableHistoryActivity.stationAdapter != null ? timetableHistoryActivity.stationAdapter.getCount() : 0,
									   timetableHistoryActivity.historyAdapter != null ? timetableHistoryActivity.historyAdapter.getItemCount() : 0,
									   timetableHistoryActivity.emptyMessage, timetableHistoryActivity.headerText,
									   timetableHistoryActivity.isHistoryTab);
	}

	/**
	 * Shows the history list and sets isHistoryTab so deletes go to TimetableHistoryContract.
	 */
	public static void showRouteTab(TimetableHistoryActivity timetableHistoryActivity) {
		timetableHistoryActivity.tab1.setBackground(ThemeColors.getSelectedTabBackground(timetableHistoryActivity.getApplicationContext()));
		timetableHistoryActivity.tabText1.setTextColor( ThemeColors.getSelectedTabTextColor(timetableHistoryActivity.getApplicationContext()));
		timetableHistoryActivity.tab2.setBackground(ThemeColors.getUnselectedTabBackground(timetableHistoryActivity.getApplicationContext()));
		timetableHistoryActivity.tabText2.setTextColor( ThemeColors.getUnselectedTabTextColor(timetableHistoryActivity.getApplicationContext()));
		timetableHistoryActivity.historyListView.setVisibility(View.VISIBLE);
		timetableHistoryActivity.stationListView.setVisibility(View.GONE);
		timetableHistoryActivity.isHistoryTab = true;

		// Counts fall back to 0 while an adapter is still null, as before the first loadCursors.
		timetableHistoryActivity.setStatusText(timetableHistoryActivity.stationAdapter != null ? timetableHistoryActivity.stationAdapter.getCount() : 0,
											  timetableHistoryActivity.historyAdapter != null ? timetableHistoryActivity.historyAdapter.getItemCount() : 0,
											  timetableHistoryActivity.emptyMessage, timetableHistoryActivity.headerText,
											  timetableHistoryActivity.isHistoryTab);
	}

	/**
	 * Reads the tapped row's name and passes it to openStation; in edit mode the tap is ignored.
	 */
	public static void onRouteItemClick(TimetableHistoryActivity timetableHistoryActivity,AdapterView parent, int position) {
		Cursor cursor = (Cursor)parent.getItemAtPosition(position);

		if (position >= 0) {
            cursor.getString(cursor.getColumnIndex("_id"));
            String routeName = cursor.getString(cursor.getColumnIndex("name"));

            if (timetableHistoryActivity.isEditing) {
				return;
			} else {
                timetableHistoryActivity.openStation(routeName);
			}
		}
	}

	/**
	 * Compares the view's tag with the timetable_history or name text of each row of the active
	 * tab's provider and keeps the _id of the first match in selectedId. It then shows a confirm
	 * dialog wired to deleteHandler, where the actual delete happens. If several rows have the
	 * same text, the first one in cursor order is chosen.
	 */
	public void deleteItem(View view) {
		Object tag = view.getTag();
		String pointTimeStr = "";
        Objects.toString(tag);

		ContentResolver cr = getContentResolver();
		// History rows are queried with all columns, and names with only _id and name.
		Cursor cur = cr.query((isHistoryTab) ? TimetableHistoryContract.CONTENT_URI
				: MyTimetableContract.CONTENT_URI,
				(isHistoryTab) ? null : new String[]{ "_id", "name" }, null, null, null);
		if(cur != null){
			boolean isExists = cur.moveToFirst();
			while (isExists) {
				if (view.getTag().equals(cur.getString(cur.getColumnIndex((isHistoryTab) ? "timetable_history" : "name")))) {
					pointTimeStr  = cur.getString(cur.getColumnIndex("_id"));
					break;
				}
				isExists = cur.moveToNext();
			}
			selectedId = NrkjUtil.toInt( pointTimeStr );
			cur.close();
			// The dialog is shown only when the query returned a cursor; a null cursor means no
			// dialog and no delete.
			final TaggedAdapter confirmDialog = new TaggedAdapter((byte) 1);
			confirmDialog.showConfirmDialog(
					this,
					deleteHandler,
					(isHistoryTab)
							?getString(R.string.alert_route_delte_one)
							:getString( R.string.alert_timetable_delete_one )
				);
		}
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		// The menu is kept in AppState so that deleteHandler and onOptionsItemSelected can run
		// onPrepareOptionsMenu on it later.
		AppState.optionsMenu = menu;
		getMenuInflater().inflate(R.menu.editing, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Items that NavigationHelper handles return early and skip the edit toggle below.
		if ( NavigationHelper.handleOptionsItem(item) ) {
			// ナビゲーション側で処理済み
			return true;
		}
		// Entering edit mode updates both adapters, not only the visible one, so switching tabs
		// keeps the same mode; onPrepareOptionsMenu then swaps Edit for Done.
		if (item.getItemId() == R.id.action_editing) {
			isEditing = true;
			historyAdapter.setEditing(true);
			historyAdapter.notifyDataSetChanged();
			historyListView.invalidateViews();
			stationAdapter.setEditing(isEditing);
			stationAdapter.notifyDataSetChanged();
			stationListView.invalidateViews();
			onPrepareOptionsMenu(AppState.optionsMenu);
		} else if (item.getItemId() == R.id.action_done) {
			// Leaving edit mode mirrors the branch above in both lists.
			isEditing = false;
			historyAdapter.setEditing(false);
			historyAdapter.notifyDataSetChanged();
			historyListView.invalidateViews();
			stationAdapter.setEditing(isEditing);
			stationAdapter.notifyDataSetChanged();
			stationListView.invalidateViews();
			onPrepareOptionsMenu(AppState.optionsMenu);
		}
		return super.onOptionsItemSelected(item);
	}

    @Override
    protected final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // NavigationHelper.syncState runs only after super.onPostCreate has finished.
        NavigationHelper.syncState();
    }

    @Override
	public final boolean onPrepareOptionsMenu(Menu menu) {

		// Both items are hidden only when both lists are empty; otherwise exactly one of Edit and
		// Done is visible, chosen by isEditing.
		if (historyAdapter.getItemCount() <= 0 && stationAdapter.getCount() <= 0) {
			menu.findItem(R.id.action_editing).setVisible(false);
			menu.findItem(R.id.action_done).setVisible(false);
		} else {
			menu.findItem(R.id.action_editing).setVisible(!isEditing);
			menu.findItem(R.id.action_done).setVisible(isEditing);
		}
		return super.onPrepareOptionsMenu(menu);
	}
}
