/*
 * Builds a full-screen dialog that shows the timetable of one leg of a route: a title panel with a
 * back button, the line name, a from-to title and weekday/Saturday/holiday radio buttons, above a
 * list backed by TimetableAdapter. setRouteBlock and setTimetable must both be called before the
 * fragment is shown, because onCreateDialog reads the stations, line, target time and timetable
 * they store. The radio group switches the adapter's operation and redraws the list. When the app
 * theme has a positive id, its named resources recolor the header and buttons. The list opens
 * scrolled near the first departure that matches the leg's departure time.
 */
package jp.co.draralor.wnavimodule.wnavi.timetable;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.draralor.wnavimodule.R;
import jp.co.draralor.wnavimodule.libs.comm.PointInfo;
import jp.co.draralor.wnavimodule.libs.norikae.RouteBlock;
import jp.co.draralor.wnavimodule.libs.norikae.Timetable;
import jp.co.draralor.wnavimodule.wnavi.settings.AppPrefFile;
import jp.co.draralor.wnavimodule.wnavi.theme.Theme;
import jp.co.draralor.wnavimodule.wnavi.theme.ThemeManager;

/**
 * 路線ダイアログの時刻表表示ダイアログ
 */
public class TimetableDialog extends DialogFragment {
    /**
     * Held so the back button can dismiss the dialog it is built into.
     */
    private AlertDialog mDialog;
    private TimetableAdapter mAdapter;
    private PointInfo mFromPoint;
    private PointInfo mToPoint;
    private String mDepartLine;
    private String mArriveLine;
    private Timetable mTimetable;
    /**
     * Set by setRouteBlock from the leg's departure time and handed to the adapter, which uses it
     * to pick the row to scroll to and the rows to highlight.
     */
    private String mTargetTime;

    public TimetableDialog() { }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDialog = new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatFullscreen).create();

        ViewGroup topPanel = mDialog.findViewById(R.id.topPanel);
        View titleView = LayoutInflater.from(getActivity()).inflate(R.layout.timetable_dialog_title, topPanel);

        final ImageButton back = titleView.findViewById(R.id.timetable_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // 乗っている路線名
        TextView subtitleTextView = titleView.findViewById(R.id.timetable_subtitle_text);
        subtitleTextView.setText(mDepartLine);
        // 出発駅から到着駅タイトル
        TextView titleTextView = titleView.findViewById(R.id.timetable_title_text);
        titleTextView.setText(getString(R.string.route_summary,
                mFromPoint.getName(), mToPoint.getName()));

        // 平日・土曜・休日
        RadioGroup operationButtonGroup = titleView.findViewById(R.id.operation_radio_group);
        // Maps each button to the adapter's operation numbers 1 to 3. An unknown id leaves the
        // operation unchanged but still redraws, and the redraw is needed because both the item
        // count and the rows depend on the operation.
        operationButtonGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.operation_weekday_button) {
                    mAdapter.setOperation(1);
                } else if (checkedId == R.id.operation_saturday_button) {
                    mAdapter.setOperation(2);
                } else if (checkedId == R.id.operation_holiday_button) {
                    mAdapter.setOperation(3);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        // テーマ設定を反映させる
        Theme theme = ThemeManager.getTheme(AppPrefFile.getAppTheme());
        // A theme id of 0 or less keeps the layout's own colors; otherwise each header view, the
        // back icon and the three radio buttons take the theme's named resources.
        if (theme.getId() > 0) {
            View header = titleView.findViewById(R.id.timetable_header);
            View headerSeparator = titleView.findViewById(R.id.timetable_header_separator);
            TextView headerTitle = titleView.findViewById(R.id.timetable_header_title);
            header.setBackgroundResource(theme.get("COLOR_PRIMARY"));
            headerSeparator.setBackgroundResource(theme.get("COLOR_SECONDARY_ACCENT"));
            headerTitle.setTextColor(ContextCompat.getColor(getActivity(), theme.get("COLOR_ACCENT")));
            back.setImageResource(theme.get("ICON_BACK"));

            titleView.findViewById(R.id.timetable_name).setBackgroundResource(theme.get("COLOR_PRIMARY"));
            subtitleTextView.setTextColor(ContextCompat.getColor(getActivity(), theme.get("COLOR_ACCENT")));
            titleTextView.setTextColor(ContextCompat.getColor(getActivity(), theme.get("COLOR_ACCENT")));

            RadioButton weekdayButton = titleView.findViewById(R.id.operation_weekday_button);
            RadioButton saturdayButton = titleView.findViewById(R.id.operation_saturday_button);
            RadioButton holidayButton = titleView.findViewById(R.id.operation_holiday_button);

            int padding = getActivity().getResources().getDimensionPixelSize(R.dimen.small_padding);
            weekdayButton.setBackgroundResource(theme.get("BACKGROUND_LEFT_RADIO"));
            weekdayButton.setTextColor(ContextCompat.getColorStateList(getActivity(), theme.get("COLOR_RADIO_BUTTON_TEXT")));
            weekdayButton.setPadding(padding, padding, padding, padding);
            saturdayButton.setBackgroundResource(theme.get("BACKGROUND_MIDDLE_RADIO"));
            saturdayButton.setTextColor(ContextCompat.getColorStateList(getActivity(), theme.get("COLOR_RADIO_BUTTON_TEXT")));
            saturdayButton.setPadding(padding, padding, padding, padding);
            holidayButton.setBackgroundResource(theme.get("BACKGROUND_RIGHT_RADIO"));
            holidayButton.setTextColor(ContextCompat.getColorStateList(getActivity(), theme.get("COLOR_RADIO_BUTTON_TEXT")));
            holidayButton.setPadding(padding, padding, padding, padding);
        }

        ViewGroup contents = mDialog.findViewById(R.id.contentPanel);
        View contentsView = getActivity().getLayoutInflater().inflate(R.layout.timetable_dialog_content, contents);

        RecyclerView timetableRecyclerView = contentsView.findViewById(R.id.timetable_recycler_view);
        mAdapter = new TimetableAdapter(mTimetable);
        // getPositionOfItem runs before the adapter is attached, so the target time it stores is
        // in place before any row is bound. It searches the weekday list, because no operation has
        // been set yet.
        int target = mAdapter.getPositionOfItem(mTargetTime);
        timetableRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        if (target >= 0) {
            // Scrolls three rows above the target so that earlier departures stay visible: a
            // target of 10 opens at row 7, while a target of 2 has no three rows above it and
            // opens at row 2 itself.
            layoutManager.scrollToPosition((target - 3 >= 0) ? (target - 3) : target);
        }
        timetableRecyclerView.setLayoutManager(layoutManager);
        timetableRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), layoutManager.getOrientation()));

        mDialog.setCustomTitle(titleView);
        mDialog.setView(contentsView);
        return mDialog;
    }

    /**
     * Stores the leg's start point, line and departure time, then finds where the leg ends.
     * Starting from the block two steps ahead, it keeps moving two blocks at a time while the
     * block is non-stop direct, and stops at the first one that is not.
     */
    public void setRouteBlock(RouteBlock block) {
        mFromPoint = block.getPointInfo();
        mDepartLine = block.getLineName();
        RouteBlock arrive = block.getNextBlock().getNextBlock();
        while (arrive.isNonStopDirect()) {
            arrive = arrive.getNextBlock().getNextBlock();
        }
        // The arrival point and line prefer the values the arrival block records about its
        // predecessor, and fall back to its own point and to the line of the block before it.
        mToPoint = (arrive.getPreviousPointInfo() != null) ?
                arrive.getPreviousPointInfo() : arrive.getPointInfo();
        mArriveLine = (arrive.getPreviousLineName() != null) ?
                arrive.getPreviousLineName() : arrive.getPreviousBlock().getLineName();
        mTargetTime = block.getDepartTime();
    }

    /**
     * Must be called before show, because the adapter built in onCreateDialog reads this
     * timetable.
     */
    public void setTimetable(Timetable timetable) {
        mTimetable = timetable;
    }
}
