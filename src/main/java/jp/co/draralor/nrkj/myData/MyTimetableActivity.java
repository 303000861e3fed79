/*
 * Shows two switchable tabs over content-provider data: saved timetable names and the timetable
 * history, each in a drag-and-drop sortable list. Each onResume builds fresh cursors and adapters
 * for both lists, then attaches drop and click listeners; a drop writes every row of that list
 * back through bulkInsert in the new order. Deleting goes through a confirm dialog whose handler
 * removes the chosen row by id, then reloads, recounts and redraws the menu. The isEditing flag is
 * shared by both adapters, the menu and the click handlers, and isHistoryTab picks which provider
 * the delete path and status text target.
 */
package jp.co.draralor.nrkj.myData;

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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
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
import jp.co.draralor.nrkj.common.TimetableBaseTabActivity;
import jp.co.draralor.nrkj.theme.ThemeColors;
import jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity;

import jp.co.draralor.nrkj.history.NavigationHelper;
import unnamed.TimetableHistoryListAdapter;
import unnamed.DeviceUtils;
import unnamed.TaggedAdapter;
import unnamed.SessionState;
import unnamed.MyTimetableContract;
import unnamed.TimetableHistoryContract;
import unnamed.AppState;
import unnamed.AppHelper;

public class MyTimetableActivity extends TimetableBaseTabActivity {

	/**
	 * Edit-mode flag: set false on every resume, toggled by the edit and done menu items, and when
	 * true a tap on a row opens nothing.
	 */
	private boolean isEditing;
	/**
	 * The last cursors handed to the adapters, kept so reloadAdapters can close them once newer
	 * ones are in place.
	 */
	private Cursor historyCursor;
	private Cursor nameCursor;

	/**
	 * Row id picked by deleteItem and read later by deleteHandler once the user confirms.
	 */
	int selectedId;
	/**
	 * Set by onDragStart to the tag of the list being dragged; onTouchEvent matches it against the
	 * two tags, and while it is empty neither branch applies.
	 */
	String currentListTag = "";
	String nameListTag = "MyTimeTable";
	String historyListTag = "TimeTableHistory";
	/** The two lists of this screen: tab 1 the saved timetables by name, tab 2 the history. */
	public NameCursorAdapter nameAdapter;
	public TimetableHistoryListAdapter historyAdapter;
	public DragDropSortListView nameList;
	public DragDropSortListView historyList;
	public boolean isHistoryTab;
	public TextView emptyMessage;
	public TextView nameTabText;
	public TextView historyTabText;
	public ImageView nameTabIcon;
	public ImageView historyTabIcon;
	public FrameLayout nameTab;
	public FrameLayout historyTab;
	/**
	 * Runs on the main thread; only message code 1 acts. The status counts are worked out before
	 * the reload, with one taken off the list that lost a row, e.g. 3 history rows and 2 names
	 * give c1=2, c2=2 after a history delete.
	 */
	private final Handler deleteHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public final void handleMessage(final Message msg) {
			int c1 = 0, c2 = 0;
			if (msg.what == 1) {
				if (isHistoryTab) { // 履歴の場合
					Uri tgtUri = ContentUris.withAppendedId(TimetableHistoryContract.CONTENT_URI, selectedId);
					getContentResolver().delete(tgtUri, null, null);
					c1 = nameAdapter.getCount();
					c2 = historyAdapter.getCount() - 1;
				} else {// 名前リストの場合
					Uri tgtUri = ContentUris.withAppendedId(MyTimetableContract.CONTENT_URI, selectedId);
					getContentResolver().delete(tgtUri, null, null);
					c1 = nameAdapter.getCount() - 1;
					c2 = historyAdapter.getCount();
				}
				setStatusText(c1, c2, emptyMessage, headerText, isHistoryTab);
				reloadAdapters();
				setCountText(nameAdapter == null ? 0 : nameAdapter.getCount(),
						historyAdapter == null ? 0 : historyAdapter.getCount(), nameTabText, historyTabText);
				// Uses the menu stored in onCreateOptionsMenu so the edit icons hide if both lists
				// are now empty.
				onPrepareOptionsMenu(AppState.optionsMenu);
			}
		}
	};

	@Override
	public final void initViews() {
		// Called first in onCreate, before super.onCreate, so the layout id and the null adapters
		// are set before the base setup runs.
		contentLayoutId = R.layout.my_timetable_activity;
		nameAdapter = null;
		historyList = null;
		historyAdapter = null;
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		initViews();
		super.onCreate(savedInstanceState);
		Toolbar toolbar = findViewById(R.id.toolbar);

		setSupportActionBar(toolbar);

		// Each toolbar step has its own try, so a failure there, such as a null action bar, does
		// not stop the rest of onCreate.
		try {
			toolbar.setTitle(R.string.menu_my_diagram);
			setTitle(R.string.menu_my_diagram);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		} catch (Exception e) {
		}
		try {
			findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor(getApplicationContext()));
		} catch (Exception e) {
		}

		// On devices where DeviceUtils asks for it, the toolbar is removed from the layout
		// altogether.
		if (DeviceUtils.shouldHideToolbar() && toolbar != null) {
			try {
				toolbar.setVisibility(View.GONE);
			} catch (Exception e) {
			}
		}
        // 背景色を変更
		findViewById(R.id.SubLayout).setBackgroundColor(ThemeColors.getBackgroundColor(getApplicationContext()));
		findViewById(R.id.tab_adjview).setBackgroundColor(ThemeColors.getTabBarColor(getApplicationContext()));
		menuTitleId = R.string.menu_timetable_history;
		setupMenu();

		emptyMessage = (TextView) findViewById(R.id.empty_message);
		headerText = (TextView) findViewById(R.id.TextViewHeader2);

		nameList = (DragDropSortListView) findViewById(R.id.MainList);
		historyList = (DragDropSortListView) findViewById(R.id.MainList2);
		nameTabIcon = (ImageView) findViewById(R.id.tabicon_p1);
		historyTabIcon = (ImageView) findViewById(R.id.tabicon_p2);
		// Simple mode shows the tabs as text only.
		if (AppState.isSimpleMode(getApplicationContext())) {
			nameTabIcon.setVisibility(View.GONE);
			historyTabIcon.setVisibility(View.GONE);
		}
		nameTabText = (TextView) findViewById(R.id.tabtext1);
		historyTabText = (TextView) findViewById(R.id.tabtext2);
		nameTab = (FrameLayout) findViewById(R.id.tab1);
		historyTab = (FrameLayout) findViewById(R.id.tab2);

		// 初期値は名前リストタブ
		nameTab.setBackground(ThemeColors.getSelectedTabBackground(getApplicationContext()));
		nameTabText.setTextColor(ThemeColors.getSelectedTabTextColor(getApplicationContext()));
		historyTab.setBackground(ThemeColors.getUnselectedTabBackground(getApplicationContext()));
		historyTabText.setTextColor(ThemeColors.getUnselectedTabTextColor(getApplicationContext()));


		// Visibility and isHistoryTab match the name-tab colours set just above.
		historyList.setVisibility(View.GONE);
		nameList.setVisibility(View.VISIBLE);

		isHistoryTab = false;

		nameTab.setOnClickListener(v -> showNameTab(this));
		historyTab.setOnClickListener(v -> showHistoryTab(this));
	}


	/**
	 * Called from onResume after reloadAdapters, because both drop listeners read the adapter
	 * counts at drop time.
	 */
	private void setupDropListeners() {
		historyList.setDropListener(new DragDropSortListView.DropListener() {

			@Override
			public final void onDrop(final DragDropSortListView listView, final int from, final int to) {
				// Column indexes are taken once from the dragged row and reused for every row, as
				// all rows come from the same query.
				Cursor c = (Cursor) listView.getItemAtPosition(from);
				int historyIndex = c.getColumnIndex("timetable_history");
				int versionIndex = c.getColumnIndex("appversion");
				int cgiversionIndex = c.getColumnIndex("cgiversion");
				String h = c.getString(historyIndex);
				String app = c.getString(versionIndex);
				String cgi = c.getString(cgiversionIndex);
				ArrayList<String> histories = new ArrayList<String>();
				ArrayList<String> apps = new ArrayList<String>();
				ArrayList<String> cgis = new ArrayList<String>();

				// Collects every row whose text differs from the dragged one, in display order,
				// with its versions kept in matching lists.
				for (int i = 0; i < historyAdapter.getCount(); i++) {
					Cursor item = (Cursor) listView.getItemAtPosition(i);
					if (!h.equals(item.getString(historyIndex))) {
						histories.add(item.getString(historyIndex));
						apps.add(item.getString(versionIndex));
						cgis.add(item.getString(cgiversionIndex));
					}
				}
				// Rows A,B,C,D dragged from 0 to 2: histories=[B,C,D], h_i=2; walking i=3..0 gives
				// D, A (i==to), C, B, so values run in reverse of the new display order B,C,A,D.
				int h_i = histories.size() - 1;
				ContentValues[] values = new ContentValues[historyAdapter.getCount()];
				int j = 0;
				for (int i = historyAdapter.getCount() - 1; i >= 0; i--) {
					ContentValues value = new ContentValues();
					if (i == to) {
						// The stored text goes back through readResponseText before it is written.
						// The app and cgi versions travel with their row.
						value.put("timetable_history", readResponseText(h));
						value.put("appversion", app);
						value.put("cgiversion", cgi);
					} else {
						value.put("timetable_history", readResponseText(histories.get(h_i)));
						value.put("appversion", apps.get(h_i));
						value.put("cgiversion", cgis.get(h_i));
						h_i--;
					}
					values[j] = value;
					j++;
				}
				// Nothing here reloads the adapter after the insert.
				getContentResolver().bulkInsert(TimetableHistoryContract.CONTENT_URI, values);
			}

			public final void onDragStart() {
				// Lets onTouchEvent know which list's floating row to colour.
				currentListTag = historyListTag;
			}

		});

		// Clicks go to the static handler, which opens nothing in edit mode.
		historyList.setOnItemClickListener(
				(parent, itemView, position, id) -> onHistoryItemClick(this, parent, position));

		nameList.setDropListener(new DragDropSortListView.DropListener() {

			@SuppressWarnings("unused")
			@Override
			public final void onDrop(final DragDropSortListView listView, final int from, final int to) {
				// 本体を配列に登録しソートし直す
				Cursor c = (Cursor) listView.getItemAtPosition(from);
				// Same reordering as the history list, with the name as the only value written.
				int indexOfId = c.getColumnIndex("_id");
				int indexOfName = c.getColumnIndex("name");
				String id = c.getString(indexOfId);
				String n = c.getString(indexOfName);
				ArrayList<String> names = new ArrayList<String>();
				for (int i = 0; i < nameAdapter.getCount(); i++) {
					Cursor item = (Cursor) listView.getItemAtPosition(i);
					if (!n.equals(item.getString(indexOfName))) {
						names.add(item.getString(indexOfName));
					}
				}
				// Names X,Y,Z dragged from 2 to 0: names=[X,Y], n_i=1; walking i=2..0 gives Y, X,
				// Z (i==to), so values=[Y,X,Z], the reverse of the new order Z,X,Y.
				int n_i = names.size() - 1;
				ContentValues[] values = new ContentValues[nameAdapter.getCount()];
				int j = 0;
				for (int i = nameAdapter.getCount() - 1; i >= 0; i--) {
					ContentValues value = new ContentValues();
					if (i == to) {
						value.put("name", n);
					} else {
						value.put("name", names.get(n_i));
						n_i--;
					}
					values[j] = value;
					j++;
				}
				getContentResolver().bulkInsert(MyTimetableContract.CONTENT_URI, values);
			}

			public final void onDragStart() {
				currentListTag = nameListTag;
			}

		});

		nameList.setOnItemClickListener(
				(parent, itemView, position, id) -> onNameItemClick(this, parent, position));
	}

	/**
	 * Rebuilds history first, then names; a null cursor returns early and keeps the old adapter,
	 * and a null history cursor also skips the name list.
	 */
	private void reloadAdapters() {
		Cursor cursor = getContentResolver().query(TimetableHistoryContract.CONTENT_URI, null, null, null, null);
		if (cursor == null) {
			return;
		}
		historyAdapter = new TimetableHistoryListAdapter(this, cursor,
				new String[] {
				"timetable_history", "timetable_history", "timetable_history" }, new int[] {
				R.id.date, R.id.line, R.id.station }, isEditing);
		historyList.setSortAdapter(historyAdapter);
		// The old cursor is closed only after the list holds the new adapter, so the list is never
		// left on a closed cursor.
		if (historyCursor != null) {
			historyCursor.close();
		}
		historyCursor = cursor;


		Cursor cursorNameList = getContentResolver().query(MyTimetableContract.CONTENT_URI, new String[] { "_id", "name" },
				null, null, null);
		if (cursorNameList == null) {
			return;
		}

		nameAdapter = new NameCursorAdapter(this, cursorNameList, new String[] { "name" },
				new int[] { R.id.station }, isEditing);
		nameList.setSortAdapter(nameAdapter);
		if (nameCursor != null) {
			nameCursor.close();
		}
		nameCursor = cursorNameList;

	}

	/**
	 * While a row is being moved, the floating copy of the list named by currentListTag gets a
	 * fixed colour; every touch is reported as consumed.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE && currentListTag.equals(nameListTag)) {
			nameList.floatView.setBackgroundColor(getResources().getColor(R.color.nacolor_7));
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && currentListTag.equals(historyListTag)) {
			historyList.floatView.setBackgroundColor(getResources().getColor(R.color.nacolor_7));
		}
		return true;
	}

	@Override
	protected final void onResume() {
		super.onResume();


		// Adapters are loaded before the drop listeners are set, because those listeners read
		// historyAdapter and nameAdapter counts.
		// isEditing is reset before the adapters are built, so a resume leaves edit mode.
		isEditing = false;
		reloadAdapters();
		setupDropListeners();

		// Adapters may still be null if a query returned null, so counts fall back to 0.
		int c1 = nameAdapter == null ? 0 : nameAdapter.getCount();
		int c2 = historyAdapter == null ? 0 : historyAdapter.getCount();
		setStatusText(c1, c2, emptyMessage, headerText, isHistoryTab);
		c1 = nameAdapter == null ? 0 : nameAdapter.getCount();
		c2 = historyAdapter == null ? 0 : historyAdapter.getCount();
		setCountText(c1, c2, nameTabText, historyTabText);
	}

	
	/**
	 * Static helper that selects the name tab, mirroring the start-up state from onCreate, and
	 * refreshes the status text from the current counts; it does not reload data.
	 */
	public static void showNameTab(MyTimetableActivity act) {
		act.nameTab.setBackground(ThemeColors.getSelectedTabBackground(act.getApplicationContext()));
		act.nameTabText.setTextColor(ThemeColors.getSelectedTabTextColor(act.getApplicationContext()));
		act.historyTab.setBackground(ThemeColors.getUnselectedTabBackground(act.getApplicationContext()));
		act.historyTabText.setTextColor(ThemeColors.getUnselectedTabTextColor(act.getApplicationContext()));
		act.historyList.setVisibility(View.GONE);
		act.nameList.setVisibility(View.VISIBLE);
		act.isHistoryTab = false;
		int c1 = act.nameAdapter != null ? act.nameAdapter.getCount() : 0;
		int c2 = act.historyAdapter != null ? act.historyAdapter.getCount() : 0;
		act.setStatusText(c1, c2, act.emptyMessage, act.headerText, act.isHistoryTab);
	}

	/**
	 * Mirror of showNameTab that selects the history tab instead.
	 */
	public static void showHistoryTab(MyTimetableActivity act) {
		act.nameTab.setBackground(ThemeColors.getUnselectedTabBackground(act.getApplicationContext()));
		act.nameTabText.setTextColor(ThemeColors.getUnselectedTabTextColor(act.getApplicationContext()));
		act.historyTab.setBackground(ThemeColors.getSelectedTabBackground(act.getApplicationContext()));
		act.historyTabText.setTextColor(ThemeColors.getSelectedTabTextColor(act.getApplicationContext()));
		act.historyList.setVisibility(View.VISIBLE);
		act.nameList.setVisibility(View.GONE);
		act.isHistoryTab = true;
		int c1 = act.nameAdapter != null ? act.nameAdapter.getCount() : 0;
		int c2 = act.historyAdapter != null ? act.historyAdapter.getCount() : 0;
		act.setStatusText(c1, c2, act.emptyMessage, act.headerText, act.isHistoryTab);
	}

	/**
	 * Negative positions return without action; otherwise the row's name is opened through
	 * openStation, but only outside edit mode.
	 */
	public static void onNameItemClick(MyTimetableActivity act, AdapterView<?> arg0, int position) {
		Cursor curs = (Cursor) arg0.getItemAtPosition(position);
		if (position < 0) {
			return;
		}
		String n = curs.getString(curs.getColumnIndex("name"));
		if (!act.isEditing) {
			act.openStation(n);
		}
	}

	/**
	 * Outside edit mode, replays a stored history row in the train diagram result screen, passing
	 * along the versions saved with that row.
	 */
	public static void onHistoryItemClick(MyTimetableActivity cls, AdapterView<?> parent, int position) {
		Cursor curs = (Cursor) parent.getItemAtPosition(position);

		if (position
				< 0) {
			return;
		}

		String riyo = curs.getString(curs.getColumnIndex("timetable_history"));
		if (!cls.isEditing) {
			String app = curs.getString(curs.getColumnIndex("appversion"));
			String cgi = curs.getString(curs.getColumnIndex("cgiversion"));
			try {
				// The stored history text is turned back into Shift_JIS bytes and saved as the
				// train diagram. The cached diagram is then cleared, so the result screen reads the
				// saved one.
				byte[] data = riyo.getBytes("SJIS");
				ByteArrayInputStream bin = new ByteArrayInputStream(data);
				SessionState.saveTrainDiagram(new BufferedInputStream(bin));
				SessionState.trainDiagram = null;
				// The extras mark the result screen as showing a history entry and carry the row's
				// cgi and app versions.
				Intent intent2DetailTrainDiagram = new Intent(cls.context,
						TrainDiagramResultActivity.class);
				intent2DetailTrainDiagram.putExtra(
						"TimetableHistoryMode", true);
				intent2DetailTrainDiagram.putExtra("TimetableCgiVersion", cgi);
				intent2DetailTrainDiagram.putExtra("TimetableAppVersion", app);
				cls.startActivity(intent2DetailTrainDiagram);
			} catch (UnsupportedEncodingException e) {
				AppHelper.logException(e);
			}

		}
	}

	// 選択中のタブの項目を削除
	public void deleteItem(View view) {

		Objects.toString(view.getTag());
		// The view's tag holds the row text; the selected tab's table is scanned and the first row
		// whose name or history text equals the tag supplies the _id.
		ContentResolver contentResolver = getContentResolver();
		// History queries all columns since both timetable_history and _id are read; the name list
		// needs only _id and name.
		Cursor cursor = contentResolver.query(isHistoryTab ? TimetableHistoryContract.CONTENT_URI : MyTimetableContract.CONTENT_URI,
				isHistoryTab ? null : new String[] { "_id", "name" }, null, null, null);

		String selectedId = "";
		if (null != cursor) {
			for (boolean next = cursor.moveToFirst(); next; next = cursor.moveToNext()) {

				if (view.getTag().equals(cursor.getString(cursor.getColumnIndex(isHistoryTab
						? "timetable_history"
						: "name")))) {
					selectedId = cursor.getString(cursor.getColumnIndex("_id"));
					break;
				}
			}
			cursor.close();
		} else {
			// With no cursor there is nothing to look up, so no dialog is shown.
			return;
		}
		// Kept in the field because the delete happens later, in deleteHandler, after the dialog
		// is confirmed.
		this.selectedId = NrkjUtil.toInt(selectedId);
		TaggedAdapter confirmDialog = new TaggedAdapter((byte) 1);
		String msg = isHistoryTab ? getString(R.string.alert_route_delte_one)
				: getString(R.string.alert_timetable_delete_one);
		// The dialog reports the user's answer to deleteHandler, which does the delete.
		confirmDialog.showConfirmDialog(this, deleteHandler, msg);
	}

	@Override
	public final boolean onCreateOptionsMenu(final Menu menu) {
		// Stored so deleteHandler and onOptionsItemSelected can redraw the edit icons later.
		AppState.optionsMenu = menu;
		// メニューインフレータを取得する
		MenuInflater inflater = getMenuInflater();
		// XMLファイルを使って項目を追加する
		inflater.inflate(R.menu.editing, menu);
		return true;
	}

	@Override
	public final boolean onOptionsItemSelected(final MenuItem item) {
		// Items NavigationHelper handles stop here.
		if (NavigationHelper.handleMenuItem(item)) {
			return true;
		}
		if (item.getItemId() == R.id.action_editing) {

			// Edit mode goes to both adapters, history through setEditing and names through its
			// field, then both lists redraw their rows.
			isEditing = true;
			historyAdapter.setEditing(true);
			historyAdapter.notifyDataSetChanged();
			historyList.invalidateViews();
			nameAdapter.editing = isEditing;
			nameAdapter.notifyDataSetChanged();
			nameList.invalidateViews();

			onPrepareOptionsMenu(AppState.optionsMenu);
		} else

		if (item.getItemId() == R.id.action_done) {
			// Leaves edit mode the same way, so taps open items again.
			isEditing = false;
			historyAdapter.setEditing(false);
			historyAdapter.notifyDataSetChanged();
			historyList.invalidateViews();
			nameAdapter.editing = isEditing;
			nameAdapter.notifyDataSetChanged();
			nameList.invalidateViews();

			onPrepareOptionsMenu(AppState.optionsMenu);
		}
		// Reached for the edit and done items too, after they are handled.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final boolean onPrepareOptionsMenu(final Menu menu) {
		// 項目の有無と編集状態でアイコンの表示を切り替える
		if (historyAdapter.getCount() <= 0 && nameAdapter.getCount() <= 0) {
			menu.findItem(R.id.action_editing).setVisible(false);
			menu.findItem(R.id.action_done).setVisible(false);
		} else {
			menu.findItem(R.id.action_editing).setVisible(!isEditing);
			menu.findItem(R.id.action_done).setVisible(isEditing);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected final void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the navigation state once creation has finished.
		NavigationHelper.syncState();
	}

}
