/*
 * Shows saved timetables and timetable history in two RecyclerViews and switches between them
 * through historyMode. reloadCursors queries both content providers and rebinds the adapters.
 * onResume trims the saved list to 100 rows, resets to timetable mode, rebuilds the adapters,
 * reattaches the drag helpers and refreshes the counts. The options menu and deleteItem both read
 * historyMode, so it must be set before reloadCursors or a menu refresh runs.
 * insertTimetableHistory is a static entry point that stores a downloaded timetable as a history
 * row.
 */
package jp.co.draralor.nrkj.myData;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Objects;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.TimetableBaseTabActivity;

import unnamed.AppConfig;
import androidx.recyclerview.widget.DividerItemDecoration;
import unnamed.HistoryCursorAdapter2;
import unnamed.LanguageUtils;
import unnamed.MyTimetableContract;
import unnamed.TaggedAdapter;
import unnamed.TimetableCursorAdapter;
import unnamed.TimetableHistoryContract;
import unnamed.TimetableReorderCallback;
import unnamed.MessageDispatchHandler;
import unnamed.ThemeColors;
import unnamed.DeviceUtils;
import unnamed.TransitUtils;
import unnamed.AppSettings;
import unnamed.ViewModeToggleListener;

public class MyTimetableActivity2 extends TimetableBaseTabActivity {

    public static boolean timetableFlag;
    public static boolean historyFlag;
    /**
     * Static so that onResume in a later instance can detach the helper left by an earlier one
     * before it attaches a new one.
     */
    public static ItemTouchHelper timetableState;
    public static ItemTouchHelper historyState;
    public LinearLayoutManager timetableLayoutManager;
    public LinearLayoutManager historyLayoutManager;
    public RecyclerView timetableList;
    public RecyclerView historyList;
    public Cursor timetableCursor;
    public Cursor historyCursor;
    public LinearLayout announceLayout;
    public final MessageDispatchHandler handler = new MessageDispatchHandler(this, Looper.getMainLooper(), (byte) 6);
    /**
     * Row _id chosen by deleteItem, or -1 when no row matched or the id did not parse.
     */
    public int selectedId;
    /**
     * True when the history list is the active one; onCreate forces it true for non-Japanese
     * locales, and every onResume resets it to false.
     */
    public boolean historyMode;

    /**
     * Copies the whole reader into one string with "\n" after each line, so the lines "a" and "b"
     * become "a\nb\n" even if the source had no final newline. An IOException ends the method with
     * nothing inserted, and insert failures are swallowed. timetableStatus must be non-null
     * because equals is called on it.
     */
    public static void insertTimetableHistory(ContentResolver contentResolver, BufferedReader reader, String version, String cgiVersion, String timetableStatus) {
        Uri uri = TimetableHistoryContract.CONTENT_URI;
        ContentValues values = new ContentValues();
        String line;
        StringBuilder timetableText = new StringBuilder();
        try {
            while ((line = reader.readLine()) != null) {
                timetableText.append(line).append("\n");
            }
        } catch (IOException ignored) {
            return;
        }
        String trainDiagramText = timetableText.toString();
        // Adds the TRAINDIAGRAM_TYPE2 marker only when it is missing, so "x\n" becomes
        // "TRAINDIAGRAM_TYPE2x\n", while text that already starts with the marker is stored
        // unchanged.
        if (timetableStatus.equals("TRAINDIAGRAM_TYPE2") && !trainDiagramText.startsWith("TRAINDIAGRAM_TYPE2")) {
            trainDiagramText = "TRAINDIAGRAM_TYPE2" + trainDiagramText;
        }
        values.put("timetable_history", trainDiagramText);
        values.put("appversion", version);
        values.put("cgiversion", cgiVersion);
        try {
            contentResolver.insert(uri, values);
        } catch (Exception ignored) {

        }
    }

    @Override
    public final void initViews() {
        // onCreate calls this before super.onCreate, so these fields are set before the base class
        // runs.
        contentLayoutId = R.layout.my_timetable_2;
        queryString = null;
    }

    public void deleteItem(View v) {
        Objects.toString(v.getTag());
        ContentResolver resolver = getContentResolver();
        // History rows are matched on their full timetable_history text and saved rows on name, so
        // the view's tag must hold exactly that value; when several rows are equal, the first
        // match wins.
        Cursor cursor = resolver.query(historyMode ?
                        TimetableHistoryContract.CONTENT_URI : MyTimetableContract.CONTENT_URI,
                historyMode ? null : new String[]{"_id", "name"}, null, null, null);
        String temp = "";
        if (cursor != null) {
            for (boolean b = cursor.moveToFirst(); b; b = cursor.moveToNext()) {
                int colIndex = cursor.getColumnIndex(historyMode ?
                        "timetable_history" : "name");
                if (colIndex != -1) {
                    if (v.getTag().equals(cursor.getString(colIndex))) {
                        int i = cursor.getColumnIndexOrThrow("_id");
                        temp = cursor.getString(i);
                        break;
                    }
                }
            }
            // Stays -1 when no row matched, because temp is then "" and parseInt throws.
            int val = -1;
            try {
                val = Integer.parseInt(temp);
            } catch (Exception ignored) {

            }
            selectedId = val;
            TaggedAdapter conf = new TaggedAdapter((byte) 1);
            // The confirm dialog is shown even when no row matched, with selectedId left at -1.
            String message = getString(historyMode ? R.string.mytimetable_delete_all_confirm : R.string.mytimetable_delete_confirm);
            conf.showConfirmDialog(this, handler, message);
            cursor.close();
        }
    }

    public final void showAnnounceShortcut() {
        // The shortcut appears only for Japanese locales in timetable mode while the
        // hideAnnounceShortcut preference is false; nothing in this method hides it again.
        if (LanguageUtils.isJapanese() && !historyMode && !AppSettings.getBoolean2("hideAnnounceShortcut", false)) {
            announceLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.closeBtn).setOnClickListener(new ViewModeToggleListener(this, (byte) 2));
        }
    }

    /**
     * Rebuilds both adapters with the current historyMode. Nothing is replaced unless both
     * queries returned a cursor.
     */
    public final void reloadCursors() {
        Cursor oldHistoryCursor = historyCursor;
        Cursor oldTimetableCursor = timetableCursor;
        historyCursor = getContentResolver().query(TimetableHistoryContract.CONTENT_URI, null, null, null, null);
        timetableCursor = getContentResolver().query(MyTimetableContract.CONTENT_URI, new String[]{"_id", "name"}, null, null, null);
        if (timetableCursor != null && historyCursor != null) {
            TimetableCursorAdapter mListOriginalAdapter;
            // The history adapter is always rebuilt, but the timetable adapter only for Japanese
            // locales, the only case where the timetable list is visible.
            trainDiagramListAlt = new HistoryCursorAdapter2(this, historyCursor, getApplicationContext(), historyMode);
            if (LanguageUtils.isJapanese()) {
                mListOriginalAdapter = new TimetableCursorAdapter(this, timetableCursor, getApplicationContext(), historyMode);
                trainDiagramList = mListOriginalAdapter;
                timetableList.setAdapter(mListOriginalAdapter);
            }
            historyList.setAdapter(trainDiagramListAlt);
            // The old cursors are closed only after the new adapters are set, so no list is left
            // bound to a closed cursor.
            if (oldHistoryCursor != null) {
                oldHistoryCursor.close();
            }
            if (oldTimetableCursor != null) {
                oldTimetableCursor.close();
            }
        }


    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate; see initViews.
        initViews();
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        try {
            // The LinkTimeTableHistory extra picks the title here and, further down, which tab
            // looks selected and which list is visible.
            toolbar.setTitle(extras != null && extras.getBoolean("LinkTimeTableHistory",
                    false) ? R.string.mytimetable_result_history : R.string.mytimetable_main_list_title);
            setTitle(extras != null && extras.getBoolean("LinkTimeTableHistory",
                    false) ? R.string.mytimetable_result_history : R.string.mytimetable_main_list_title);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
            }
        } catch (Exception ignored) {

        }


        try {

            findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception ignored) {
        }
        if (DeviceUtils.shouldHideToolbar() && toolbar != null) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }
        findViewById(R.id.tableHeader).setBackgroundColor(ThemeColors.getTableHeaderColor());
        findViewById(R.id.header).setBackgroundColor(ThemeColors.getHeaderColor());
        countText = findViewById(R.id.countText);
        statusText = findViewById(R.id.statusText);
        timetableList = findViewById(R.id.timetableRecycleView);
        historyList = findViewById(R.id.timetableHistoryRecycleView);
        timetableList.setHasFixedSize(true);
        historyList.setHasFixedSize(true);
        timetableLayoutManager = new LinearLayoutManager(this);
        historyLayoutManager = new LinearLayoutManager(this);
        timetableList.setLayoutManager(timetableLayoutManager);
        historyList.setLayoutManager(historyLayoutManager);
        DividerItemDecoration timetableDividerItemDecoration = new DividerItemDecoration(this,
                timetableLayoutManager.getOrientation());
        DividerItemDecoration historyDividerItemDecoration = new DividerItemDecoration(this,
                historyLayoutManager.getOrientation());
        timetableList.addItemDecoration(timetableDividerItemDecoration);
        historyList.addItemDecoration(historyDividerItemDecoration);
        headerIcon = findViewById(R.id.headerIcon);
        summaryIcon = findViewById(R.id.summaryIcon);
        if (TransitUtils.checkValidStatus()) {
            headerIcon.setVisibility(View.GONE);

            summaryIcon.setVisibility(View.GONE);

        }

        headerText = findViewById(R.id.headerText);
        summaryText = findViewById(R.id.summaryText);
        headerContainer = findViewById(R.id.headerContainer);
        summaryContainer = findViewById(R.id.summaryContainer);
        announceLayout = findViewById(R.id.mt_announce_container);

        boolean isHistoryMode = extras != null && extras.getBoolean("LinkTimeTableHistory", false);
        // The header tab belongs to the timetable list and the summary tab to the history list;
        // the one that matches the launch mode gets the selected background and text colour.
        headerContainer.setBackground(isHistoryMode ? ThemeColors.getTabBackground() : AppConfig.getSelectedTabBackground());
        headerText.setTextColor(isHistoryMode ? ThemeColors.getTabTextColor() : ThemeColors.getSelectedTabTextColor());
        summaryContainer.setBackground(isHistoryMode ? AppConfig.getSelectedTabBackground() : ThemeColors.getTabBackground());
        summaryText.setTextColor(isHistoryMode ? ThemeColors.getSelectedTabTextColor() : ThemeColors.getTabTextColor());
        historyList.setVisibility(isHistoryMode ? View.VISIBLE : View.GONE);
        timetableList.setVisibility(isHistoryMode ? View.GONE : View.VISIBLE);


        historyMode = extras != null && extras.getBoolean("LinkTimeTableHistory", false);

        // Outside Japanese locales only the history list remains, so the tabs, the header and the
        // timetable list are hidden and history mode is forced.
        if (!LanguageUtils.isJapanese()) {
            headerContainer.setVisibility(View.GONE);
            summaryContainer.setVisibility(View.GONE);
            timetableList.setVisibility(View.GONE);
            findViewById(R.id.header).setVisibility(View.GONE);
            historyMode = true;
        }
        headerContainer.setOnClickListener(new ViewModeToggleListener(this, (byte) 0));
        summaryContainer.setOnClickListener(new ViewModeToggleListener(this, (byte) 1));

        showAnnounceShortcut();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Stored so that onOptionsItemSelected can run onPrepareOptionsMenu again after switching
        // mode.
        TransitUtils.optionsMenu = menu;
        getMenuInflater().inflate(R.menu.my_timetable2, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Each mode item sets historyMode, rebuilds the adapters with it, then refreshes which
        // mode item is visible.
        if (item.getItemId() == R.id.toOpenedMode) {
            historyMode = true;
            reloadCursors();
            onPrepareOptionsMenu(TransitUtils.optionsMenu);
        } else if (item.getItemId() == R.id.toClosedMode) {
            historyMode = false;
            reloadCursors();
            onPrepareOptionsMenu(TransitUtils.optionsMenu);
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        // Four cases apply. The old theme in history mode hides both items. Otherwise, if either
        // adapter has rows, only the item for the other mode shows (toOpenedMode while in
        // timetable mode). With both lists empty or unbuilt, both items are hidden.
        if (!AppSettings.getBoolPrefOrDefault(R.string.is_new_theme_version, true) && historyMode) {
            menu.findItem(R.id.toOpenedMode).setVisible(false);
            menu.findItem(R.id.toClosedMode).setVisible(false);
        } else if (trainDiagramListAlt != null && trainDiagramListAlt.getItemCount() > 0) {
            menu.findItem(R.id.toOpenedMode).setVisible(!historyMode);
            menu.findItem(R.id.toClosedMode).setVisible(historyMode);
        } else if (trainDiagramList != null && trainDiagramList.getItemCount() > 0) {
            menu.findItem(R.id.toOpenedMode).setVisible(!historyMode);
            menu.findItem(R.id.toClosedMode).setVisible(historyMode);
        } else {
            menu.findItem(R.id.toOpenedMode).setVisible(false);
            menu.findItem(R.id.toClosedMode).setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final void onResume() {
        super.onResume();
        {
            // Trim the list to 100 entries by deleting rows from the end
            Cursor query = null;
            try {
                query = getContentResolver().query(MyTimetableContract.CONTENT_URI, new String[]{"_id", "name"}, null, null, null);
                int count = query.getCount();
                int indexID = query.getColumnIndex("_id");
                // Rows are removed from the last one backwards, one per row over 100: with 103
                // rows the loop runs for i = 100, 101, 102 and deletes the last three. Any failure
                // is swallowed, and finally always closes the cursor.
                if (indexID >= 0 && count > 100) {
                    query.moveToLast();
                    for (int i = 100; i < count; i++) {
                        String s = query.getString(indexID);
                        int id = -1;
                        try {
                            id = Integer.parseInt(s);
                        } catch (Exception ignored) {

                        }
                        Uri uri = ContentUris.withAppendedId(MyTimetableContract.CONTENT_URI, id);
                        if (uri != null) {
                            try {
                                getContentResolver().delete(uri, null, null);
                            } catch (Exception ignored) {
                            }
                        }
                        query.moveToPrevious();
                    }
                }
            } catch (Exception ignored) {
            } finally {
                if (query != null) {
                    query.close();
                }
            }
        }
        // Each resume returns to timetable mode, whatever the launch extra said, before the
        // adapters are rebuilt.
        historyMode = false;
        reloadCursors();

        // Helpers held in the static fields are detached first so that an earlier one does not
        // stay on a list.
        if (timetableState != null) {
            timetableState.attachToRecyclerView(null);
        }
        if (historyState != null) {
            historyState.attachToRecyclerView(null);
        }
        // The callback built with byte 0 serves the timetable list and the one built with byte 1
        // serves the history list.
        timetableState = new ItemTouchHelper(new TimetableReorderCallback(this, (byte) 0));
        timetableState.attachToRecyclerView(timetableList);
        historyState = new ItemTouchHelper(new TimetableReorderCallback(this, (byte) 1));
        historyState.attachToRecyclerView(historyList);
        // The menu is invalidated only after the adapters exist, because onPrepareOptionsMenu
        // reads their item counts.
        invalidateOptionsMenu();
        // Counts fall back to 0 when an adapter is null, for example the timetable adapter outside
        // Japanese locales.
        int num1 = trainDiagramList != null ? trainDiagramList.getItemCount() : 0;
        int num2 = trainDiagramListAlt != null ? trainDiagramListAlt.getItemCount() : 0;
        setStatusText(num1, num2, countText, statusText, historyMode);
        num1 = trainDiagramList != null ? trainDiagramList.getItemCount() : 0;
        num2 = trainDiagramListAlt != null ? trainDiagramListAlt.getItemCount() : 0;
        setCountText(num1, num2, headerText, summaryText);

    }
}
