/*
 * Shows a countdown to upcoming departures for one saved route entry, section by section.
 * initialize chooses the entry, refreshName draws one cell per section plus a terminal cell, and
 * toggleDetail opens one section. It either loads that section's timetable from the timer/ cache
 * or requests it with TicketTask, whose integer status comes back through handleResult.
 * loadTimetable turns the data into a TimeTable, finds the first train after now and binds a
 * TimerPagerAdapter, and updateCountdown then rewrites the remaining time on the shown page and
 * its neighbours. favorite, selectedIndex, saveName, timerPager and detailLayout are shared by
 * these steps, and clock times before 4:00 belong to the previous service day.
 */
package jp.co.draralor.nrkj.timer;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.routesearch.SelectStation2Activity;
import jp.co.draralor.nrkj.timetable.TrainDiagramResultActivity;

import unnamed.SessionState;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.ChoiceClickListener;
import unnamed.DeviceUtils;
import unnamed.DialogClickListener;
import unnamed.EventUtil;
import unnamed.TaggedAdapter;
import unnamed.MediaUtils;
import unnamed.ImageHolder;
import unnamed.DismissClickListener;
import unnamed.ImageLoader;
import unnamed.TimerStationClickListener;
import unnamed.ListUtils;
import unnamed.MetadataHelper;
import unnamed.PositiveClickListener;
import unnamed.ResultItem;
import unnamed.SearchNotice;
import unnamed.SearchState;
import unnamed.StorageUtil;
import unnamed.StringBuilderUtils;
import unnamed.StringUtils;
import unnamed.TaggedDispatcher;
import unnamed.ThemeColors;
import unnamed.TicketTask;
import unnamed.TimeTable;
import unnamed.TimerNotifyTask;
import unnamed.TimerPageCallback;
import unnamed.TimerPagerAdapter;
import unnamed.TimetableActionListener;
import unnamed.TimetableData;
import unnamed.ToggleClickListener;
import unnamed.TransitUtils;
import unnamed.TimerViewClickListener;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

public class TimerViewActivity extends BaseTabActivity implements TimetableActionListener {
    /**
     * Weather index per station, keyed by the raw fromNames/toNames entries; the value indexes
     * both weatherIcons and weatherNames. It is static, so every instance shares it, and
     * initialize replaces it with an empty map, so entries last only until the next initialize.
     */
    public static HashMap weatherIndexes;
    /**
     * Temperature per station, with the same keys as weatherIndexes; the value is appended as is
     * to the weather text.
     */
    public static HashMap temperatures;
    /**
     * Rows read by refreshName for the requested id (or all rows for id 0); only the first of them
     * becomes favorite.
     */
    public ArrayList favorites;
    /**
     * The route entry on screen. Every section index used here (selectedIndex and the loop index
     * in refreshName) reads its parallel lists fromNames, toNames, lineNames, directions and the
     * latitude/longitude lists, so each of those lists must hold at least count entries.
     */
    public ResultItem favorite;
    /**
     * Background of the weather bar; toggleDetail and loadTimetable reset its colour when no
     * weather is cached for the departure station.
     */
    public LinearLayout weatherLayout;
    public TextView weatherText;
    public Toolbar toolbar;
    /**
     * Detail layout of the open section, set by toggleDetail. loadTimetable makes it visible on
     * both of its paths, so it must be assigned before any loadTimetable call.
     */
    public LinearLayout detailLayout;
    public Handler handler;
    /**
     * Set by toggleDetail, searchRoute and loadTimetable right before each request they start.
     */
    public boolean isReverse;
    /**
     * Four string resources whose text is passed to ImageLoader as the icon source. The index
     * comes from weatherIndexes, so any stored index must be 0 to 3.
     */
    public final int[] weatherIcons = {R.string.text_1310b3, R.string.text_1310a7, R.string.text_1310c0, R.string.text_1310d4};
    /**
     * Display names parallel to weatherIcons, picked with the same index.
     */
    public final String[] weatherNames = {"\u6674\u308c", "\u66c7\u308a", "\u96e8", "\u96ea"};
    /**
     * Raw data for the open section, loaded from file by loadTimetable; its selectedIndex holds
     * the chosen train type.
     */
    public TimetableData timetableData = null;
    /**
     * Rows shown by the pager, one row per page; showTrainDiagram and updateCountdown read it by
     * pager position.
     */
    public TimeTable timeTable = null;
    /**
     * Key from buildSaveName for the open section. It names the cache file, is the settings key
     * for the chosen train type, and is sent as the diagram screen's savename extra.
     */
    public String saveName = null;
    /**
     * Section index of the open (or last toggled) section; refreshName tags and toggleDetail
     * matching both use this index.
     */
    public int selectedIndex = 0;
    /**
     * The ViewPager found inside the open section's detail layout; replaced each time toggleDetail
     * opens a section.
     */
    public ViewPager timerPager = null;
    public TimerPagerAdapter pagerAdapter = null;
    /**
     * Created in onResume and cancelled in onPause. A cancelled java.util.Timer cannot be
     * scheduled again, which is why onPause also resets this to null.
     */
    public Timer refreshTimer = null;
    /**
     * True when no train was left today and the pager shows timetable 1. findNearestIndex,
     * updateCountdown and onPageOpened change their day arithmetic by it.
     */
    public boolean isNextDay = false;
    public boolean isTrainOnly = false;
    /**
     * Cleared by searchRoute and forwarded unchanged as ZIPANGU_ENABLED by handleResult.
     */
    public String zipanguEnabled = "";
    /**
     * Row of the nearest train after trimming, computed only when checkValidStatus is false and
     * sent as PlusSearchBaseDiagramTime by showTrainDiagram.
     */
    public int baseIndex = 0;
    /**
     * Registered in a field initializer, during construction, which satisfies the Activity Result
     * API rule that registration happen before the activity is started. Results go to a
     * TaggedDispatcher with tag 8.
     */
    public final ActivityResultLauncher diagramLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new TaggedDispatcher((byte) 8, this));

    /** キャッシュ用の保存名（出発_路線_到着[_方向]） */
    public static String buildSaveName(ResultItem item, int index, boolean reverse) {
        // Starts from "_" plus the first station, then adds the line and the other station, each
        // through withSeparator with "_". When reverse is true, toNames supplies the first station
        // and fromNames the last, so the name follows the travel direction.
        String name = StringBuilderUtils.withSeparator(StringBuilderUtils.withSeparator(new StringBuilder("_").append((!reverse ? item.fromNames : item.toNames).get(index)).toString(), "_")
                .append(item.lineNames.get(index)).toString(), "_").append((reverse ? item.fromNames : item.toNames).get(index)).toString();
        // A direction of 0 adds nothing. Unreversed, the stored value is appended as is; reversed,
        // 1 becomes 2 and any other nonzero value becomes 1, so stored 2 gives 1 and stored 1
        // gives 2. toggleDetail uses the same mapping for &dir=, so the cache name and the request
        // agree.
        if (item.directions.get(index).intValue() != 0) {
            StringBuilder builder = StringBuilderUtils.withSeparator(name, "_");
            int direction = item.directions.get(index);
            if (reverse) {
                if (direction == 1) {
                    direction = 2;
                } else {
                    direction = 1;
                }
            }
            return builder.append(direction).toString();
        }
        return name;
    }

    /** 4文字ごとに改行（長い場合は省略） */
    public static String wrapStationName(String name) {
        // Null and empty give "". Names under 6 characters stay on one line, and 6 to 16
        // characters are broken after characters 4, 8 and 12. Example: the 7-character "ABCDEFG"
        // becomes "ABCD", newline, "EFG".
        if (!TextUtils.isEmpty(name)) {
            if (name.length() < 6) {
                return name;
            }
            if (name.length() < 9) {
                return new StringBuilder(name.substring(0, 4)).append("\n").append(name.substring(4)).toString();
            }
            if (name.length() < 13) {
                return new StringBuilder(name.substring(0, 4)).append("\n").append(name.substring(4, 8)).append("\n")
                        .append(name.substring(8)).toString();
            }
            if (name.length() < 17) {
                return new StringBuilder(name.substring(0, 4)).append("\n").append(name.substring(4, 8)).append("\n")
                        .append(name.substring(8, 12)).append("\n").append(name.substring(12)).toString();
            }
            // From 17 characters up only 15 are kept, as lines of 4, 4, 4 and 3 followed by "...";
            // a 20-character name loses its last 5 characters.
            return new StringBuilder(name.substring(0, 4)).append("\n").append(name.substring(4, 8)).append("\n")
                    .append(name.substring(8, 12)).append("\n").append(name.substring(12, 15)).append("...").toString();
        }
        return "";
    }

    /** 文字数に応じた文字スタイル */
    public static int labelStyle(String label) {
        // Chosen by length: under 4, exactly 4 and exactly 5 each get their own style. Null, empty
        // and names of 6 or more characters share the last style.
        if (!TextUtils.isEmpty(label)) {
            if (label.length() < 4) {
                return R.style.Style14049e;
            }
            if (label.length() == 4) {
                return R.style.Style14049f;
            }
            if (label.length() == 5) {
                return R.style.Style1404a0;
            }
        }
        return R.style.Style1404a1;
    }

    /**
     * スワップ表示用の判断ロジック
     */
    public static boolean isSwapEnabled() {
        // True only when the swap setting is on and the hour has reached the stored
        // PF_TIMER_SETTING_SWAP_HOUR on a service day running 4:00 to 27:59. Hours 0 to 3 count as
        // 24 to 27, so with a stored 16 the result is true from 16:00 through 3:59 and false from
        // 4:00 to 15:59.
        if (AppSettings.getBoolean2("PF_TIMER_SETTING_SWAP_ENABLED", false)) {
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if ((hour < 4 ? hour + 24 : hour) >= AppSettings.getInt(16, "PF_TIMER_SETTING_SWAP_HOUR")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void initViews() {
        contentLayoutId = R.layout.layout_0c0267;
    }

    @Override
    public final void showPreviousPage() {
        // Moves one page back; on the first page nothing changes.
        ViewPager pager = this.timerPager;
        int position = pager.getCurrentItem();
        if (position > 0) {
            position--;
            pager.setCurrentItem(position);
        }
    }

    /** 現在時刻以降の最初の列車の位置（なければ-1） */
    public final int findNearestIndex(TimeTable table, Calendar calendar) {
        // Returns the first non-dummy row departing strictly after the given time, or -1 for a
        // null or empty table or when every row has left.
        if (table != null && table.count > 0) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            int searchHour = 4;
            // In today's mode 0:00 to 3:59 is treated as 24:00 to 27:59, so 1:30 compares as 25:30
            // against the table hours.
            if (hour < 4 && !isNextDay) {
                hour += 24;
            }
            int index = 0;
            // 翌日分は始発（4時）から探す
            if (hour > 3 && isNextDay) {
                minute = 0;
            } else {
                // Today's mode, or next-day mode before 4:00, searches from the current hour and
                // minute; in next-day mode that hour is left unshifted, so 1:30 searches from hour
                // 1.
                searchHour = hour;
            }
            // Early exit compares hours only. If the search hour is before the first real row's
            // hour, that row is the answer. The first real row is 1 when checkValidStatus is false
            // and row 0 is a dummy, since the trimmed table opens with a dummy page; otherwise it
            // is 0.
            if (table.count > 0 && searchHour < ((Integer) table.hours.get(!TransitUtils.checkValidStatus() && ((Boolean) table.dummyFlags.get(0)).booleanValue() ? 1 : 0)).intValue()) {
                if (!TransitUtils.checkValidStatus() && (Boolean) table.dummyFlags.get(0)) {
                    return 1;
                }
                return 0;
            }
            // Skips dummies and every row at or before the time, so a train leaving this very
            // minute counts as gone. Example at 10:15 with rows 10:10, 10:15, 10:20: rows 0 and 1
            // are skipped and 2 is returned.
            while (index < table.count) {
                if ((Boolean) table.dummyFlags.get(index) || ((Integer) table.hours.get(index)).intValue() < searchHour
                        || ((Integer) table.hours.get(index)).intValue() == searchHour && ((Integer) table.minutes.get(index)).intValue() <= minute) {
                    index++;
                    continue;
                }
                return index;
            }
        }
        return -1;
    }

    @Override
    public final void showTrainDiagram(boolean swap) {
        // The pager position is used directly as a timeTable row, so pages and rows must stay
        // aligned, including the dummy pages of a trimmed table. Times are sent as
        // hour*100+minute, so 8:05 becomes 805 and 25:10 becomes 2510.
        int position = timerPager.getCurrentItem();
        Intent intent = new Intent(this, TrainDiagramResultActivity.class);
        intent.putExtra("savename", saveName);
        intent.putExtra("swap", swap);
        intent.putExtra("TrainType", timetableData.selectedIndex);
        int hourPart = ((Integer) this.timeTable.hours.get(position)).intValue() * 100;
        intent.putExtra("PlusSearchDiagramTime", ((Integer) this.timeTable.minutes.get(position)).intValue() + hourPart);
        int arriveHourPart = ((Integer) this.timeTable.arriveHours.get(position)).intValue() * 100;
        intent.putExtra("PlusSearchArriveTime", ((Integer) this.timeTable.arriveMinutes.get(position)).intValue() + arriveHourPart);
        int currentHourPart = ((Integer) this.timeTable.hours.get(position)).intValue() * 100;
        int currentTime = ((Integer) this.timeTable.minutes.get(position)).intValue() + currentHourPart;
        // MatchBefore and MatchAfter tell whether the neighbouring row leaves at the same time;
        // two trains both at 805 set the flag. The first page has no earlier row and the last page
        // no later row, so those flags stay false.
        int before = position - 1;
        boolean matchAfter = false;
        boolean matchBefore;
        if (before > -1) {
            int beforeHourPart = ((Integer) this.timeTable.hours.get(before)).intValue() * 100;
            if (currentTime == ((Integer) this.timeTable.minutes.get(before)).intValue() + beforeHourPart) {
                matchBefore = true;
            } else {
                matchBefore = false;
            }
        } else {
            matchBefore = false;
        }
        TimeTable table = this.timeTable;
        int count = table.count;
        int after = position + 1;
        if (count > after) {
            int afterHourPart = ((Integer) table.hours.get(after)).intValue() * 100;
            if (currentTime == ((Integer) this.timeTable.minutes.get(after)).intValue() + afterHourPart) {
                matchAfter = true;
            }
        }
        intent.putExtra("MatchBefore", matchBefore);
        intent.putExtra("MatchAfter", matchAfter);
        // With checkValidStatus false, the time of the nearest-train row stored in baseIndex is
        // sent as well, in the same hour*100+minute form.
        if (!TransitUtils.checkValidStatus()) {
            int baseHourPart = ((Integer) this.timeTable.hours.get(baseIndex)).intValue() * 100;
            intent.putExtra("PlusSearchBaseDiagramTime", ((Integer) this.timeTable.minutes.get(baseIndex)).intValue() + baseHourPart);
        }
        // The result arrives through the TaggedDispatcher registered on diagramLauncher.
        diagramLauncher.launch(intent);
    }

    @Override
    public final void onPageRefresh() {}

    @Override
    public final void showTrainTypeFilter(boolean swap) {
        // With fewer than two train types there is nothing to choose, so only a toast is shown.
        if (timetableData.filteredKindNames.length < 2) {
            Toast.makeText(context, R.string.text_13111d, Toast.LENGTH_LONG).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getString(R.string.text_1310b2));
        TimetableData data = timetableData;
        // The checked item is the filtered position of the saved train type. Item taps go to
        // ChoiceClickListener tag 2 and the positive button to tag 0, both with the swap flag. The
        // negative button has no listener and only closes the dialog.
        builder.setSingleChoiceItems(data.filteredKindNames, data.findFilteredIndex(data.selectedIndex), new ChoiceClickListener(this, swap, (byte) 2))
                .setPositiveButton(getString(R.string.text_130e80), new ChoiceClickListener(this, swap, (byte) 0))
                .setNegativeButton(getString(R.string.text_1302a9), null).show();
    }

    /** 駅名一覧の更新 */
    public final void refreshName(int favoriteId, boolean reverse) {
        // Rebuilds the section list from scratch. The title starts as a fixed string and keeps it
        // when no entry is found.
        String title = getString(R.string.text_1310d7);
        ViewGroup listLayout = (LinearLayout) findViewById(R.id.id_090e5b);
        listLayout.removeAllViews();
        View header = (LinearLayout) View.inflate(context, R.layout.layout_0c025f, null);
        View leftButton = (ImageButton) header.findViewById(R.id.id_090e4b);
        leftButton.setBackground(null);
        View swapButton = (ImageButton) header.findViewById(R.id.id_090e4c);
        swapButton.setBackground(null);
        leftButton.setOnClickListener(new TimerViewClickListener(this, (byte) 0));
        // The swap button carries !reverse, so each press asks for the direction opposite to the
        // one drawn now.
        swapButton.setOnClickListener(new ToggleClickListener(this, favoriteId, !reverse));
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT, 8388611 is Gravity.START and gravity 1 is
        // CENTER_HORIZONTAL; margins are in pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.setMargins(0, 16, 10, 0);
        params.gravity = 8388611;
        header.setLayoutParams(params);
        listLayout.addView(header);
        // Id 0 reads every row, any other id only the row with that _id. The first row becomes
        // favorite and its id is saved as the current entry. With no rows, favorite keeps its
        // earlier value and only the header is drawn.
        if (!(favorites = EventUtil.readAlarmTimers(getContentResolver(), this, favoriteId != 0 ? "_id=" + favoriteId : null)).isEmpty()) {
            AppSettings.saveInt((favorite = (ResultItem) favorites.get(0)).id, "TIMER_SETTING_FAVORITE");
        }
        ArrayList list = favorites;
        if (list != null && !list.isEmpty()) {
            // Forward order draws section 0 first, each cell naming the section's departure
            // station. The title joins the first departure and the last arrival with a separator
            // string.
            if (!reverse) {
                for (int i = 0; i < favorite.count; i++) {
                    if (i == 0) {
                        title = MetadataHelper.formatStationName(favorite.fromNames.get(i), true);
                    }
                    if (i == favorite.count - 1) {
                        title = ListUtils.appendStationName(new StringBuilder(title).append(getString(R.string.text_13114c)), true, favorite.toNames.get(i));
                    }
                    ResultItem item = favorite;
                    int id = item.id;
                    String from = item.fromNames.get(i);
                    String line = favorite.lineNames.get(i);
                    String to = favorite.toNames.get(i);
                    Objects.toString(favorite.directions.get(i));
                    View cell = (FrameLayout) View.inflate(context, R.layout.layout_0c0264, null);
                    TextView nameView = (TextView) cell.findViewById(R.id.id_090e53);
                    nameView.setText(wrapStationName(MetadataHelper.formatStationName(favorite.fromNames.get(i), true)));
                    nameView.setTextAppearance(labelStyle(MetadataHelper.formatStationName(favorite.fromNames.get(i), true)));
                    // Tags carry the section index. toggleDetail finds the detail view by the
                    // exact text "detail i", so these strings must keep that format.
                    nameView.setTag("name " + i);
                    nameView.setOnClickListener(new TimerStationClickListener(this, i, (byte) 0));
                    // The parity of the section index picks which view of each pair is hidden, so
                    // neighbouring cells alternate.
                    int side = i % 2;
                    ((TextView) cell.findViewById(side == 0 ? R.id.id_090e54 : R.id.id_090e56)).setVisibility(View.GONE);
                    ((TextView) cell.findViewById(side == 0 ? R.id.id_090e47 : R.id.id_090e48)).setVisibility(View.GONE);
                    View pager = (ViewPager) cell.findViewById(R.id.id_090e4a);
                    pager.setTag("detail " + i);
                    pager.setVisibility(View.GONE);
                    View detail = (LinearLayout) cell.findViewById(R.id.id_090e51);
                    detail.setTag("detail " + i);
                    detail.setVisibility(View.GONE);
                    LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(-1, -2);
                    cellParams.setMargins(10, 40, 10, 40);
                    cellParams.gravity = 1;
                    cell.setLayoutParams(cellParams);
                    listLayout.addView(cell);
                    // After the last section a terminal cell names the final arrival, with its own
                    // colour and background and no click listener. Its "nodetail" tags still
                    // contain "detail", so toggleDetail hides it but never matches it to open.
                    if (i == favorite.count - 1) {
                        // 終点駅
                        View lastCell = (FrameLayout) View.inflate(context, R.layout.layout_0c0264, null);
                        TextView lastNameView = (TextView) lastCell.findViewById(R.id.id_090e53);
                        lastNameView.setText(wrapStationName(MetadataHelper.formatStationName(favorite.toNames.get(i), true)));
                        lastNameView.setTextAppearance(labelStyle(MetadataHelper.formatStationName(favorite.toNames.get(i), true)));
                        lastNameView.setTextColor(AppSettings.getColor2(R.color.color_060436));
                        lastNameView.setBackgroundResource(R.drawable.image_080617);
                        lastNameView.setTag("noname " + i);
                        ((TextView) lastCell.findViewById(side == 0 ? R.id.id_090e56 : R.id.id_090e54)).setVisibility(View.GONE);
                        View lastPager = (ViewPager) lastCell.findViewById(R.id.id_090e4a);
                        lastPager.setTag("nodetail " + i);
                        lastPager.setVisibility(View.GONE);
                        View lastDetail = (LinearLayout) lastCell.findViewById(R.id.id_090e51);
                        lastDetail.setTag("nodetail " + i);
                        lastDetail.setVisibility(View.GONE);
                        LinearLayout.LayoutParams lastParams = new LinearLayout.LayoutParams(-1, -2);
                        lastParams.setMargins(10, 40, 10, 40);
                        lastParams.gravity = 1;
                        lastCell.setLayoutParams(lastParams);
                        listLayout.addView(lastCell);
                    }
                }
            } else {
                // Reverse order walks sections from last to first and names each by its arrival
                // station, where the reversed trip departs. Tags keep the section index, so the
                // top cell is tagged with count-1.
                for (int i = favorite.count - 1; i >= 0; i--) {
                    ResultItem lastItem = favorite;
                    if (i == lastItem.count - 1) {
                        title = MetadataHelper.formatStationName(lastItem.toNames.get(i), true);
                    }
                    if (i == 0) {
                        title = ListUtils.appendStationName(new StringBuilder(title).append(getString(R.string.text_13114c)), true, favorite.fromNames.get(i));
                    }
                    ResultItem item = favorite;
                    int id = item.id;
                    String from = item.fromNames.get(i);
                    String line = favorite.lineNames.get(i);
                    String to = favorite.toNames.get(i);
                    Objects.toString(favorite.directions.get(i));
                    View cell = (FrameLayout) View.inflate(context, R.layout.layout_0c0264, null);
                    TextView nameView = (TextView) cell.findViewById(R.id.id_090e53);
                    nameView.setText(wrapStationName(MetadataHelper.formatStationName(favorite.toNames.get(i), true)));
                    nameView.setTextAppearance(labelStyle(MetadataHelper.formatStationName(favorite.toNames.get(i), true)));
                    nameView.setTag("name " + i);
                    nameView.setOnClickListener(new TimerStationClickListener(this, i, (byte) 1));
                    int side = i % 2;
                    ((TextView) cell.findViewById(side == 0 ? R.id.id_090e54 : R.id.id_090e56)).setVisibility(View.GONE);
                    ((TextView) cell.findViewById(side == 0 ? R.id.id_090e47 : R.id.id_090e48)).setVisibility(View.GONE);
                    View pager = (ViewPager) cell.findViewById(R.id.id_090e4a);
                    pager.setTag("detail " + i);
                    pager.setVisibility(View.GONE);
                    View detail = (LinearLayout) cell.findViewById(R.id.id_090e51);
                    detail.setTag("detail " + i);
                    detail.setVisibility(View.GONE);
                    LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(-1, -2);
                    cellParams.setMargins(10, 40, 10, 40);
                    cellParams.gravity = 1;
                    cell.setLayoutParams(cellParams);
                    listLayout.addView(cell);
                    if (i == 0) {
                        // 終点駅（逆向きなので出発駅）
                        View lastCell = (FrameLayout) View.inflate(context, R.layout.layout_0c0264, null);
                        TextView lastNameView = (TextView) lastCell.findViewById(R.id.id_090e53);
                        lastNameView.setText(wrapStationName(MetadataHelper.formatStationName(favorite.fromNames.get(i), true)));
                        lastNameView.setTextAppearance(labelStyle(MetadataHelper.formatStationName(favorite.fromNames.get(i), true)));
                        lastNameView.setTextColor(AppSettings.getColor2(R.color.color_060436));
                        lastNameView.setBackgroundResource(R.drawable.image_080617);
                        lastNameView.setTag("noname " + i);
                        ((TextView) lastCell.findViewById(R.id.id_090e56)).setVisibility(View.GONE);
                        View lastPager = (ViewPager) lastCell.findViewById(R.id.id_090e4a);
                        lastPager.setTag("nodetail " + i);
                        lastPager.setVisibility(View.GONE);
                        View lastDetail = (LinearLayout) lastCell.findViewById(R.id.id_090e51);
                        lastDetail.setTag("nodetail " + i);
                        lastDetail.setVisibility(View.GONE);
                        LinearLayout.LayoutParams lastParams = new LinearLayout.LayoutParams(-1, -2);
                        lastParams.setMargins(10, 40, 10, 40);
                        lastParams.gravity = 1;
                        lastCell.setLayoutParams(lastParams);
                        listLayout.addView(lastCell);
                    }
                }
            }
        }
        // toolbar is assigned in initialize before its refreshName call; until then, or if it is
        // null, the title is not set.
        Toolbar bar = toolbar;
        if (bar != null) {
            bar.setTitle(title);
            setTitle(title);
        }
    }

    /** 詳細表示の切り替え */
    public final void toggleDetail(int index, boolean reverse) {
        // Opens the chosen section and hides every other one; tapping an open section only
        // collapses it. selectedIndex is updated even when the call only collapses.
        this.selectedIndex = index;
        ViewGroup listLayout = (LinearLayout) findViewById(R.id.id_090e5b);
        int childCount = listLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = listLayout.getChildAt(i);
            if (child instanceof FrameLayout) {
                ViewGroup cell = (FrameLayout) child;
                int cellChildCount = cell.getChildCount();
                for (int j = 0; j < cellChildCount; j++) {
                    View cellChild = cell.getChildAt(j);
                    if (cellChild instanceof LinearLayout) {
                        // Matching is by tag text. "detail N" with N equal to selectedIndex is the
                        // target; any other tag containing "detail" (other sections and the
                        // terminal's "nodetail") is hidden.
                        String tag = cellChild.getTag().toString();
                        if (tag.contains("detail")) {
                            if (tag.equals("detail " + this.selectedIndex)) {
                                // 0 is View.VISIBLE, so an open detail is closed and nothing is
                                // loaded.
                                if (cellChild.getVisibility() == 0) {
                                    cellChild.setVisibility(View.GONE);
                                } else if (favorites != null) {
                                    LinearLayout layout = (LinearLayout) cellChild;
                                    int layoutChildCount = layout.getChildCount();
                                    // The ViewPager inside this detail layout becomes timerPager,
                                    // which loadTimetable and the page methods then drive.
                                    for (int k = 0; k < layoutChildCount; k++) {
                                        View layoutChild = layout.getChildAt(k);
                                        if (layoutChild instanceof ViewPager) {
                                            timerPager = (ViewPager) layoutChild;
                                        }
                                    }
                                    this.saveName = buildSaveName(favorite, this.selectedIndex, reverse);
                                    HashMap indexes = TimerViewActivity.weatherIndexes;
                                    ResultItem item = favorite;
                                    // With no weather cached for the departure station, the bar is
                                    // cleared at once rather than keeping the previous section's
                                    // weather.
                                    if (!indexes.containsKey((!reverse ? item.fromNames : item.toNames).get(this.selectedIndex))) {
                                        weatherLayout.setBackgroundColor(AppSettings.getColor2(R.color.color_06044a));
                                        weatherText.setText("");
                                        weatherText.setVisibility(View.GONE);
                                    }
                                    String name = this.saveName;
                                    // No cached timetable for this saveName means a network fetch.
                                    // Request 76 is for forward and 77 for reverse; the result
                                    // arrives in handleResult. Otherwise the cache is loaded at
                                    // once.
                                    if (AppState.readCacheFile(StorageUtil.getBaseDir() + "timer/", "timer_diagram_success" + name) == null) {
                                        int direction = 1;
                                        // Request URL: the search base and system code,
                                        // "&c=31&p=0&ti=1", then &f= departure (arrival when
                                        // reversed), &r= line, &t= the other station, and &dir=
                                        // only when the section has a nonzero direction.
                                        StringBuilder builder = StringBuilderUtils.withSeparator(new StringBuilder(AppSettings.buildSearchUrl(true, true))
                                                .append(AppSettings.buildSystemCode()).append("&c=31&p=0&ti=1").toString(), "&f=");
                                        ResultItem fromItem = favorite;
                                        StringBuilder lineBuilder = StringBuilderUtils.withSeparator(StringUtils.appendTo((!reverse ? fromItem.fromNames : fromItem.toNames).get(this.selectedIndex),
                                                builder), "&r=");
                                        StringBuilder toBuilder = StringBuilderUtils.withSeparator(StringUtils.appendTo(favorite.lineNames.get(this.selectedIndex), lineBuilder),
                                                "&t=");
                                        ResultItem toItem = favorite;
                                        String url = StringUtils.appendTo((!reverse ? toItem.toNames : toItem.fromNames).get(this.selectedIndex), toBuilder);
                                        if (favorite.directions.get(this.selectedIndex).intValue() != 0) {
                                            StringBuilder directionBuilder = StringBuilderUtils.withSeparator(url, "&dir=");
                                            ResultItem directionItem = favorite;
                                            // The direction starts at 1: unreversed it takes the
                                            // stored value, reversed a stored 1 becomes 2 and
                                            // anything else stays 1, the same mapping
                                            // buildSaveName uses.
                                            if (!reverse) {
                                                direction = directionItem.directions.get(this.selectedIndex);
                                            } else if (directionItem.directions.get(this.selectedIndex).intValue() == 1) {
                                                direction = 2;
                                            }
                                            url = directionBuilder.append(direction).toString();
                                        }
                                        // The direction is remembered so handleResult can name the
                                        // right stations if an error dialog is shown.
                                        this.isReverse = reverse;
                                        // The running task is kept in the inherited httpTask
                                        // field; the cache name and departure station travel with
                                        // it.
                                        TicketTask diagramTask = httpTask = new TicketTask(this);
                                        Integer requestType = !reverse ? 76 : 77;
                                        String cacheName = this.saveName;
                                        ResultItem stationItem = favorite;
                                        diagramTask.execute(this, url, requestType, cacheName, (!reverse ? stationItem.fromNames : stationItem.toNames).get(this.selectedIndex));
                                        // detailLayout is set even though loading is deferred,
                                        // because handleResult's 138 and 141 branches call
                                        // loadTimetable, which ends by showing detailLayout.
                                        detailLayout = layout;
                                    } else {
                                        detailLayout = layout;
                                        // Cache hit: the timetable is loaded at once from the
                                        // saved file.
                                        loadTimetable(0, false, reverse);
                                    }
                                }
                            } else {
                                cellChild.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void searchRoute(int researchId, boolean reverse) {
        // Starts a full route search from the entry's first departure to its final arrival,
        // swapped when reversed; intermediate sections do not enter the query.
        this.isReverse = reverse;
        Integer requestType = 0;
        ResultItem fromItem = favorite;
        String from = !reverse ? fromItem.fromNames.get(0) : fromItem.toNames.get(fromItem.count - 1);
        ResultItem toItem = favorite;
        String to = !reverse ? toItem.toNames.get(toItem.count - 1) : toItem.fromNames.get(0);
        // isTrainOnly and zipanguEnabled are kept in fields because handleResult forwards them to
        // the next screen.
        isTrainOnly = AppSettings.isTrainOnlyRoute(from, to);
        String empty = "";
        zipanguEnabled = "";
        String stations = ListUtils.concat("&f=", MediaUtils.urlEncode(from), "&t=", MediaUtils.urlEncode(to));
        // Stored globally and forwarded as SEARCH_DATE when the result screen is opened from
        // handleResult.
        AppSettings.searchDate = "&bg=1";
        String options = SettingActivity.buildSearchParams(false, false, false, zipanguEnabled, false, false, "", "");
        int version = -1;
        try {
            // Parsing the literal always gives 61, which is at least 38, so srme is "&srme=3" on
            // every call.
            version = Integer.parseInt("61");
        } catch (Exception e) {}
        String srme = 38 <= version ? "&srme=3" : empty;
        // With requestType 0 the query starts "&c=10&p=0&srme=3&xpd=0", followed by the &f= and
        // &t= stations, "&bg=1" and the parameters from buildSearchParams.
        String query = ListUtils.concat(String.format(Locale.JAPAN, "%s%s%s%d", "&c=10&p=0", srme, "&xpd=", requestType), stations, "&bg=1", options);
        String url = AppSettings.buildSearchUrl(true, true).concat(query);
        // A positive researchId adds &splid= and logs a research event; every URL then ends with
        // &fromtimer=1.
        String researchUrl = researchId > 0 ? new StringBuilder(url).append("&splid=").append(researchId).toString() : url;
        Object[] params = new Object[3];
        String timerUrl = researchUrl.concat("&fromtimer=1");
        this.isReverse = reverse;
        TicketTask searchTask = httpTask = new TicketTask(this);
        params[0] = this;
        params[1] = timerUrl;
        params[2] = requestType;
        // Replies reach handleResult, where -30 opens station selection and a positive status
        // without its own branch opens the route result screen.
        searchTask.execute(params);
        if (researchId > 0) {
            MetadataHelper.logEventWithLabel("PlusSearch", "TimerNowResearch");
        }
    }

    /**
     * With pageOnly true only the pager page changes. Otherwise the timetable is reloaded from the
     * file named by saveName and the notes, weather and adapter are rebuilt. Both paths refresh
     * the countdown and show detailLayout.
     */
    public final void loadTimetable(int page, boolean pageOnly, boolean reverse) {
        if (!pageOnly) {
            String systemCode = SettingActivity.getAppVersionName();
            String name = this.saveName;
            TimetableData data = AppState.loadRouteMapFromFile(getApplicationContext(), systemCode, "61", name);
            timetableData = data;
            SearchState state = data.railInfo;
            int firstCount = state.pageSize;
            // Notes come in up to three groups (nodes, edges, results; counted by pageSize, total, selected). Each group gets a header line, entries within a
            // group are joined by single spaces, and groups are separated by a newline.
            if (state.pageSize + state.total + state.selected > 0) {
                String notes;
                if (firstCount > 0) {
                    Locale.getDefault();
                    notes = (getString(R.string.text_130fd3) + getString(R.string.text_1311fe) + getString(R.string.text_130fd4)).concat("\n");
                    int i = 0;
                    while (true) {
                        data = timetableData;
                        if (i >= data.railInfo.pageSize) {
                            break;
                        }
                        Locale.getDefault();
                        notes = StringUtils.concat(notes, i > 0 ? " " : "", ((SearchNotice) timetableData.railInfo.nodes.get(i)).text);
                        i++;
                    }
                } else {
                    notes = "";
                }
                // The newline before the second and third headings is added only when text already
                // exists, so a lone group starts directly with its heading.
                if (data.railInfo.total > 0) {
                    Locale.getDefault();
                    notes = notes + StringUtils.concat(TextUtils.isEmpty(notes) ? "" : "\n",
                            getString(R.string.text_130fd3) + getString(R.string.text_130ea3) + getString(R.string.text_130fd4), "\n");
                    int i = 0;
                    while (true) {
                        data = timetableData;
                        if (i >= data.railInfo.total) {
                            break;
                        }
                        Locale.getDefault();
                        notes = StringUtils.concat(notes, i > 0 ? " " : "", ((SearchNotice) timetableData.railInfo.edges.get(i)).text);
                        i++;
                    }
                }
                if (data.railInfo.selected > 0) {
                    Locale.getDefault();
                    notes = notes + StringUtils.concat(TextUtils.isEmpty(notes) ? "" : "\n", getString(R.string.text_130fd5), "\n");
                    for (int i = 0; i < timetableData.railInfo.selected; i++) {
                        Locale.getDefault();
                        notes = StringUtils.concat(notes, i > 0 ? " " : "", ((SearchNotice) timetableData.railInfo.results.get(i)).text);
                    }
                }
                ((TextView) findViewById(R.id.id_090e58)).setText(notes);
                findViewById(R.id.id_090e58).setOnClickListener(new TimerViewClickListener(this, (byte) 1));
                findViewById(R.id.id_090e58).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.id_090e58).setVisibility(View.GONE);
            }
            // The chosen train type is restored from the int stored under saveName, so each
            // section keeps its own choice.
            timetableData.selectedIndex = AppSettings.getInt(-1, this.saveName);
            // isNextDay is cleared first so that findNearestIndex searches today's timetable in
            // today's mode.
            this.isNextDay = false;
            TimetableData today = timetableData;
            this.timeTable = new TimeTable(today, 0);
            Calendar now = Calendar.getInstance();
            int index = findNearestIndex(this.timeTable, now);
            if (index == -1) {
                // 本日の列車がなければ翌日分
                this.isNextDay = true;
                TimetableData tomorrow = timetableData;
                this.timeTable = new TimeTable(tomorrow, 1);
                // The date moves forward, but findNearestIndex reads only hour and minute; it is
                // isNextDay that makes the search start from 4:00 once the hour is 4 or later.
                now.set(Calendar.DATE, now.get(Calendar.DATE) + 1);
                index = findNearestIndex(this.timeTable, now);
            }
            if (!TransitUtils.checkValidStatus()) {
                // プラス会員以外は直近の前後1本のみ（両端にダミーページ）
                TimeTable table = this.timeTable;
                // The trimmed table holds up to five rows: a dummy copy of the nearest train, the
                // previous train when index is at least 2, the nearest train, the following train
                // when there is one, and a second dummy copy. Example: index 5 at 10:20 with
                // neighbours 10:10 and 10:30 gives rows dummy, 10:10, 10:20, 10:30, dummy, and
                // indexMap dummy1 to 0, "1010" to 1, "1020" to 2, "1030" to 3, dummy2 to 4.
                if (index > -1) {
                    if (table.count > 1) {
                        ArrayList hours = new ArrayList<>();
                        ArrayList minutes = new ArrayList<>();
                        ArrayList trainTypes = new ArrayList<>();
                        ArrayList destinations = new ArrayList<>();
                        ArrayList lineIds = new ArrayList<>();
                        ArrayList platforms = new ArrayList<>();
                        ArrayList arriveHours = new ArrayList<>();
                        ArrayList arriveMinutes = new ArrayList<>();
                        ArrayList trainIds = new ArrayList<>();
                        ArrayList dummyFlags = new ArrayList<>();
                        HashMap indexMap = new HashMap<>();
                        hours.add((Integer) table.hours.get(index));
                        minutes.add((Integer) table.minutes.get(index));
                        trainTypes.add((Integer) table.trainTypes.get(index));
                        destinations.add((Integer) table.destinations.get(index));
                        lineIds.add((Integer) table.lineIds.get(index));
                        platforms.add((Integer) table.platforms.get(index));
                        arriveHours.add((Integer) table.arriveHours.get(index));
                        arriveMinutes.add((Integer) table.arriveMinutes.get(index));
                        trainIds.add((Integer) table.trainIds.get(index));
                        Boolean dummy = Boolean.TRUE;
                        dummyFlags.add(dummy);
                        indexMap.put("dummy1", 0);
                        int next;
                        // At index 0 or 1 no previous row is added, next becomes 1, and the table
                        // has four rows with dummy2 at 3 when a following row exists.
                        if (index > 1) {
                            ArrayList sourceHours = table.hours;
                            Object[] args = new Object[2];
                            int previous = index - 1;
                            hours.add((Integer) sourceHours.get(previous));
                            minutes.add((Integer) table.minutes.get(previous));
                            trainTypes.add((Integer) table.trainTypes.get(previous));
                            destinations.add((Integer) table.destinations.get(previous));
                            lineIds.add((Integer) table.lineIds.get(previous));
                            platforms.add((Integer) table.platforms.get(previous));
                            arriveHours.add((Integer) table.arriveHours.get(previous));
                            arriveMinutes.add((Integer) table.arriveMinutes.get(previous));
                            trainIds.add((Integer) table.trainIds.get(previous));
                            dummyFlags.add(Boolean.FALSE);
                            Locale locale = Locale.JAPAN;
                            args[0] = table.hours.get(previous);
                            args[1] = table.minutes.get(previous);
                            indexMap.put(String.format(locale, "%02d%02d", args), 1);
                            next = 2;
                        } else {
                            next = 1;
                        }
                        hours.add((Integer) table.hours.get(index));
                        minutes.add((Integer) table.minutes.get(index));
                        trainTypes.add((Integer) table.trainTypes.get(index));
                        destinations.add((Integer) table.destinations.get(index));
                        lineIds.add((Integer) table.lineIds.get(index));
                        platforms.add((Integer) table.platforms.get(index));
                        arriveHours.add((Integer) table.arriveHours.get(index));
                        arriveMinutes.add((Integer) table.arriveMinutes.get(index));
                        trainIds.add((Integer) table.trainIds.get(index));
                        Boolean real = Boolean.FALSE;
                        dummyFlags.add(real);
                        Locale locale = Locale.JAPAN;
                        // indexMap keys are zero-padded HHMM, so 9:05 becomes "0905".
                        String key = String.format(locale, "%02d%02d", table.hours.get(index), table.minutes.get(index));
                        int last = next + 1;
                        indexMap.put(key, next);
                        if (index < table.count - 1) {
                            ArrayList sourceHours = table.hours;
                            Object[] args = new Object[2];
                            int following = index + 1;
                            hours.add((Integer) sourceHours.get(following));
                            minutes.add((Integer) table.minutes.get(following));
                            trainTypes.add((Integer) table.trainTypes.get(following));
                            destinations.add((Integer) table.destinations.get(following));
                            lineIds.add((Integer) table.lineIds.get(following));
                            platforms.add((Integer) table.platforms.get(following));
                            arriveHours.add((Integer) table.arriveHours.get(following));
                            arriveMinutes.add((Integer) table.arriveMinutes.get(following));
                            trainIds.add((Integer) table.trainIds.get(following));
                            dummyFlags.add(real);
                            args[0] = table.hours.get(following);
                            args[1] = table.minutes.get(following);
                            indexMap.put(String.format(locale, "%02d%02d", args), last);
                            last = next + 2;
                        }
                        hours.add((Integer) table.hours.get(index));
                        minutes.add((Integer) table.minutes.get(index));
                        trainTypes.add((Integer) table.trainTypes.get(index));
                        destinations.add((Integer) table.destinations.get(index));
                        lineIds.add((Integer) table.lineIds.get(index));
                        platforms.add((Integer) table.platforms.get(index));
                        arriveHours.add((Integer) table.arriveHours.get(index));
                        arriveMinutes.add((Integer) table.arriveMinutes.get(index));
                        trainIds.add((Integer) table.trainIds.get(index));
                        dummyFlags.add(dummy);
                        indexMap.put("dummy2", last);
                        // count and every list are replaced, so from here the table describes only
                        // the trimmed pages and the pager's pages match its rows one to one.
                        table.count = hours.size();
                        table.hours.clear();
                        table.minutes.clear();
                        table.trainTypes.clear();
                        table.destinations.clear();
                        table.lineIds.clear();
                        table.platforms.clear();
                        table.arriveHours.clear();
                        table.arriveMinutes.clear();
                        table.trainIds.clear();
                        table.dummyFlags.clear();
                        table.indexMap.clear();
                        table.hours = new ArrayList<>();
                        table.minutes = new ArrayList<>();
                        table.trainTypes = new ArrayList<>();
                        table.destinations = new ArrayList<>();
                        table.lineIds = new ArrayList<>();
                        table.platforms = new ArrayList<>();
                        table.arriveHours = new ArrayList<>();
                        table.arriveMinutes = new ArrayList<>();
                        table.trainIds = new ArrayList<>();
                        table.dummyFlags = new ArrayList<>();
                        new HashMap<>();
                        table.hours = hours;
                        table.minutes = minutes;
                        table.trainTypes = trainTypes;
                        table.destinations = destinations;
                        table.lineIds = lineIds;
                        table.platforms = platforms;
                        table.arriveHours = arriveHours;
                        table.arriveMinutes = arriveMinutes;
                        table.trainIds = trainIds;
                        table.dummyFlags = dummyFlags;
                        table.indexMap = indexMap;
                    }
                }
                // Searching the trimmed table skips both dummies; with the 10:20 example and now
                // at 10:15 this returns 2, saved as baseIndex. Without trimming (index -1 or one
                // row) the untrimmed result is stored.
                index = findNearestIndex(this.timeTable, now);
                this.baseIndex = index;
            }
            HashMap indexes = TimerViewActivity.weatherIndexes;
            ResultItem stationItem = favorite;
            // Weather cached for the departure station is drawn at once as station, " - ", weather
            // name and temperature with a unit sign. Otherwise a request goes out with the
            // station's latitude and longitude, type 78 forward or 79 reversed.
            if (indexes.containsKey((!reverse ? stationItem.fromNames : stationItem.toNames).get(this.selectedIndex))) {
                ImageView iconView = new ImageView(this);
                HashMap iconIndexes = TimerViewActivity.weatherIndexes;
                ResultItem iconItem = favorite;
                int iconIndex = (Integer) iconIndexes.get((!reverse ? iconItem.fromNames : iconItem.toNames).get(this.selectedIndex));
                ImageLoader.loadInto(getString(weatherIcons[iconIndex]), -1, iconView, new ImageHolder(0, new ImageHolder.Screen(weatherLayout), iconView), false);
                TextView textView = weatherText;
                ResultItem nameItem = favorite;
                String station = MetadataHelper.formatStationName(!reverse ? nameItem.fromNames.get(this.selectedIndex) : nameItem.toNames.get(this.selectedIndex), true);
                StringBuilder builder = new StringBuilder(station).append("  -  ");
                HashMap nameIndexes = TimerViewActivity.weatherIndexes;
                ResultItem weatherItem = favorite;
                int weatherIndex = (Integer) nameIndexes.get((!reverse ? weatherItem.fromNames : weatherItem.toNames).get(this.selectedIndex));
                StringBuilder weatherBuilder = builder.append(weatherNames[weatherIndex]).append("  ");
                HashMap temperatureMap = TimerViewActivity.temperatures;
                ResultItem temperatureItem = favorite;
                textView.setText(weatherBuilder.append(temperatureMap.get((!reverse ? temperatureItem.fromNames : temperatureItem.toNames).get(this.selectedIndex))).append("\u2103").toString());
                weatherText.setVisibility(View.VISIBLE);
            } else {
                weatherLayout.setBackgroundColor(AppSettings.getColor2(R.color.color_06044a));
                this.isReverse = reverse;
                TicketTask weatherTask = httpTask = new TicketTask(this);
                Integer requestType = !reverse ? 78 : 79;
                ResultItem requestItem = favorite;
                Object station = (!reverse ? requestItem.fromNames : requestItem.toNames).get(this.selectedIndex);
                ResultItem latitudeItem = favorite;
                Integer latitude = (!reverse ? latitudeItem.fromLatitudes : latitudeItem.toLatitudes).get(this.selectedIndex);
                ResultItem longitudeItem = favorite;
                weatherTask.execute(this, "", requestType, station, latitude, (!reverse ? longitudeItem.fromLongitudes : longitudeItem.toLongitudes).get(this.selectedIndex));
            }
            TimetableData adapterData = timetableData;
            TimeTable adapterTable = this.timeTable;
            // With a next train the adapter starts at 0, copies isNextDay, gets a page-change
            // listener and the pager jumps to that row. With none, startIndex is -1, isNextDay
            // false, no listener is added and the current item is left where setAdapter puts it.
            if (index > -1) {
                ResultItem adapterItem = favorite;
                int section = this.selectedIndex;
                boolean nextDay = this.isNextDay;
                TimerPagerAdapter adapter = new TimerPagerAdapter();
                adapter.primaryItem = null;
                adapter.textBuilder = new SpannableStringBuilder();
                adapter.timeTable = null;
                adapter.pageViews = null;
                adapter.pageTimes = null;
                adapter.expanded = false;
                adapter.isNextDay = false;
                adapter.startIndex = 0;
                adapter.activity = this;
                adapter.inflater = (LayoutInflater) getSystemService("layout_inflater");
                adapter.timeTable = adapterTable;
                adapter.timetableData = adapterData;
                adapter.swap = reverse;
                adapter.resultItem = adapterItem;
                adapter.sectionIndex = section;
                adapter.startIndex = 0;
                adapter.pageViews = new SparseArray<>();
                adapter.pageTimes = new SparseArray<>();
                adapter.isNextDay = nextDay;
                pagerAdapter = adapter;
                adapter.listener = this;
                timerPager.setAdapter(adapter);
                timerPager.clearOnPageChangeListeners();
                timerPager.addOnPageChangeListener(new TimerPageCallback());
                timerPager.setCurrentItem(index);
            } else {
                ResultItem adapterItem = favorite;
                int section = this.selectedIndex;
                TimerPagerAdapter adapter = new TimerPagerAdapter();
                adapter.primaryItem = null;
                adapter.textBuilder = new SpannableStringBuilder();
                adapter.timeTable = null;
                adapter.pageViews = null;
                adapter.pageTimes = null;
                adapter.expanded = false;
                adapter.isNextDay = false;
                adapter.startIndex = 0;
                adapter.activity = this;
                adapter.inflater = (LayoutInflater) getSystemService("layout_inflater");
                adapter.timeTable = adapterTable;
                adapter.timetableData = adapterData;
                adapter.swap = reverse;
                adapter.resultItem = adapterItem;
                adapter.sectionIndex = section;
                adapter.startIndex = -1;
                adapter.pageViews = new SparseArray<>();
                adapter.pageTimes = new SparseArray<>();
                adapter.isNextDay = false;
                pagerAdapter = adapter;
                adapter.listener = this;
                timerPager.setAdapter(adapter);
            }
            timerPager.setVisibility(View.VISIBLE);
        } else {
            // pageOnly: jump to the given page without reloading anything.
            timerPager.setCurrentItem(page);
        }
        // Filled in right after binding; pages the adapter has not yet stored are skipped inside
        // updateCountdown.
        updateCountdown();
        detailLayout.setVisibility(View.VISIBLE);
    }

    public final void showLineChoiceDialog(boolean reverse) {
        // Does nothing when AppState.routeOptions is null. The title names the selected section's
        // line and its departure and arrival stations. No item is checked, and a tap goes to
        // ChoiceClickListener tag 1 with the direction flag.
        if (AppState.routeOptions != null) {
            new AlertDialog.Builder(this)
                    .setTitle(favorite.lineNames.get(selectedIndex) + " " + MetadataHelper.formatStationName(favorite.fromNames.get(selectedIndex), true) + getString(R.string.text_13114c)
                    + MetadataHelper.formatStationName(favorite.toNames.get(selectedIndex), true) + getString(R.string.text_1310c7))
                    .setSingleChoiceItems(AppState.routeOptions.labels, -1, new ChoiceClickListener(this, reverse, (byte) 1))
                    .setNegativeButton(getString(R.string.text_1302a9), null).show();
        }
    }

    @Override
    public final void showNextPage() {
        // Moves one page on unless the pager already shows the adapter's last page.
        if (this.timerPager.getCurrentItem() < pagerAdapter.getCount() - 1) {
            ViewPager pager = this.timerPager;
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }
    }

    public final void initialize(Intent intent) {
        // Runs on creation and on every new intent, rebuilding the list and reopening section 0.
        // The id starts from the saved TIMER_SETTING_FAVORITE value, and an "id" extra overrides
        // it and is saved.
        int favoriteId = AppSettings.getInt(0, "TIMER_SETTING_FAVORITE");
        // A null argument comes from onCreate, which reads the activity's own intent.
        BaseBundle extras = (intent == null ? getIntent() : intent).getExtras();
        setSupportActionBar(toolbar = (Toolbar) findViewById(R.id.id_090e6e));
        // Failures while setting up the action bar and toolbar colour are caught and ignored, so
        // the screen still builds.
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        } catch (Exception e) {}
        try {
            findViewById(R.id.id_090e6e).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception e) {}
        // On tablets the toolbar is hidden, but the field still holds it, so refreshName keeps
        // setting its title.
        if (DeviceUtils.isTablet()) {
            View view = toolbar;
            if (view != null) {
                try {
                    view.setVisibility(View.GONE);
                } catch (Exception e) {}
            }
        }
        handler = new Handler(Looper.getMainLooper());
        if (extras != null && extras.containsKey("id")) {
            favoriteId = extras.getInt("id");
            AppSettings.saveInt(favoriteId, "TIMER_SETTING_FAVORITE");
        }
        Cursor cursor = EventUtil.queryTimers(getContentResolver(), "_id=" + favoriteId);
        // With checkValidStatus false the requested id is dropped and the first row of the whole
        // table is used; an _id that does not parse leaves -1.
        if (!TransitUtils.checkValidStatus()) {
            // プラス会員以外は先頭の登録のみ
            if (cursor != null) {
                cursor.close();
            }
            cursor = EventUtil.queryTimers(getContentResolver(), null);
            cursor.moveToFirst();
            String idText = cursor.getString(cursor.getColumnIndexOrThrow("_id"));
            favoriteId = -1;
            try {
                favoriteId = Integer.parseInt(idText);
            } catch (Exception e) {}
        }
        // An empty result for the chosen id turns into id 0, which makes refreshName read all rows
        // and take the first.
        boolean missing = cursor != null && cursor.getCount() == 0;
        if (cursor != null) {
            cursor.close();
        }
        // Order matters: refreshName sets favorite and builds the cells, the weather maps and
        // views are set next, and only then does toggleDetail open section 0 using all of them.
        refreshName(missing ? 0 : favoriteId, isSwapEnabled());
        // cleanDirectory is applied to the same timer/ folder that toggleDetail checks for a
        // cached timetable, before that check. The weather maps are emptied as well, so each
        // station's weather is looked up again.
        AppState.cleanDirectory(new File(StorageUtil.getBaseDir() + "timer/"));
        weatherIndexes = new HashMap<>();
        temperatures = new HashMap<>();
        (weatherLayout = (LinearLayout) findViewById(R.id.id_090e5a)).setBackgroundColor(AppSettings.getColor2(R.color.color_06044a));
        weatherText = (TextView) findViewById(R.id.id_090e46);
        toggleDetail(0, isSwapEnabled());
    }

    @Override
    public final void onPageOpened() {
        // The shown departure is kept for the timer widget (station, line, service day moved as
        // updateCountdown does, HHmm, the page's train text), which is then asked to update.
        TimerPagerAdapter adapter = pagerAdapter;
        Calendar departure = (Calendar) ((Calendar) adapter.pageTimes.get(timerPager.getCurrentItem())).clone();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // At 1:00 in today's mode the stored departure moves back one day, at 10:00 in next-day
        // mode forward one day; in the other two cases it is kept.
        departure.add(Calendar.DATE, hour < 4 && !isNextDay ? -1 : hour > 3 && isNextDay ? 1 : 0);
        AppSettings.saveString("timer_widget_station", MetadataHelper.formatStationName((!adapter.swap ? favorite.fromNames : favorite.toNames).get(selectedIndex), true));
        AppSettings.saveString("timer_widget_rosen", favorite.lineNames.get(selectedIndex));
        // The date is stored as an int of four-digit year, two-digit month and two-digit day; the
        // time as hour*100+minute, so 7:05 becomes 705.
        AppSettings.saveInt(Integer.parseInt(String.format(Locale.JAPAN, "%tY%<tm%<td", departure)), "timer_widget_date");
        AppSettings.saveInt(departure.get(Calendar.HOUR_OF_DAY) * 100 + departure.get(Calendar.MINUTE), "timer_widget_time");
        AppSettings.saveString("timer_widget_display_time", ((TextView) ((View) adapter.pageViews.get(timerPager.getCurrentItem())).findViewById(jp.co.draralor.nrkj.R.id.timer_page_train)).getText().toString());
        // The broadcast is addressed only to the timer widget provider class.
        sendBroadcast(new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(this, jp.co.draralor.nrkj.appwidget.TimerWidgetProvider.class));
    }

    /** 表示中と前後のページの残り時間表示を更新 */
    public final void updateCountdown() {
        // Does nothing until loadTimetable has set the pager, adapter, data and a non-empty table.
        // At most three pages are updated, the shown one and its neighbours, and any page whose
        // view or departure time the adapter has not stored is skipped.
        ViewPager pager = this.timerPager;
        if (pager != null && pagerAdapter != null && timetableData != null) {
            TimeTable table = this.timeTable;
            if (table != null && table.count > 0) {
                int current = pager.getCurrentItem();
                Calendar now = Calendar.getInstance();
                for (int i = 0; i < 3; i++) {
                    int position;
                    if (i == 0) {
                        if (current > 0) {
                            position = current - 1;
                        } else {
                            position = -1;
                        }
                    } else if (i == 1) {
                        position = current;
                    } else if (i == 2 && current < this.timeTable.count - 1) {
                        position = current + 1;
                    } else {
                        position = -1;
                    }
                    if (position != -1) {
                        SparseArray views = pagerAdapter.pageViews;
                        Calendar departure = null;
                        View page;
                        if (views != null) {
                            page = (View) views.get(position);
                        } else {
                            page = null;
                        }
                        SparseArray times = pagerAdapter.pageTimes;
                        if (times != null) {
                            departure = (Calendar) times.get(position);
                        }
                        if (page != null && departure != null) {
                            long nowMillis = now.getTimeInMillis();
                            // Both times are put on one service day: in today's mode before 4:00
                            // now moves a day ahead, and in next-day mode from 4:00 the departure
                            // moves a day ahead.
                            if (now.get(Calendar.HOUR_OF_DAY) < 4 && !isNextDay) {
                                nowMillis += 86400000L;
                            }
                            long departureMillis = departure.getTimeInMillis();
                            if (now.get(Calendar.HOUR_OF_DAY) > 3 && isNextDay) {
                                departureMillis += 86400000L;
                            }
                            // Seconds left, split by integer division. Java division truncates
                            // toward zero, so for a negative total every part has the same sign
                            // and is then negated. Example: 3725 gives 1 h 2 min 5 s; -125 gives
                            // 0, -2, -5, shown as 2 min 5 s in the departed colour.
                            int remaining = (int) ((departureMillis - nowMillis) / 1000L);
                            int hours = remaining / 3600;
                            int rest = remaining - hours * 3600;
                            int minutes = rest / 60;
                            int seconds = rest - minutes * 60;
                            if (remaining < 0) {
                                hours *= -1;
                                minutes *= -1;
                                seconds *= -1;
                            }
                            int days;
                            // Hours above 23 become days: 90000 seconds gives 25 hours, shown as 1
                            // day and 1 hour.
                            if (hours > 23) {
                                days = hours / 24;
                                hours %= 24;
                            } else {
                                days = 0;
                            }
                            TextView daysView = (TextView) page.findViewById(R.id.id_090e30);
                            TextView hoursView = (TextView) page.findViewById(R.id.id_090e33);
                            TextView minutesView = (TextView) page.findViewById(R.id.id_090e36);
                            TextView secondsView = (TextView) page.findViewById(R.id.id_090e41);
                            TextView daysUnitView = (TextView) page.findViewById(R.id.id_090e31);
                            TextView hoursUnitView = (TextView) page.findViewById(R.id.id_090e34);
                            TextView minutesUnitView = (TextView) page.findViewById(R.id.id_090e37);
                            TextView secondsUnitView = (TextView) page.findViewById(R.id.id_090e42);
                            TextView departedView = (TextView) page.findViewById(R.id.id_090e43);
                            Locale locale = Locale.JAPAN;
                            daysView.setText(String.format(locale, "%d", Integer.valueOf(days)));
                            hoursView.setText(String.format(locale, "%d", Integer.valueOf(hours)));
                            minutesView.setText(String.format(locale, "%d", Integer.valueOf(minutes)));
                            secondsView.setText(String.format(locale, "%d", Integer.valueOf(seconds)));
                            int departedColor = R.color.color_060440;
                            // Digits and units switch to the second colour once the train has
                            // left, that is when remaining is negative.
                            daysView.setTextColor(AppSettings.getColor2(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                            hoursView.setTextColor(AppSettings.getColor2(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                            minutesView.setTextColor(AppSettings.getColor2(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                            secondsView.setTextColor(AppSettings.getColor2(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                            daysUnitView.setTextColor(AppSettings.getColor2(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                            hoursUnitView.setTextColor(AppSettings.getColor2(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                            minutesUnitView.setTextColor(AppSettings.getColor2(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                            secondsUnitView.setTextColor(AppSettings.getColor2(remaining < 0 ? R.color.color_060437 : R.color.color_060440));
                            if (remaining < 0) {
                                departedColor = R.color.color_060437;
                            }
                            departedView.setTextColor(AppSettings.getColor2(departedColor));
                            int departedVisibility = 8;
                            // Zero minutes, hours or days are hidden with their unit while seconds
                            // always show; 8 and 0 are GONE and VISIBLE, so the departed label
                            // appears only for negative time.
                            if (minutes == 0) {
                                minutesView.setVisibility(View.GONE);
                                minutesUnitView.setVisibility(View.GONE);
                            } else {
                                minutesView.setVisibility(View.VISIBLE);
                                minutesUnitView.setVisibility(View.VISIBLE);
                            }
                            if (hours == 0) {
                                hoursView.setVisibility(View.GONE);
                                hoursUnitView.setVisibility(View.GONE);
                            } else {
                                hoursView.setVisibility(View.VISIBLE);
                                hoursUnitView.setVisibility(View.VISIBLE);
                            }
                            if (days == 0) {
                                daysView.setVisibility(View.GONE);
                                daysUnitView.setVisibility(View.GONE);
                            } else {
                                daysView.setVisibility(View.VISIBLE);
                                daysUnitView.setVisibility(View.VISIBLE);
                            }
                            if (remaining < 0) {
                                departedVisibility = 0;
                            }
                            departedView.setVisibility(departedVisibility);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // All setup lives in initialize, which onNewIntent reuses.
        initialize(null);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_0e002c, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent, for example with another "id" extra, rebuilds the whole screen; it is
        // passed in because initialize reads extras from its argument.
        initialize(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen. The settings item opens TimerSettingActivity and the item is
        // still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.id_0901d2) {
            startActivity(new Intent(this, TimerSettingActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        // Stops the one-second refresh while paused; the field is cleared so onResume creates a
        // fresh Timer.
        Timer timer = this.refreshTimer;
        if (timer != null) {
            timer.cancel();
            this.refreshTimer = null;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        // With no saved entries left the screen closes. super.onResume still runs first, because
        // Android requires the superclass call.
        if (EventUtil.countRows(getContentResolver()) == 0) {
            super.onResume();
            finish();
            return;
        }
        // If the shown entry was deleted elsewhere, the list is rebuilt from the saved id, or from
        // the first row when that is gone too, and section 0 is reopened. While favorite is null
        // no check is made.
        ResultItem item = favorite;
        if (item != null) {
            int id = item.id;
            Cursor cursor = EventUtil.queryTimers(getContentResolver(), "_id=" + id);
            boolean gone = cursor != null && cursor.getCount() == 0;
            if (cursor != null) {
                cursor.close();
            }
            if (gone) {
                // 表示中の登録が削除されていれば保存済みの登録に切り替える
                int savedId = AppSettings.getInt(0, "TIMER_SETTING_FAVORITE");
                Cursor savedCursor = EventUtil.queryTimers(getContentResolver(), "_id=" + savedId);
                boolean savedGone = savedCursor != null && savedCursor.getCount() == 0;
                if (savedCursor != null) {
                    savedCursor.close();
                }
                if (savedGone) {
                    refreshName(0, isSwapEnabled());
                } else {
                    refreshName(savedId, isSwapEnabled());
                }
                toggleDetail(0, isSwapEnabled());
            }
        }
        // Schedules TimerNotifyTask tag 6 at once and then every 1000 ms; java.util.Timer runs it
        // on its own thread.
        if (refreshTimer == null) {
            (refreshTimer = new Timer()).schedule(new TimerNotifyTask(this, (byte) 6), 0L, 1000L);
        }
        super.onResume();
    }

    @Override
    public final void onPlusGuideRequested() {
        TransitUtils.openPlusGuide(22, this);
    }

    @Override
    public final void onPageClosed() {}

    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object result) {
        // Dispatches on the integer status. -11000 shows the base alert and -30 opens station
        // selection. 138 and 141 load the timetable forward and reversed, 146 and 147 offer the
        // line choice forward and reversed, and 142 and 143 draw weather for the departure and
        // arrival station. 144 does nothing, any other positive value opens the route result, and
        // zero or other negatives show an error.
        int status = (Integer) result;
        if (status == -11000) {
            showAlertDialog(this);
            return;
        }
        if (status != -30) {
            if (status != 138) {
                if (status != 146) {
                    if (status != 147) {
                        String[] names = weatherNames;
                        int[] icons = weatherIcons;
                        switch (status) {
                            case 141:
                                loadTimetable(0, false, true);
                                return;
                            case 142:
                                // Drawn only when the map holds the station; otherwise the bar
                                // keeps the background reset by loadTimetable.
                                if (weatherIndexes.containsKey(favorite.fromNames.get(selectedIndex))) {
                                    ImageView view = new ImageView(this);
                                    ImageLoader.loadInto(getString(icons[((Integer) weatherIndexes.get(favorite.fromNames.get(selectedIndex))).intValue()]), -1, view, new ImageHolder(1, new ImageHolder.Screen(weatherLayout), view), false);
                                    weatherText.setText(String.format("%s  -  %s  %s\u2103", MetadataHelper.formatStationName(favorite.fromNames.get(selectedIndex), true),
                                            names[((Integer) weatherIndexes.get(favorite.fromNames.get(selectedIndex))).intValue()], temperatures.get(favorite.fromNames.get(selectedIndex))));
                                    weatherText.setVisibility(View.VISIBLE);
                                }
                                break;
                            case 143:
                                if (weatherIndexes.containsKey(favorite.toNames.get(selectedIndex))) {
                                    ImageView view = new ImageView(this);
                                    ImageLoader.loadInto(getString(icons[((Integer) weatherIndexes.get(favorite.toNames.get(selectedIndex))).intValue()]), -1, view, new ImageHolder(2, new ImageHolder.Screen(weatherLayout), view), false);
                                    weatherText.setText(String.format("%s  -  %s  %s\u2103", MetadataHelper.formatStationName(favorite.toNames.get(selectedIndex), true),
                                            names[((Integer) weatherIndexes.get(favorite.toNames.get(selectedIndex))).intValue()], temperatures.get(favorite.toNames.get(selectedIndex))));
                                    weatherText.setVisibility(View.VISIBLE);
                                    return;
                                }
                                break;
                            case 144:
                                break;
                            default:
                                {
                                    // Forwards the flags kept by searchRoute, with the date string
                                    // stored globally in AppSettings.searchDate.
                                    if (status > 0) {
                                        Intent intent = new Intent(this, RouteSearchResultActivity.class);
                                        intent.putExtra("SEISHUN18_ENABLED", false);
                                        intent.putExtra("ZIPANGU_ENABLED", zipanguEnabled);
                                        intent.putExtra("BUSONLY_ENABLED", false);
                                        intent.putExtra("STATE_TRAINONLY", isTrainOnly);
                                        intent.putExtra("SEARCH_DATE", AppSettings.searchDate);
                                        intent.setFlags(4194304);
                                        startActivity(intent);
                                        return;
                                    }
                                    String message = SessionState.getAlertTextOrNull();
                                    if (message != null) {
                                        // One particular alert text gets a dialog naming the
                                        // trip's first and last stations in the direction
                                        // remembered in isReverse. Its positive button goes to
                                        // PositiveClickListener tag 8, and it is not shown while
                                        // the activity is finishing.
                                        if (message.equals(getString(R.string.text_1310ab))) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                            builder.setIcon(R.drawable.image_080238);
                                            builder.setTitle(ImageLoader.getDialogTitle());
                                            StringBuilder messageBuilder = new StringBuilder().append(getString(R.string.text_1310bd));
                                            boolean reverse = this.isReverse;
                                            ResultItem fromItem = favorite;
                                            StringBuilder fromBuilder = messageBuilder.append(MetadataHelper.formatStationName(!reverse ? fromItem.fromNames.get(0)
                                                    : fromItem.toNames.get(fromItem.count - 1), true)).append(getString(R.string.text_13114c));
                                            boolean reverseTo = this.isReverse;
                                            ResultItem toItem = favorite;
                                            builder.setMessage(fromBuilder.append(MetadataHelper.formatStationName(!reverseTo
                                                    ? toItem.toNames.get(toItem.count - 1) : toItem.fromNames.get(0), true))
                                                    .append(getString(R.string.text_1310c6)).toString());
                                            builder.setPositiveButton(R.string.text_13126b, new PositiveClickListener((byte) 8, this));
                                            builder.setNegativeButton(R.string.text_13094d, new DismissClickListener(14));
                                            if (!isFinishing()) {
                                                builder.show();
                                                return;
                                            }
                                            break;
                                        }
                                        // Any other alert text is shown as is; with no text, a
                                        // generic message is used.
                                        TaggedAdapter.showAlert(this, message);
                                        return;
                                    }
                                    TaggedAdapter.showAlert(this, getString(R.string.text_130445));
                                    return;
                                }
                        }
                        return;
                    }
                    showLineChoiceDialog(true);
                    return;
                }
                showLineChoiceDialog(false);
                return;
            }
            loadTimetable(0, false, false);
            return;
        }
        // Status -30: station selection opens with the same extras as the route result screen, but
        // without a launch flag.
        Intent intent = new Intent(this, SelectStation2Activity.class);
        intent.putExtra("SEISHUN18_ENABLED", false);
        intent.putExtra("ZIPANGU_ENABLED", zipanguEnabled);
        intent.putExtra("BUSONLY_ENABLED", false);
        intent.putExtra("STATE_TRAINONLY", isTrainOnly);
        intent.putExtra("SEARCH_DATE", AppSettings.searchDate);
        startActivity(intent);
    }
}
