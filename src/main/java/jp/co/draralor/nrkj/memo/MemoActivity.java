/*
 * Shows saved travel memos for the current month and the two months before it, one tab per month,
 * read from the memo content provider. onCreate binds the views and calls loadTickets, which
 * queries each month into the static ticketLists and sets the list adapters. updateSummaries and
 * updateTotalAmount then fill the three tab headings and the selected tab's fare total. Menu items
 * switch the static selectMode on and off, and onPrepareOptionsMenu swaps the visible items to
 * match. Leaving select mode by menu or key clears every entry's selected flag. handleResult uses
 * pendingResult to decide whether a successful result shows a saved message or reloads everything
 * after a delete.
 */
package jp.co.draralor.nrkj.memo;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.ActivityResultLauncher;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.calendar.CalendarActivity;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.CommonUtils;
import unnamed.DeviceUtils;
import unnamed.ListUtils;
import unnamed.MemoButtonClickListener;
import unnamed.MemoContract;
import unnamed.MemoDialogClickListener;
import unnamed.MemoEntry;
import unnamed.MemoItemClickListener;
import unnamed.MultiRoleWrapper;
import unnamed.MultiTypeAdapter;
import unnamed.RouteFormatter;
import unnamed.TaggedAdapter;
import unnamed.ThemeColors;
import unnamed.TransitUtils;

public class MemoActivity extends BaseTabActivity {
    /**
     * Three month lists indexed by tab: 0 is the current month, 1 last month and 2 two months ago.
     * initViews replaces the array with three null slots and loadTickets fills each slot with a
     * list, possibly empty. The helpers treat a null slot as size 0.
     */
    public static ArrayList[] ticketLists;
    /**
     * Point lists by month for CalendarActivity's point-selection mode. Nothing in this version
     * fills them, so that mode shows no entries.
     */
    public static ArrayList[] monthlyPointLists;
    /**
     * Index 0 to 2 into ticketLists and tabListViews, reset to 0 by initViews. updateTotalAmount
     * shows no total and an empty label for any other value.
     */
    public static byte selectedTab;
    /**
     * True while either selection mode from the menu is active. It drives which menu items
     * onPrepareOptionsMenu shows and whether the selection bar is visible.
     */
    public static boolean selectMode;
    /**
     * How many entries of each ticketsToSave month saveTicketsToDatabase writes. It must have
     * three entries, each no larger than the matching list's size.
     */
    public static int[] ticketCounts;
    /**
     * Set to -1 by initViews. handleResult reads 0 as a finished save and 1 as a finished delete,
     * and ignores any other value.
     */
    public int pendingResult;
    public static ArrayList[] ticketsToSave;
    /**
     * Message shown by handleResult for any negative result other than -11000.
     */
    public static String errorText;
    /**
     * Registered in a field initializer so registration happens before the activity starts, which
     * the activity-result API requires.
     */
    public final ActivityResultLauncher detailLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MultiRoleWrapper((byte) 18, this));
    public FrameLayout bottomLayout;
    public Button deselectAllButton;
    public Button exportButton;
    public FrameLayout headerLayout;
    public Toolbar mToolbar;
    public Menu optionsMenu = null;
    public ListView currentMonthList;
    public LinearLayout selectionBar;
    public Button selectAllButton;
    public FrameLayout contentLayout;
    public ListView lastMonthList;
    /**
     * The same three ListViews as the named fields, stored in tab order so code can reach a tab's
     * list by its index.
     */
    public final ListView[] tabListViews = new ListView[3];
    public ListView twoMonthsAgoList;
    public Button shareButton;
    public TextView emptyText;
    public TextView currentMonthSummary;
    public TextView lastMonthSummary;
    public TextView twoMonthsAgoSummary;
    public TextView selectedMonthLabel;
    public TextView totalAmountText;
    public LinearLayout upsellLayout;

    /**
     * Collects selected entries from all tabs, walking tabs from 2 down to 0 and each list from
     * its last element. Lists are loaded newest first, so the result runs oldest first. For
     * example, selected entries May 30 in tab 1 and Jun 20, Jun 5 in tab 0 come out as May 30, Jun
     * 5, Jun 20. Null lists are skipped.
     */
    public static ArrayList getSelectedTickets() {
        ArrayList list = new ArrayList();
        for (int i = 2; i >= 0; i--) {
            ArrayList arrayList = ticketLists[i];
            int size = arrayList != null ? arrayList.size() : 0;
            for (int i2 = size - 1; i2 >= 0; i2--) {
                if (((MemoEntry) arrayList.get(i2)).selected) {
                    list.add((MemoEntry) arrayList.get(i2));
                }
            }
        }
        return list;
    }

    /**
     * Counts selected entries over all three tabs; a null tab counts as 0.
     */
    public static int countSelectedTickets() {
        int selectedCount = 0;
        for (int i = 0; i < 3; i++) {
            ArrayList arrayList = ticketLists[i];
            int listSize = arrayList != null ? arrayList.size() : 0;
            for (int i2 = 0; i2 < listSize; i2++) {
                selectedCount += ((MemoEntry) arrayList.get(i2)).selected ? 1 : 0;
            }
        }
        return selectedCount;
    }

    /**
     * Builds one ContentValues row for each of the first ticketCounts[m] entries of
     * ticketsToSave[m], in month order 0, 1, 2, then writes them with a single bulkInsert. The
     * array is sized before the try block, so ticketCounts must be non-null with three entries.
     * Any exception inside the try, such as a list shorter than its count, is logged and makes the
     * method return false.
     */
    public static boolean saveTicketsToDatabase(Context context) {
        boolean success = true;
        ContentValues[] contentValuesArray = new ContentValues[((ticketCounts[0] + ticketCounts[1]) + ticketCounts[2])];
        int valueIndex = 0;
        try {
            for (int monthIndex = 0; monthIndex < 3; monthIndex++) {
                ArrayList monthArray = ticketsToSave[monthIndex];
                for (int valueCount = 0; valueCount < ticketCounts[monthIndex]; valueCount++) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("date", ((MemoEntry) monthArray.get(valueCount)).date);
                    contentValues.put("time", ((MemoEntry) monthArray.get(valueCount)).time);
                    contentValues.put("from_station", ((MemoEntry) monthArray.get(valueCount)).fromStation);
                    contentValues.put("to_station", ((MemoEntry) monthArray.get(valueCount)).toStation);
                    contentValues.put("comment", ((MemoEntry) monthArray.get(valueCount)).getComment());
                    contentValues.put("round",((MemoEntry) monthArray.get(valueCount)).round);
                    contentValues.put("cost", ((MemoEntry) monthArray.get(valueCount)).cost);
                    // valueIndex runs across all months, so the array is filled without gaps. For
                    // counts 2, 0 and 1, the rows land at indexes 0, 1 and 2.
                    contentValuesArray[valueIndex++] = contentValues;
                }
            }
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = MemoContract.CONTENT_URI;
            // The insert happens only after every row is built, so a failure while building rows
            // inserts nothing.
            contentResolver.bulkInsert(uri, contentValuesArray);
        } catch (Exception exception) {
            AppHelper.logException(exception);
            success = false;
        }
        return success;
    }

    /**
     * Resets the shared static state each time the screen is created: selection off, first tab,
     * fresh null list slots and no pending result. onCreate calls it before super.onCreate.
     */
    @Override
    public final void initViews() {
        this.contentLayoutId = R.layout.memo_activity;

        MemoActivity.selectMode = false;

        selectedTab = 0;

        MemoActivity.ticketLists = new ArrayList[3];

        this.pendingResult = -1;
    }

    /**
     * For each tab index i, queries the memos of the month i months back, builds MemoEntry objects
     * into ticketLists[i] and sets the matching list adapter. It then shows only the selected
     * tab's list, or the empty text if that tab has no entries.
     */
    public final void loadTickets() {
        for (int i = 0; i < 3; i++) {
            ticketLists[i] = null;

            // Month key in yyyyMM form, going back i months
            Calendar calendar = Calendar.getInstance();
            // Moving to day 1 before subtracting months prevents rollover. Otherwise March 31
            // minus one month would become "February 31", which the lenient Calendar turns into
            // early March. The lenient Calendar also wraps negative months, so January minus 2
            // gives November of the previous year.
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - i);
            String monthKey = String.format(Locale.JAPAN, "%d%02d", new Object[] {calendar.get(Calendar.YEAR), CommonUtils.getCalendarFieldOffset(calendar, Calendar.MONTH, 1)});
            // The date column is compared as a number against the month's first and last day. For
            // key 202402 in a 29-day month this gives "date >= 20240201 AND date <= 20240229".
            // getActualMaximum supplies the real last day of that month.
            String selection = "date >= " + monthKey + "01 AND date <= " + monthKey + calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

            // Memos of that month, newest first
            ArrayList tickets;
            Cursor cursor = this.getContentResolver().query(MemoContract.CONTENT_URI, null, selection, null, "date desc");
            tickets = new ArrayList();
            // Only a cursor with rows is handed to the activity to manage. An empty cursor is
            // closed at once, and an adapter is set only when rows came back.
            if (cursor != null && cursor.getCount() > 0) {
                this.startManagingCursor(cursor);

                while (cursor.moveToNext()) {
                    // A row is skipped when any of the eight expected columns is absent, so the
                    // getColumnIndexOrThrow calls below cannot throw.
                    if (cursor.getColumnIndex("_id") != -1 && cursor.getColumnIndex("date") != -1 && cursor.getColumnIndex("time") != -1 && cursor.getColumnIndex("from_station") != -1 && cursor.getColumnIndex("to_station") != -1 && cursor.getColumnIndex("comment") != -1 && cursor.getColumnIndex("round") != -1 && cursor.getColumnIndex("cost") != -1) {
                        int dbId = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                        int dbDate = cursor.getInt(cursor.getColumnIndexOrThrow("date"));
                        int dbTime = cursor.getInt(cursor.getColumnIndexOrThrow("time"));
                        String dbFrom = cursor.getString(cursor.getColumnIndexOrThrow("from_station"));
                        String dbTo = cursor.getString(cursor.getColumnIndexOrThrow("to_station"));
                        String dbComment = cursor.getString(cursor.getColumnIndexOrThrow("comment"));
                        int dbRound = cursor.getInt(cursor.getColumnIndexOrThrow("round"));
                        int dbCost = cursor.getInt(cursor.getColumnIndexOrThrow("cost"));

                        MemoEntry memoEntry = new MemoEntry();
                        memoEntry.id = dbId;
                        memoEntry.setDate(dbDate);
                        memoEntry.time = dbTime;
                        memoEntry.fromStation = dbFrom;
                        memoEntry.toStation = dbTo;
                        memoEntry.comment = dbComment;
                        memoEntry.round = dbRound;
                        memoEntry.cost = dbCost;
                        tickets.add(memoEntry);
                    }
                }

                MultiTypeAdapter adapter = new MultiTypeAdapter(this, 0, tickets, (byte) 2);

                if (i == 0) {
                    this.currentMonthList.setAdapter(adapter);
                } else if (i == 1) {
                    this.lastMonthList.setAdapter(adapter);
                } else if (i == 2) {
                    this.twoMonthsAgoList.setAdapter(adapter);
                }
            } else if (cursor != null) {
                cursor.close();
            }

            // After this assignment every slot holds a list, even an empty one, so later null
            // checks only matter before the first load.
            ticketLists[i] = tickets;
        }

        // Visibility depends only on the selected tab. For example, with tab 1 selected and
        // non-empty, list 1 is shown and lists 0 and 2 are hidden. If the selected tab is empty,
        // all three lists are hidden and the empty text is shown, even when other months have
        // entries.
        ArrayList selectedList = ticketLists[selectedTab];
        if (selectedList != null && selectedList.size() > 0) {
            this.tabListViews[selectedTab].setVisibility(View.VISIBLE);

            if (selectedTab == 0) {
                this.tabListViews[1].setVisibility(View.GONE);
                this.tabListViews[2].setVisibility(View.GONE);
            } else if (selectedTab == 1) {
                this.tabListViews[0].setVisibility(View.GONE);
                this.tabListViews[2].setVisibility(View.GONE);
            } else {
                this.tabListViews[1].setVisibility(View.GONE);
                this.tabListViews[0].setVisibility(View.GONE);
            }

            this.emptyText.setVisibility(View.GONE);
        } else {
            this.currentMonthList.setVisibility(View.GONE);
            this.lastMonthList.setVisibility(View.GONE);
            this.twoMonthsAgoList.setVisibility(View.GONE);
            this.emptyText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Clears the selected flag of every entry in one tab and redraws its list. The tab must be 0
     * to 2 because it indexes both arrays.
     */
    public final void clearSelection(int tab) {
        ArrayList arrayList = ticketLists[tab];
        int size = arrayList != null ? arrayList.size() : 0;
        for (int j = 0; j < size; ++j) {
            ((MemoEntry)arrayList.get(j)).selected = false;
        }
        this.tabListViews[tab].invalidateViews();
    }

    /**
     * Sums the selected tab's costs, counting an entry with round equal to 1 twice. For example, a
     * one-way 200 and a round-trip 300 give 200 + 600 = 800. It then writes that tab's year and
     * month and the formatted total. The calendar goes back as many months as the tab index.
     */
    public final void updateTotalAmount() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int totalAmount = 0;
        String dateText = "";

        if (selectedTab == 0) {
            ArrayList list = ticketLists[0];
            int size = list != null ? list.size() : 0;
            for (int j = 0; j < size; j++) {
                int amount = ((MemoEntry) list.get(j)).cost;
                totalAmount += amount * (((MemoEntry) list.get(j)).round == 1 ? 2 : 1);
            }

            dateText = String.format(Locale.JAPAN, "%d/%02d",
                    calendar.get(Calendar.YEAR), CommonUtils.getCalendarFieldOffset(calendar, Calendar.MONTH, 1));
        } else if (selectedTab == 1) {
            ArrayList list = ticketLists[1];
            int size = list != null ? list.size() : 0;
            for (int j = 0; j < size; ++j) {
                int amount = ((MemoEntry) list.get(j)).cost;
                totalAmount += amount * (((MemoEntry) list.get(j)).round == 1 ? 2 : 1);
            }

            // The day was already set to 1 above, so going back one month cannot roll over.
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
            dateText = String.format(Locale.JAPAN, "%d/%02d",
                    calendar.get(Calendar.YEAR), CommonUtils.getCalendarFieldOffset(calendar, Calendar.MONTH, 1));
        } else if (selectedTab == 2) {
            ArrayList list = ticketLists[2];
            int size = list != null ? list.size() : 0;
            for (int j = 0; j < size; ++j) {
                int amount = ((MemoEntry) list.get(j)).cost;
                totalAmount += amount * (((MemoEntry) list.get(j)).round == 1 ? 2 : 1);
            }

            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 2);
            dateText = String.format(Locale.JAPAN, "%d/%02d",
                    calendar.get(Calendar.YEAR), CommonUtils.getCalendarFieldOffset(calendar, Calendar.MONTH, 1));
        }

        this.selectedMonthLabel.setText(dateText);
        this.totalAmountText.setText(this.getString(R.string.titSumMon) + RouteFormatter.formatAmount(totalAmount) + this.getString(R.string.word_yen));
    }

    /**
     * Writes the three tab headings. Each heading holds the month, a line break, the total label,
     * an optional selected-count part, the tab's full entry count and the amount suffix. The
     * selected-count part comes from ListUtils.joinWithBuilder and is only filled in select mode;
     * otherwise it stays empty.
     */
    public final void updateSummaries() {
        int[] selectedCounts = {0, 0, 0};
        if (selectMode) {
            for (int i = 0; i < 3; i++) {
                // Selected entries are gathered into a temporary list only so their number can be
                // taken as the tab's selected count.
                ArrayList selectedTickets = new ArrayList();
                ArrayList tickets = ticketLists[i];
                if (tickets != null) {
                    for (int j = tickets.size() - 1; j >= 0; j--) {

                        if (((MemoEntry) tickets.get(j)).selected) {
                            selectedTickets.add((MemoEntry) tickets.get(j));
                        }
                    }
                }

                selectedCounts[i] = selectedTickets.size();
            }
        }

        String joinedCount = "";
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        TextView currentMonth = this.currentMonthSummary;
        Locale locale = Locale.JAPAN;

        // Get month offset
        Integer calInt = CommonUtils.getCalendarFieldOffset(calendar, Calendar.MONTH, 1);

        // Strings
        String monthText = this.getString(R.string.mon);
        String totalText = this.getString(R.string.total);
        String amountText = this.getString(R.string.yen);

        // Joined counts
        if (selectMode) {
            StringBuilder countStringBuilder = new StringBuilder();
            joinedCount = ListUtils.joinWithBuilder(selectedCounts[0], "/", countStringBuilder);
        }

        // Count
        ArrayList list = ticketLists[0];
        // The count is the tab's full number of entries, whether or not they are selected.
        int totalCount = list != null ? list.size() : 0;

        // Final format
        String currentMonthSummary = String.format(locale, "%d%s%s%s%s%s%s", calInt, monthText, "\n", totalText, joinedCount, this.getString(R.string.memo_countfmt, totalCount), amountText);

        currentMonth.setText(currentMonthSummary);
        // Steps back one month from the previous heading, starting from day 1, so the three
        // headings show the current month, last month and two months ago in that order.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
        TextView lastMonth = this.lastMonthSummary;
        locale = Locale.JAPAN;
        // Get month offset
        calInt = CommonUtils.getCalendarFieldOffset(calendar, Calendar.MONTH, 1);
        // Joined counts

        if (selectMode) {
            StringBuilder countStringBuilder = new StringBuilder();
            joinedCount = ListUtils.joinWithBuilder(selectedCounts[1], "/", countStringBuilder);
        }

        // Count
        list = ticketLists[1];
        totalCount = list != null ? list.size() : 0;

        // Final format
        String lastMonthSummary = String.format(locale, "%d%s%s%s%s%s%s", calInt, monthText, "\n", totalText, joinedCount, this.getString(R.string.memo_countfmt, totalCount), amountText);

        lastMonth.setText(lastMonthSummary);
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
        TextView twoMonth = this.twoMonthsAgoSummary;
        locale = Locale.JAPAN;

        // Get month offset
        calInt = CommonUtils.getCalendarFieldOffset(calendar, Calendar.MONTH, 1);

        // Joined counts
        if (selectMode) {
            StringBuilder countStringBuilder = new StringBuilder();
            joinedCount = ListUtils.joinWithBuilder(selectedCounts[2], "/", countStringBuilder);
        }

        // Count
        list = ticketLists[2];
        totalCount = list != null ? list.size() : 0;

        // Final format
        String twoMonthsSummary = String.format(locale, "%d%s%s%s%s%s%s", calInt, monthText, "\n", totalText, joinedCount, this.getString(R.string.memo_countfmt, totalCount), amountText);

        twoMonth.setText(twoMonthsSummary);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // initViews runs before super.onCreate so that the layout id and the reset static state
        // are already set when the base class's onCreate runs.
        initViews();

        super.onCreate(savedInstanceState);

        this.mToolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(this.mToolbar);

        try {
            if (this.getSupportActionBar() != null) {
                this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                this.getSupportActionBar().setHomeButtonEnabled(true);
            }
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        // The title is left blank here; entering a select mode sets it, and leaving one blanks it
        // again.
        if (this.mToolbar != null) {
            this.mToolbar.setTitle("");
        }
        this.setTitle("");
        try {
            this.findViewById(R.id.toolbar).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception e) {
            AppHelper.logException(e);
        }

        if (DeviceUtils.isTablet()) {
            try {
                if (this.mToolbar != null) {
                    this.mToolbar.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }

        this.findViewById(R.id.memo_base_layout).setBackgroundColor(ThemeColors.headerBackgroundColor());
        this.findViewById(R.id.memo_tab_layout).setBackgroundColor(ThemeColors.listBackgroundColor());
        this.findViewById(R.id.memo_selection_menu).setBackgroundColor(ThemeColors.bottomBarColor());
        this.headerLayout = (FrameLayout) this.findViewById(R.id.memo_current_layout);
        this.contentLayout = (FrameLayout) this.findViewById(R.id.memo_last_layout);
        this.bottomLayout = (FrameLayout) this.findViewById(R.id.memo_two_months_ago_layout);
        // The two-months-ago heading is made visible explicitly.
        this.bottomLayout.setVisibility(View.VISIBLE);

        this.currentMonthList = (ListView) this.findViewById(R.id.memo_current_month_list);
        this.lastMonthList = (ListView) this.findViewById(R.id.memo_last_month_list);
        this.twoMonthsAgoList = (ListView) this.findViewById(R.id.memo_two_months_ago_list);
        // Filled in tab order so that tabListViews[i] matches ticketLists[i] and selectedTab.
        this.tabListViews[0] = this.currentMonthList;
        this.tabListViews[1] = this.lastMonthList;
        this.tabListViews[2] = this.twoMonthsAgoList;
        this.selectedMonthLabel = (TextView) this.findViewById(R.id.total_month_text);
        this.totalAmountText = (TextView) this.findViewById(R.id.total_amount_text);
        this.findViewById(R.id.memo_dropdown_arrow).setVisibility(View.GONE);
        this.findViewById(R.id.memo_dropdown_selected_text).setVisibility(View.GONE);
        this.findViewById(R.id.memo_dropdown_nav).setVisibility(View.GONE);
        this.currentMonthSummary = (TextView) this.findViewById(R.id.memo_current_month_summary);
        this.lastMonthSummary = (TextView) this.findViewById(R.id.memo_last_month_summary);
        this.twoMonthsAgoSummary = (TextView) this.findViewById(R.id.memo_two_months_ago_summary);

        this.headerLayout.setBackground(AppConfig.headerBackground());
        this.currentMonthSummary.setTextColor(ThemeColors.primaryTextColor());

        this.contentLayout.setBackground(ThemeColors.dividerBackground());
        this.lastMonthSummary.setTextColor(ThemeColors.secondaryTextColor());

        this.bottomLayout.setBackground(ThemeColors.dividerBackground());
        this.twoMonthsAgoSummary.setTextColor(ThemeColors.secondaryTextColor());

        // These first calls run before any data is loaded, while every list slot is still null, so
        // the headings show zero counts. They are repeated after loadTickets below.
        this.updateSummaries();
        this.updateTotalAmount();
        this.emptyText = (TextView) this.findViewById(R.id.memo_empty_text);
        StringBuilder emptyTextString = new StringBuilder().append(this.getString(R.string.talentNoInfotext));
        String emptyHint;
        // The hint after the empty text depends on the transit status checks; it is empty when
        // checkValidStatus is true.
        if (TransitUtils.checkValidStatus() ) {
                emptyHint ="";
        } else {
            if (TransitUtils.isNotBlocked()) {
                emptyHint = this.getString(R.string.talNomemoContentnFirst, 20);
            } else {
                emptyHint = this.getString(R.string.talNomemoContentnSecond, 20);
            }
        }

        this.emptyText.setText(emptyTextString.append(emptyHint));
        this.upsellLayout = (LinearLayout) this.findViewById(R.id.upsell_layout);
        ((TextView) this.findViewById(R.id.talKnowFirst)).setText(R.string.talKnowSecond);
        ((TextView) this.findViewById(R.id.sell_text3)).setText(R.string.talMemituid);
        this.selectionBar = (LinearLayout) this.findViewById(R.id.memo_selection_menu);
        // Hidden until a select mode is entered from the menu.
        this.selectionBar.setVisibility(View.GONE);
        this.shareButton = (Button) this.findViewById(R.id.memo_share_button);
        this.shareButton.setText(this.getString(R.string.titShare));
        this.shareButton.setBackground(AppConfig.buttonBackground());
        this.exportButton = (Button) this.findViewById(R.id.memo_export_button);
        this.exportButton.setText(this.getString(R.string.muButJamemok));
        this.exportButton.setBackground(AppConfig.buttonBackground());
        this.findViewById(R.id.memo_divider_view).setVisibility(View.GONE);
        this.selectAllButton = (Button) this.findViewById(R.id.memo_select_all_button);
        this.selectAllButton.setText(this.getString(R.string.senTireSenTakKen));
        this.selectAllButton.setBackground(AppConfig.buttonBackground());
        this.deselectAllButton = (Button) this.findViewById(R.id.memo_deselect_all_button);
        this.deselectAllButton.setText(this.getString(R.string.sankexProItem));
        this.deselectAllButton.setBackground(AppConfig.buttonBackground());
        this.loadTickets();
        this.updateSummaries();
        this.updateTotalAmount();
        // Each list's click listener gets its own tab index, 0 to 2, matching the array order.
        this.currentMonthList.setOnItemClickListener(new MemoItemClickListener(this, (byte) 0));
        this.lastMonthList.setOnItemClickListener(new MemoItemClickListener(this, (byte) 1));
        this.twoMonthsAgoList.setOnItemClickListener(new MemoItemClickListener(this, (byte) 2));
        this.shareButton.setOnClickListener(new MemoButtonClickListener(this, (byte) 7));
        this.exportButton.setOnClickListener(new MemoButtonClickListener(this, (byte) 8));
        this.selectAllButton.setOnClickListener(new MemoButtonClickListener(this, (byte) 0));
        this.deselectAllButton.setOnClickListener(new MemoButtonClickListener(this, (byte) 1));
        // The three heading layouts get listener codes 2, 3 and 4 in tab order.
        this.headerLayout.setOnClickListener(new MemoButtonClickListener(this, (byte) 2));
        this.contentLayout.setOnClickListener(new MemoButtonClickListener(this, (byte) 3));
        this.bottomLayout.setOnClickListener(new MemoButtonClickListener(this, (byte) 4));
        this.upsellLayout.setOnClickListener(new MemoButtonClickListener(this, (byte) 6));

        // The upsell panel stays visible only when neither status check is true.
        if (TransitUtils.checkValidStatus() || TransitUtils.isBlockedFlag()) {
            this.upsellLayout.setVisibility(View.GONE);
        }

    }

    /**
     * The argument must be an Integer; anything else fails the cast, and null fails unboxing.
     * -11000 shows the alert dialog and any other negative value shows errorText. A non-negative
     * value acts on pendingResult: 0 shows the saved toast, and 1 reloads all three months,
     * refreshes the headings and total, and shows the deleted toast.
     */
    @Override
    public final void handleResult(Object obj) {

        int resultInt = (Integer) obj;
        if (resultInt == -11000) {
            showAlertDialog(this);
        } else if (resultInt < 0) {
            TaggedAdapter.showAlert(self, errorText);
        } else {
            int result = this.pendingResult;
            if (result == 0) {
                Toast.makeText(self, R.string.memo_saved, Toast.LENGTH_LONG).show();
            } else if (result == 1) {
                this.loadTickets();
                this.updateSummaries();
                this.updateTotalAmount();
                Toast.makeText(self, R.string.titDeltik, Toast.LENGTH_LONG).show();
            }

        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Only inflates the menu; which items are visible is decided in onPrepareOptionsMenu.
        this.getMenuInflater().inflate(R.menu.memo_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // With select mode on, this key leaves select mode, clears every tab's selection,
        // refreshes the headings and lists, hides the selection bar and consumes the event. In any
        // other case the key goes to the base class.
        if (keyCode == 4 && MemoActivity.selectMode) {
            if (this.mToolbar != null) {
                this.mToolbar.setTitle("");
            }
            this.setTitle("");
            MemoActivity.selectMode = false;
            // Called directly with the stored menu so the items switch at once. If no menu has
            // been prepared yet, optionsMenu is null and the call changes nothing.
            this.onPrepareOptionsMenu(this.optionsMenu);

            for(int tab = 0; tab < 3; tab++) {
                this.clearSelection(tab);
            }
            this.updateSummaries();
            this.currentMonthList.invalidateViews();
            this.lastMonthList.invalidateViews();
            this.twoMonthsAgoList.invalidateViews();
            this.selectionBar.setVisibility(MemoActivity.selectMode ? View.VISIBLE : View.GONE);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The select and delete-select items both turn on select mode and clear all selections.
        // They differ only in the title text and in which of the two selection buttons is visible.
        // The cancel item turns select mode off again.
        if (menuItem.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else {
            if (menuItem.getItemId() == R.id.memo_select_menu) {
                this.mToolbar.setTitle(this.getString(R.string.titMemoselect));
                this.setTitle(this.getString(R.string.titMemoselect));
                MemoActivity.selectMode = true;
                this.onPrepareOptionsMenu(this.optionsMenu);

                for(int tab = 0; tab < 3; tab++) {
                    this.clearSelection(tab);
                }
                this.updateSummaries();
                this.currentMonthList.invalidateViews();
                this.lastMonthList.invalidateViews();
                this.twoMonthsAgoList.invalidateViews();
                this.selectAllButton.setVisibility(View.VISIBLE);
                this.deselectAllButton.setVisibility(View.GONE);
            } else if (menuItem.getItemId() == R.id.memo_deselect_menu) {
                this.mToolbar.setTitle(this.getString(R.string.titMemoDelselect));
                this.setTitle(this.getString(R.string.titMemoDelselect));
                MemoActivity.selectMode = true;
                this.onPrepareOptionsMenu(this.optionsMenu);
                for(int tab = 0; tab < 3; tab++) {
                    this.clearSelection(tab);
                }

                this.updateSummaries();
                this.currentMonthList.invalidateViews();
                this.lastMonthList.invalidateViews();
                this.twoMonthsAgoList.invalidateViews();
                this.selectAllButton.setVisibility(View.GONE);
                this.deselectAllButton.setVisibility(View.VISIBLE);
            } else if (menuItem.getItemId() == R.id.memo_cancel_menu) {
                if (this.mToolbar != null) {
                    this.mToolbar.setTitle("");
                }

                this.setTitle("");
                MemoActivity.selectMode = false;
                this.onPrepareOptionsMenu(this.optionsMenu);

                for(int cancelSelectionTabIndex = 0; cancelSelectionTabIndex < 3; cancelSelectionTabIndex++) {
                    this.clearSelection(cancelSelectionTabIndex);
                }

                this.updateSummaries();
                this.currentMonthList.invalidateViews();
                this.lastMonthList.invalidateViews();
                this.twoMonthsAgoList.invalidateViews();
            } else if (menuItem.getItemId() == R.id.memo_graph_menu) {
                // Opens CalendarActivity with fixed extras for layout, page, detail and mode.
                Intent intent = new Intent(this, CalendarActivity.class);
                intent.putExtra("BUTTONLAYOUT", false);
                intent.putExtra("PAGENUM", 3);
                intent.putExtra("DETAIL", true);
                intent.putExtra("MODE", 1);
                this.startActivity(intent);
            } else if (menuItem.getItemId() == R.id.memo_export_csv_menu) {
                // When checkValidStatus is true, asks for confirmation before the CSV export. The
                // dialog is shown only while the activity is not finishing, since showing it on a
                // finishing activity can fail. Otherwise it opens the activity chosen by
                // TransitUtils.startLpActivity.
                if (TransitUtils.checkValidStatus()) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(self);
                    alertBuilder.setIcon(R.drawable.memo_dialog_csv_icon);
                    alertBuilder.setTitle(R.string.titEduCsv);
                    alertBuilder.setMessage(R.string.memo_exportfmt);
                    alertBuilder.setPositiveButton(R.string.loJpressOk, new MemoDialogClickListener(this, (byte) 0));
                    alertBuilder.setNeutralButton(R.string.mapRailtchNeargo, new MemoDialogClickListener(this, (byte) 2));
                    if (!this.isFinishing()) {
                        alertBuilder.show();
                    }
                } else {
                    TransitUtils.startLpActivity(24, self);
                }
            } else if (menuItem.getItemId() == R.id.memo_export_pdf_menu) {
                if (TransitUtils.checkValidStatus()) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(self);
                    alertBuilder.setIcon(R.drawable.memo_dialog_pdf_icon);
                    alertBuilder.setTitle(R.string.titPdfExport);
                    alertBuilder.setMessage(R.string.memo_exportfmt_pdf);
                    alertBuilder.setPositiveButton(R.string.loInputOk, new MemoDialogClickListener(this, (byte) 3));
                    alertBuilder.setNeutralButton(R.string.dop10km, new MemoDialogClickListener(this, (byte) 4));
                    if (!this.isFinishing()) {
                        alertBuilder.show();
                    }
                } else {
                    TransitUtils.startLpActivity(24, self);
                }
            }

            // After any item except home, the selection bar follows selectMode, and the base
            // handler still runs and supplies the return value.
            this.selectionBar.setVisibility(MemoActivity.selectMode ? View.VISIBLE : View.GONE);
            return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Returns false for a null menu. Outside select mode it hides cancel and shows select,
     * delete-select and graph. Inside select mode it shows only cancel. It also stores the menu so
     * that mode switches can call this method directly.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        if (menu == null) {
            return false;
        } else {
            MenuItem item;
            if (!MemoActivity.selectMode) {
                // When checkValidStatus is false, the export items get alternate icons; a missing
                // item is logged instead of crashing.
                if (!TransitUtils.checkValidStatus()) {
                    try {
                        menu.findItem(R.id.memo_export_csv_menu).setIcon(R.drawable.memo_export_csv_icon);
                        menu.findItem(R.id.memo_export_pdf_menu).setIcon(R.drawable.memo_export_pdf_icon);
                    } catch (Exception e) {
                        AppHelper.logException(e);
                    }
                }

                item = menu.findItem(R.id.memo_cancel_menu);
                if (item != null) {
                    item.setVisible(false);
                }
                item = menu.findItem(R.id.memo_deselect_menu);
                if (item != null) {
                    item.setVisible(true);
                }

                item = menu.findItem(R.id.memo_select_menu);
                if (item != null) {
                    item.setVisible(true);
                }

                item = menu.findItem(R.id.memo_delete_menu);
                // When isNotBlocked is false, the delete and export items are left as they were
                // rather than hidden. For example, after select mode hides them, they stay hidden
                // on return.
                if (item != null && TransitUtils.isNotBlocked()) {
                    item.setVisible(true);
                }

                item = menu.findItem(R.id.memo_export_csv_menu);
                if (item != null && TransitUtils.isNotBlocked()) {
                    item.setVisible(true);
                }

                item = menu.findItem(R.id.memo_export_pdf_menu);
                if (item != null && TransitUtils.isNotBlocked()) {
                    item.setVisible(true);
                }

                item = menu.findItem(R.id.memo_graph_menu);
                if (item != null ) {
                    item.setVisible(true);
                }
            } else {
                item = menu.findItem(R.id.memo_cancel_menu);
                if (item != null) {
                    item.setVisible(true);
                }

                item = menu.findItem(R.id.memo_deselect_menu);
                if (item != null) {
                    item.setVisible(false);
                }

                item = menu.findItem(R.id.memo_select_menu);
                if (item != null) {
                    item.setVisible(false);
                }

                item = menu.findItem(R.id.memo_delete_menu);
                if (item != null) {
                    item.setVisible(false);
                }

                item = menu.findItem(R.id.memo_export_csv_menu);
                if (item != null) {
                    item.setVisible(false);
                }

                item = menu.findItem(R.id.memo_export_pdf_menu);
                if (item != null) {
                    item.setVisible(false);
                }

                item = menu.findItem(R.id.memo_graph_menu);
                if (item != null) {
                    item.setVisible(false);
                }
            }

            // Kept so that the mode switches and the key handler can re-run this method on the
            // same menu.
            this.optionsMenu = menu;
            return super.onPrepareOptionsMenu(menu);
        }
    }

    /**
     * Empty; data is loaded by loadTickets, called from onCreate and again after a delete in
     * handleResult.
     */
    @Override
    public final void loadData() {
    }
}
