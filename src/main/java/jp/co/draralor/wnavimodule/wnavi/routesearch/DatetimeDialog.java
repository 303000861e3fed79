/*
 * Lets the user pick a date for a route search, plus a time for two of the four search types, and
 * reports the choice with its type. onCreateDialog builds the view, wires four tabs, four
 * NumberPickers and several buttons, and wraps them in an AlertDialog titled with the current
 * value. The state is held twice: in the Calendar mDatetime and in the split fields mYear to
 * mMinute. Picker handlers edit the fields and push them into the Calendar with updateDatetime;
 * buttons edit the Calendar and then call updateValues. After each change the title and pickers
 * are refreshed.
 */
package jp.co.draralor.wnavimodule.wnavi.routesearch;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;

import jp.co.draralor.wnavimodule.R;

public class DatetimeDialog extends DialogFragment {

    private static final int MAX_MONTH = 12;
    private static final int MIN_MONTH = 1;
    private static final int MIN_DATE = 1;
    private static final int MAX_DATE = 27;
    private static final int MIN_HOUR = 0;
    private static final int MAX_HOUR = 23;
    private static final int MIN_MINUTE = 0;
    private static final int MAX_MINUTE = 59;

    /**
     * Type codes match the order in which the tabs are added in onCreateDialog, so a tab's
     * position is used directly as the type.
     */
    private static final int DEPART_TIME = 0;
    private static final int ARRIVE_TIME = 1;
    private static final int FIRST_DEPARTURE = 2;
    private static final int LAST_ARRIVAL = 3;

    private LinearLayout timeFrame;
    private NumberPicker monthPicker;
    private NumberPicker datePicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;

    private int mDatetimeType;
    /**
     * This is the object passed to setDatetime, so the set and add calls below change the caller's
     * Calendar in place until the current-time button replaces it.
     */
    private Calendar mDatetime;
    private int mYear;
    private int mMonth;
    private int mDate;
    private int mHour;
    private int mMinute;
    private Listener mListener;
    private Dialog mDialog;

    /**
     * Writes the split fields into the Calendar and reads them back. Calendar is lenient by
     * default, so out-of-range fields roll over: month -1 becomes December of the previous year,
     * date 0 becomes the last day of the previous month, and hour -1 becomes 23 on the previous
     * day. Reading back brings the fields into range again.
     */
    private void updateDatetime() {
        mDatetime.set(mYear, mMonth, mDate, mHour, mMinute);
        updateValues();
    }

    private void updateTitle() {
        mDialog.setTitle(createDatetimeString());
    }

    private void updateValues() {
        mYear = mDatetime.get(Calendar.YEAR);
        mMonth = mDatetime.get(Calendar.MONTH);
        mDate = mDatetime.get(Calendar.DAY_OF_MONTH);
        mHour = mDatetime.get(Calendar.HOUR_OF_DAY);
        mMinute = mDatetime.get(Calendar.MINUTE);
    }

    private void updatePickers() {
        // The picker shows months 1 to 12, while Calendar months run 0 to 11, hence the +1.
        monthPicker.setValue(mMonth + 1);
        datePicker.setValue(mDate);
        // On days 1 and 2 the day limit uses the previous month's length; for example, on 1 May
        // the limit is April's 30, so scrolling down from 1 lands on 30. The clone's day is then 1
        // or 2, so changing its month cannot roll over. From day 3 on, the current month's length
        // is used.
        Calendar calendar = (Calendar) mDatetime.clone();
        if (mDate < 3) {
            calendar.set(Calendar.MONTH, mMonth - 1);
        } else {
            calendar.set(Calendar.MONTH, mMonth);
        }
        datePicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        hourPicker.setValue(mHour);
        minutePicker.setValue(mMinute);
    }

    private void updateDialogLayout() {
        // 出発・到着指定では時刻を表示、始発・終電指定では非表示
        switch (mDatetimeType) {
            case DEPART_TIME:
            case ARRIVE_TIME:
                timeFrame.setVisibility(View.VISIBLE);
                break;
            case FIRST_DEPARTURE:
            case LAST_ARRIVAL:
                timeFrame.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Uses the date-and-time string for the depart and arrive types and the date-only string for
     * the others. The Calendar itself and the type label go in as format arguments.
     */
    private String createDatetimeString() {
        int resId = mDatetimeType == DEPART_TIME || mDatetimeType == ARRIVE_TIME ? R.string.route_datetime : R.string.route_date;
        return getString(resId, mDatetime, typeToString(mDatetimeType));
    }

    /**
     * Unknown codes fall through to the depart label, the same as DEPART_TIME.
     */
    private String typeToString(int type) {
        switch (type) {
            case DEPART_TIME:
            default:
                return getString(R.string.route_datetime_label_depart);
            case ARRIVE_TIME:
                return getString(R.string.route_datetime_label_arrive);
            case FIRST_DEPARTURE:
                return getString(R.string.route_datetime_label_first_departure);
            case LAST_ARRIVAL:
                return getString(R.string.route_datetime_label_last_arrival);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.dialog_datetime, null);
        TabLayout tabLayout = root.findViewById(R.id.datetime_options_tabs);
        timeFrame = root.findViewById(R.id.time_frame);
        monthPicker = root.findViewById(R.id.month_picker);
        datePicker = root.findViewById(R.id.date_picker);
        hourPicker = root.findViewById(R.id.hour_picker);
        minutePicker = root.findViewById(R.id.minute_picker);
        AppCompatButton btnSubFiveMinutes = root.findViewById(R.id.btn_five_minutes_before);
        AppCompatButton btnAddFiveMinutes = root.findViewById(R.id.btn_five_minutes_after);
        AppCompatButton btnSetToCurrentTime = root.findViewById(R.id.btn_current_time);
        AppCompatButton btnCancel = root.findViewById(R.id.btn_cancel);

        // mDatetimeがnullの場合は現在日時
        if (mDatetime == null) {
            // The type is reset only on this path. A Calendar given to setDatetime keeps whatever
            // type is already held.
            mDatetime = Calendar.getInstance();
            mDatetimeType = DEPART_TIME;
        }

        // NumberPickerの設定
        monthPicker.setMinValue(MIN_MONTH);
        monthPicker.setMaxValue(MAX_MONTH);
        datePicker.setMinValue(MIN_DATE);
        // The day limit starts at the current month's length and is then adjusted by
        // updatePickers. Only maximums are set for the hour and minute pickers.
        datePicker.setMaxValue(mDatetime.getActualMaximum(Calendar.DAY_OF_MONTH));
        hourPicker.setMaxValue(MAX_HOUR);
        minutePicker.setMaxValue(MAX_MINUTE);

        // updateValues must run before updatePickers, so that the pickers read fields taken from
        // mDatetime.
        updateValues();
        updatePickers();

        TabLayout.Tab departTab = tabLayout.newTab();
        departTab.setText(R.string.route_datetime_label_depart);
        tabLayout.addTab(departTab);
        TabLayout.Tab arriveTab = tabLayout.newTab();
        arriveTab.setText(R.string.route_datetime_label_arrive);
        tabLayout.addTab(arriveTab);
        TabLayout.Tab firstDepartureTab = tabLayout.newTab();
        firstDepartureTab.setText(R.string.route_datetime_label_first_departure);
        tabLayout.addTab(firstDepartureTab);
        TabLayout.Tab lastArrivalTab = tabLayout.newTab();
        lastArrivalTab.setText(R.string.route_datetime_label_last_arrival);
        tabLayout.addTab(lastArrivalTab);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab stores its position as the type, shows or hides the time row,
                // and updates the title.
                mDatetimeType = tab.getPosition();
                updateDialogLayout();
                updateTitle();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mMonth = newVal - 1;
                // Wrapping the month picker past its ends moves the year: 1 to 12 means December
                // of the previous year, and 12 to 1 means January of the next.
                if (oldVal == 1 && newVal == 12) {
                    mYear--;
                } else if (oldVal == 12 && newVal == 1) {
                    mYear++;
                }
                // Order matters here: the Calendar is normalized first, and only then do the title
                // and pickers show its values.
                updateDatetime();
                updateTitle();
                updatePickers();
            }
        });

        datePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mDate = newVal;
                // A jump from 1 to a day above 27 is read as wrapping back into the previous
                // month, and a jump from above 27 to 1 as wrapping forward; the month is then kept
                // in 0 to 11 by hand. Example: on 1 January the limit is 31, and scrolling down to
                // 31 sets the month to -1, which becomes 11 with the year reduced, giving 31
                // December.
                if (oldVal == 1 && newVal > 27) {
                    mMonth--;
                } else if (oldVal > 27 && newVal == 1) {
                    mMonth++;
                }
                if (mMonth < 0) {
                    mMonth = 11;
                    mYear--;
                } else if (mMonth > 11) {
                    mMonth = 0;
                    mYear++;
                }
                updateDatetime();
                updateTitle();
                updatePickers();
            }
        });

        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mHour = newVal;
                // Wrapping the hour steps the day, which may reach 0 or pass the month's end;
                // updateDatetime lets Calendar roll it over. For example, going from hour 0 to 23
                // on 1 March gives the last day of February at 23.
                if (oldVal == 0 && newVal == 23) {
                    mDate--;
                } else if (oldVal == 23 && newVal == 0) {
                    mDate++;
                }
                updateDatetime();
                updateTitle();
                updatePickers();
            }
        });

        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mMinute = newVal;
                // A minute wrap steps the hour the same way: 0 to 59 at 10:00 gives 9:59, and at
                // 0:00 the hour -1 rolls over to 23:59 on the previous day.
                if (oldVal == 0 && newVal == 59) {
                    mHour--;
                } else if (oldVal == 59 && newVal == 0) {
                    mHour++;
                }
                updateDatetime();
                updateTitle();
                updatePickers();
            }
        });

        minutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Each minute value is shown through a string resource format rather than as the
                // plain number.
                return getString(R.string.dialog_datetime_minute_format, value);
            }
        });

        btnSubFiveMinutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These buttons change the Calendar directly, so updateValues, not updateDatetime,
                // brings the fields into line. Calendar.add carries the change across hour, day,
                // month and year.
                mDatetime.add(Calendar.MINUTE, -5);
                updateValues();
                updateTitle();
                updatePickers();
            }
        });

        btnAddFiveMinutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDatetime.add(Calendar.MINUTE, 5);
                updateValues();
                updateTitle();
                updatePickers();
            }
        });

        btnSetToCurrentTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Calendar replaces the held one, so later edits no longer touch the object
                // given to setDatetime.
                mDatetime = Calendar.getInstance();
                updateValues();
                updateTitle();
                updatePickers();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });

        ImageView btnSetDatetime = root.findViewById(R.id.btn_set_datetime);
        btnSetDatetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setListener must have been called before this tap. The held Calendar and the
                // type code are handed over as they are.
                mListener.onDatetimeSet(mDatetime, mDatetimeType);
                mDialog.dismiss();
            }
        });

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.ThemeAppCompatDialog)
                .setTitle(createDatetimeString())
                .setView(root)
                .create();

        // Kept in mDialog because updateTitle and the buttons use it after this method returns.
        mDialog = alertDialog;
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The title view is looked up only once the dialog is shown, then centred.
                TextView tv = alertDialog.findViewById(R.id.alertTitle);
                tv.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        });

        return mDialog;
    }

    /**
     * Null means the current time. Call this before the dialog is created, because onCreateDialog
     * picks a default only while mDatetime is still null. The given Calendar is stored itself, not
     * copied.
     */
    public void setDatetime(Calendar datetime) {
        if (datetime != null) {
            mDatetime = datetime;
        } else {
            mDatetime = Calendar.getInstance();
        }

        updateValues();
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the chosen Calendar and one of the four type codes, which equal the tab positions.
     */
    public interface Listener {
        void onDatetimeSet(Calendar date, int tabType);
    }
}
