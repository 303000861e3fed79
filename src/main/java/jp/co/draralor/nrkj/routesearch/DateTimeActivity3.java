/*
 * Lets the user pick a search date and time in a dialog, with four NumberPickers and four
 * date-type buttons, and returns the choice to the caller in a result Intent. onCreate seeds the
 * year to minute fields from the clock, replaces them with launch extras, sets up pickers and
 * listeners, then renders through updateTabs, syncPickers and applyDateTime. Those int fields are
 * the shared state: pickers feed them on ENTER and on confirm, sub-activity results overwrite
 * them, and applyDateTime normalizes them through Calendar before the pickers are reset. For date
 * type 3, hours 0 to 3 are shown under the previous day on entry and shifted forward a day in
 * confirmAndFinish, so the two shifts cancel out.
 */
package jp.co.draralor.nrkj.routesearch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseDialogActivity;

import unnamed.TransitUtils;
import unnamed.AppConfig;
import unnamed.LanguageUtils;
import unnamed.ThemeColors;
import unnamed.AppHelper;
import unnamed.CommonUtils;
import unnamed.AppSettings;
import unnamed.DatePanelClickListener;
import unnamed.ValueChangeListener;
import unnamed.MetadataHelper;

/**
 * Date/Time picker dialog (DateTimeActivity3).
 * <p>
 * Lets the user choose a date type (0-3) and pick month/day and hour/minute
 * via NumberPickers.
 *
 * Results are passed back via an Intent with extras:
 *   "INTENT_PARAM_SEARCH_DATE_TYPE", "INTENT_PARAM_SEARCH_HOUR",
 *   "INTENT_PARAM_SEARCH_MINIUTE", "INTENT_PARAM_DATE_YEAR",
 *   "INTENT_PARAM_DATE_MONTH", "INTENT_PARAM_DATE_DAY",
 *   "INTENT_PARAM_SEARCH_DATE_NOW", "INTENT_PARAM_SEARCH_ROUTE".
 */
public class DateTimeActivity3 extends BaseDialogActivity {
    // -------------------------------------------------------------------------
    // Constants
    // -------------------------------------------------------------------------
    public static final String[] PARAM_KEYS = {"from", "pass", "pass1", "pass2", "pass3", "pass4", "to"};
    /**
     * Static, so it outlives this activity and is shared by every instance; applyDateTime stores
     * the weekday HTML here and updateDateLabel reuses it without recomputing it.
     */
    public static String dateText = "";

    // -------------------------------------------------------------------------
    // State fields
    // -------------------------------------------------------------------------
    public Button fromButton;
    public Button toButton;
    public Button nextButton;
    public Button prevButton;
    public Button actionButton;
    public Button pass1Button, pass2Button;
    public Button upButton, downButton;

    /**
     * The month picker shows 1-12 while the month field holds the zero-based Calendar value, so
     * every transfer between them adds or subtracts 1.
     */
    public NumberPicker hourPicker, minutePicker, monthPicker, dayPicker;

    public ImageButton closeButton;
    public ImageView swapIcon;
    public FrameLayout contentFrame, dateFrame, lowerFrame;
    public TextView dateLabel;

    /**
     * Zero until loadCurrentTime or the launch extras fill them; applyDateTime writes back the
     * normalized values.
     */
    public int year = 0;
    /**
     * Zero-based Calendar month (0 = January), not the 1-12 shown in the month picker.
     */
    public int month = 0;
    public int day = 0;
    public int hour = 0;
    public int minute = 0;
    /**
     * Selects which of the four buttons is highlighted: 0 and 3 hide the time row, 1 and 2 show
     * it; -1 is handled like 1 when sortMode and the "now" flag are worked out.
     */
    public int dateType = 1;
    /**
     * When true, updateTabs hides the tab and button frames and the label shows the date followed
     * by titleText instead of a time.
     */
    public boolean dateOnly = false;
    public String titleText = "";
    public boolean seishun18Enabled;
    public String zipanguFlag;
    /**
     * Turned into the returned "now" flag of 1 only when dateType is -1 or 1; any other type
     * returns 0 even if this is true.
     */
    public boolean searchNow = false;
    public boolean freepassMode;
    /**
     * Read from the launch extras; when true, confirmAndFinish returns result code 42 instead of
     * -1.
     */
    public boolean fromSearchResult = false;
    public boolean isDarkTheme;
    public boolean fromCommute;
    public boolean listBa = false;
    /**
     * Copied from the launch extras and handed back unchanged in the result under the same key.
     */
    public String areaModeOption = "";

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    /**
     * Load the current date and time into the local state.
     */
    public final void loadCurrentTime() {
        // Calendar.getInstance uses the device's default time zone and locale, so the seeded
        // values are local wall-clock time.
        Calendar cal = Calendar.getInstance();
        year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, matching the month field's convention.
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DATE);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
    }

    /**
     * Synchronize local state from pickers, build and deliver result Intent, and finish.
     *
     * @param searchRoute passed back as "INTENT_PARAM_SEARCH_ROUTE"
     */
    public final void confirmAndFinish(boolean searchRoute) {
        // hour: search for user-typed value via picker child
        int childCount = hourPicker.getChildCount();
        // Reads the picker's EditText child directly, so a value the user typed is used even if
        // the picker has not yet taken it as its value.
        for (int i = 0; i < childCount; i++) {
            View child = hourPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    String value = ((EditText) child).getText().toString();
                    if (!value.isEmpty()) {
                        try {
                            int h = Integer.parseInt(value);
                            // Out-of-range input keeps the previous hour: "24" is ignored, "7"
                            // sets hour to 7; non-numeric text throws inside parseInt and is only
                            // logged.
                            if (h >= 0 && h <= 23) {
                                hour = h;
                            }
                        } catch (Exception ignored) {
                            AppHelper.logException(ignored);
                        }
                    }
                    // Stops at the first EditText child even when its text is empty, in which case
                    // hour keeps its prior value.
                    break;
                } catch (Exception ex) {
                    AppHelper.logException(ex);
                }
            }
        }

        // minute
        childCount = minutePicker.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = minutePicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    String value = ((EditText) child).getText().toString();
                    if (!value.isEmpty()) {
                        try {
                            int m = Integer.parseInt(value);
                            // Same pattern as hour: only 0-59 is taken, anything else leaves
                            // minute unchanged.
                            if (m >= 0 && m <= 59) {
                                minute = m;
                            }
                        } catch (Exception ignored) {
                            AppHelper.logException(ignored);
                        }
                    }
                    break;
                } catch (Exception ex) {
                    AppHelper.logException(ex);
                }
            }
        }

        // month (picker 1-12 -> Calendar 0-11)
        childCount = monthPicker.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = monthPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    String value = ((EditText) child).getText().toString();
                    if (!value.isEmpty()) {
                        try {
                            int mon = Integer.parseInt(value);
                            if (mon >= 1 && mon <= 12) {
                                // Converts the 1-12 typed month to Calendar's 0-11, for example
                                // typed 3 becomes month 2.
                                month = mon - 1;
                            }
                        } catch (Exception ignored) {
                            AppHelper.logException(ignored);
                        }
                    }
                    break;
                } catch (Exception ex) {
                    AppHelper.logException(ex);
                }
            }
        }

        // day
        childCount = dayPicker.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = dayPicker.getChildAt(i);
            if (child instanceof EditText) {
                try {
                    String value = ((EditText) child).getText().toString();
                    if (!value.isEmpty()) {
                        try {
                            int d = Integer.parseInt(value);
                            // Checked only against 1-31 here, not against the chosen month's
                            // length.
                            if (d >= 1 && d <= 31) {
                                day = d;
                            }
                        } catch (Exception ignored) {
                            AppHelper.logException(ignored);
                        }
                    }
                    break;
                } catch (Exception ex) {
                    AppHelper.logException(ex);
                }
            }
        }

        // With date type 3 and hour 0-3, move the date to the next day
        Calendar baseCal = Calendar.getInstance();
        // Reverses the one-day step back that onCreate applies for date type 3 and hours 0-3, so
        // the caller receives the date the time really falls on.
        if (dateType == 3
                && hour >= 0 && hour <= 3) {
            // Calendar.set(year, month, day) leaves the time fields at the current time, but only
            // the date fields are read back below.
            baseCal.set(year, month, day);
            // add rolls over month and year boundaries: 31 December becomes 1 January of the next
            // year.
            baseCal.add(Calendar.DATE, 1);
            year = baseCal.get(Calendar.YEAR);
            month = baseCal.get(Calendar.MONTH);
            day = baseCal.get(Calendar.DATE);
        }

        Intent resultIntent = new Intent();
        int searchNowFlag = 0;
        // The "now" flag is 1 only when searchNow is true and dateType is -1 or 1.
        if ((dateType == -1
                || dateType == 1) && searchNow) {
            searchNowFlag = 1;
        }
        resultIntent.putExtra("INTENT_PARAM_SEARCH_DATE_NOW", searchNowFlag);
        resultIntent.putExtra("INTENT_PARAM_SEARCH_DATE_TYPE", dateType);
        resultIntent.putExtra("INTENT_PARAM_SEARCH_HOUR", hour);
        resultIntent.putExtra("INTENT_PARAM_SEARCH_MINIUTE", minute);
        resultIntent.putExtra("INTENT_PARAM_DATE_YEAR", year);
        resultIntent.putExtra("INTENT_PARAM_DATE_MONTH", month);
        resultIntent.putExtra("INTENT_PARAM_DATE_DAY", day);
        resultIntent.putExtra("INTENT_PARAM_SEARCH_ROUTE", searchRoute);
        resultIntent.putExtra("AreaModeOption", areaModeOption);
        // -1 equals Activity.RESULT_OK; callers that launched this from a search result get 42
        // instead.
        int resultCode = fromSearchResult ? 42 : -1;
        // The result must be set before finish so the caller's onActivityResult receives this
        // Intent.
        setResult(resultCode, resultIntent);
        finish();
    }

    /**
     * Show or hide the time row and enable or disable the buttons beside it.
     */
    public final void setTimeControlsEnabled(boolean enabled) {
        // Views are looked up on every call and null-checked, so the method does nothing for any
        // view the layout lacks; btn1 and btn2 are the same views onCreate stores as nextButton
        // and prevButton.
        LinearLayout timeRow = findViewById(R.id.time_frame);
        Button btn1 = findViewById(R.id.btn1);
        Button btn2 = findViewById(R.id.btn2);

        if (enabled) {
            if (timeRow != null) {
                timeRow.setVisibility(View.VISIBLE);
            }
            if (btn1 != null) {
                btn1.setEnabled(true);
                // The enabled color comes from the selector_text resource and the disabled color
                // from bg_btn2, so the buttons look greyed out when off.
                btn1.setTextColor(AppSettings.getColor2(R.color.selector_text));
            }
            if (btn2 != null) {
                btn2.setEnabled(true);
                btn2.setTextColor(AppSettings.getColor2(R.color.selector_text));
            }
            if (lowerFrame != null) {
                lowerFrame.setVisibility(View.VISIBLE);
                lowerFrame.setEnabled(true);
            }
        } else {
            if (timeRow != null) {
                timeRow.setVisibility(View.GONE);
            }
            if (btn1 != null) {
                btn1.setEnabled(false);
                btn1.setTextColor(AppSettings.getColor2(R.color.bg_btn2));
            }
            if (btn2 != null) {
                btn2.setEnabled(false);
                btn2.setTextColor(AppSettings.getColor2(R.color.bg_btn2));
            }
            if (lowerFrame != null) {
                // INVISIBLE keeps the frame's space in the layout while the time row above
                // collapses with GONE.
                lowerFrame.setVisibility(View.INVISIBLE);
                lowerFrame.setEnabled(false);
            }
        }

        // Applied after either branch, so in date-only mode the lower frame collapses even when
        // enabled is true.
        if (dateOnly && lowerFrame != null) {
            lowerFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Normalizes the date stored in (year, month, day, hour, minute) through a
     * Calendar and shows it in the date label.
     */
    public final void applyDateTime() {
        // Calendar is lenient by default, so out-of-range fields roll over: day 31 with month 3
        // (April) becomes 1 May, and month -1 becomes December of the previous year.
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day, hour, minute);
        // Writing the normalized values back keeps later picker updates within valid ranges.
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DATE);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);

        // Cached in the static dateText so updateDateLabel can show the weekday without building a
        // Calendar for it.
        dateText = AppHelper.formatWeekdayHtml(cal);

        if (!dateOnly) {
            // Types 3 and 0 show only the date, matching updateTabs, which hides the time controls
            // for these two types.
            if (dateType == 3
                    || dateType == 0) {
                // date only
                Calendar fareCal = Calendar.getInstance();
                // Built from the already normalized fields, so it holds the same date as cal.
                fareCal.set(year, month, day);
                String dateStr = LanguageUtils.isJapanese()
                        ? getString(R.string.calendar, new Object[]{
                                fareCal.get(Calendar.YEAR),
                                CommonUtils.getCalendarFieldOffset(fareCal, Calendar.MONTH, 1),
                                fareCal.get(Calendar.DAY_OF_MONTH),
                                dateText})
                        : AppHelper.formatCalendar(getResources().getString(R.string.date_format_rev), fareCal);
                // The Japanese string embeds the weekday HTML from dateText and must go through
                // Html.fromHtml; the non-Japanese format is set as plain text.
                if (LanguageUtils.isJapanese()) {
                    dateLabel.setText(Html.fromHtml(dateStr, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    dateLabel.setText(dateStr);
                }
            } else {
                // date + time
                String dateStr = LanguageUtils.isJapanese()
                        ? getString(R.string.calendar, new Object[]{year, month + 1, day, dateText})
                        : AppHelper.formatCalendar(getResources().getString(R.string.date_format_rev), cal);
                // The clock resource takes hour and minute as its two format arguments; the date
                // and time are joined with a single space.
                String timeStr = getString(R.string.clock, new Object[]{hour, minute});
                dateLabel.setText(Html.fromHtml(dateStr + " " + timeStr, Html.FROM_HTML_MODE_COMPACT));
            }
        } else {
            // Date-only mode: date followed by the title text
            if (LanguageUtils.isJapanese()) {
                // Date and titleText are joined with no separator, unlike the space used between
                // date and time.
                String dateStr = getString(R.string.calendar, new Object[]{year, month + 1, day, dateText});
                String timeStr = titleText;
                String result = dateStr + timeStr;
                dateLabel.setText(Html.fromHtml(result, Html.FROM_HTML_MODE_COMPACT));
            } else {
                // Uses cal, which holds the normalized date, so the English label agrees with the
                // updated fields.
                String dateStr = AppHelper.formatCalendar(getResources().getString(R.string.date_format_rev), cal);
                String result = dateStr + titleText;
                dateLabel.setText(result);
            }
        }
    }

    /**
     * Shows the stored date in the date label without normalizing it,
     * reusing the last weekday text.
     */
    public final void updateDateLabel() {
        // The fields are not read back from cal, so values outside their ranges stay in the fields
        // even though cal normalizes them.
        Calendar cal = Calendar.getInstance();
        cal.set(year, month, day, hour, minute);
        if (!dateOnly) {
            // Same three-way split as applyDateTime, but each case returns early, and the
            // non-Japanese date-only text also goes through Html.fromHtml here.
            if (dateType != 3 && dateType != 0) {
                String dateStr = LanguageUtils.isJapanese()
                        ? getString(R.string.calendar, new Object[]{year, month + 1, day, dateText})
                        : AppHelper.formatCalendar(getResources().getString(R.string.date_format_rev), cal);
                String timeStr = getString(R.string.clock, new Object[]{hour, minute});
                dateLabel.setText(Html.fromHtml(dateStr + " " + timeStr, Html.FROM_HTML_MODE_COMPACT));
                return;
            }
            if (LanguageUtils.isJapanese()) {
                dateLabel.setText(Html.fromHtml(getString(R.string.calendar,
                        new Object[]{year, month + 1, day, dateText}), Html.FROM_HTML_MODE_COMPACT));
                return;
            }
            dateLabel.setText(Html.fromHtml(AppHelper.formatCalendar(
                    getResources().getString(R.string.date_format_rev), cal), Html.FROM_HTML_MODE_COMPACT));
            return;
        }
        if (LanguageUtils.isJapanese()) {
            dateLabel.setText(Html.fromHtml(getString(R.string.calendar,
                    new Object[]{year, month + 1, day, dateText}) + titleText, Html.FROM_HTML_MODE_COMPACT));
            return;
        }
        dateLabel.setText(Html.fromHtml(AppHelper.formatCalendar(
                getResources().getString(R.string.date_format_rev), cal) + titleText, Html.FROM_HTML_MODE_COMPACT));
    }

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    /**
     * Consume the MENU key.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks MENU as handled, so the key does not open an options menu.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Intercept ENTER key to read the typed picker values and refresh the label and pickers.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // Only the ENTER key-down is intercepted; the key-up and every other key go through super
        // unchanged.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // Sync hour value
                int childCount = hourPicker.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = hourPicker.getChildAt(i);
                    if (child instanceof EditText) {
                        try {
                            String s = ((EditText) child).getText().toString();
                            // Same read pattern as confirmAndFinish: the first EditText child's
                            // text is parsed, and values outside 0-23 are ignored.
                            if (s != null && s.length() > 0) {
                                try {
                                    int h = Integer.parseInt(s);
                                    if (h >= 0 && h <= 23) {
                                        hour = h;
                                    }
                                } catch (Exception ignored) {
                                    AppHelper.logException(ignored);
                                }
                            }
                            break;
                        } catch (Exception ex) {
                            AppHelper.logException(ex);
                        }
                    }
                }

                // Sync minute value
                childCount = minutePicker.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = minutePicker.getChildAt(i);
                    if (child instanceof EditText) {
                        try {
                            String s = ((EditText) child).getText().toString();
                            if (s != null && s.length() > 0) {
                                try {
                                    int m = Integer.parseInt(s);
                                    // Minutes outside 0-59 leave the stored minute unchanged.
                                    if (m >= 0 && m <= 59) {
                                        minute = m;
                                    }
                                } catch (Exception ignored) {
                                    AppHelper.logException(ignored);
                                }
                            }
                            break;
                        } catch (Exception ex) {
                            AppHelper.logException(ex);
                        }
                    }
                }

                // Sync month value
                childCount = monthPicker.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = monthPicker.getChildAt(i);
                    if (child instanceof EditText) {
                        try {
                            String s = ((EditText) child).getText().toString();
                            if (s != null && s.length() > 0) {
                                try {
                                    int mon = Integer.parseInt(s);
                                    // Converts the typed 1-12 to the zero-based month field.
                                    if (mon >= 1 && mon <= 12) {
                                        month = mon - 1;
                                    }
                                } catch (Exception ignored) {
                                    AppHelper.logException(ignored);
                                }
                            }
                            break;
                        } catch (Exception ex) {
                            AppHelper.logException(ex);
                        }
                    }
                }

                // Sync day value
                childCount = dayPicker.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = dayPicker.getChildAt(i);
                    if (child instanceof EditText) {
                        try {
                            String s = ((EditText) child).getText().toString();
                            if (s != null && s.length() > 0) {
                                try {
                                    int d = Integer.parseInt(s);
                                    // Only 1-31 is accepted here; applyDateTime below rolls an
                                    // impossible day such as 31 April over to 1 May.
                                    if (d >= 1 && d <= 31) {
                                        day = d;
                                    }
                                } catch (Exception ignored) {
                                    AppHelper.logException(ignored);
                                }
                            }
                            break;
                        } catch (Exception ex) {
                            AppHelper.logException(ex);
                        }
                    }
                }

                // This normalizes the date before the pickers are set, so they receive corrected
                // values. All four pickers are refreshed here.
                applyDateTime();

                // Refresh NumberPickers
                updateDayPicker();
                // Hour and minute are set after normalization so the pickers show the values
                // applyDateTime wrote back.
                hourPicker.setValue(hour);
                minutePicker.setValue(minute);

                // Consuming ENTER stops it from reaching the focused picker text field.
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Dismiss the soft keyboard when a touch ends outside the window's bounds.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // The decor view's hit rectangle marks the dialog window's bounds; an ACTION_UP outside it
        // counts as a tap outside the dialog.
        Rect bounds = new Rect();
        getWindow().getDecorView().getHitRect(bounds);
        if (event.getAction() == MotionEvent.ACTION_UP
                && !bounds.contains((int) event.getX(), (int) event.getY())) {
            try {
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // Both checks are needed: hideSoftInputFromWindow needs the focused view's window
                // token, and getCurrentFocus can be null.
                if (imm.isActive() && getCurrentFocus() != null) {
                    imm.hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception ignored) {
                // Ignore IME errors during gesture handling
            }
        }
        // The event is always passed on, whether or not the keyboard was hidden.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Synchronize the NumberPickers with local state and recompute max day-of-month.
     */
    public final void syncPickers() {
        // Month and day are set before hour and minute, because updateDayPicker sets the day
        // picker's range from the current year and month.
        updateDayPicker();
        hourPicker.setValue(hour);
        minutePicker.setValue(minute);
    }

    /**
     * Set the month and day pickers and recompute the day-picker's max value.
     */
    public final void updateDayPicker() {
        Calendar cal = Calendar.getInstance();
        // The picker shows 1-12, so the zero-based field is shifted up by one.
        monthPicker.setValue(month + 1);
        // The day is set after the new maximum, so the picker checks it against the new range.
        // For day 1 or 2 the maximum is taken from the previous month. A month - 1 of -1 rolls to
        // December of the previous year. For example, 2 March gets a maximum of 28 or 29, and 1
        // January gets 31.
        if (day < 3) {
            cal.set(year, month - 1, day, hour, minute);
        } else {
            cal.set(year, month, day, hour, minute);
        }
        // getActualMaximum depends only on the year and month cal ends up in, and cal's lenient
        // roll-over handles month - 1 = -1.
        dayPicker.setMaxValue(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        // Setting the value after the new maximum keeps NumberPicker from checking the day against
        // the old range.
        dayPicker.setValue(day);
    }

    // -------------------------------------------------------------------------
    // Tab management
    // -------------------------------------------------------------------------

    /**
     * Update the four date-type buttons to reflect the current dateType,
     * then apply the resulting date to the label.
     */
    public final void updateTabs() {
        // Returns before applyDateTime, so in date-only mode the label is not refreshed here;
        // onCreate calls applyDateTime afterwards.
        if (dateOnly) {
            // Date-only mode: hide all mode-selection buttons
            FrameLayout tabFrame = findViewById(R.id.date_time);
            tabFrame.setVisibility(View.GONE);
            LinearLayout btnFrame = findViewById(R.id.btn_frame);
            btnFrame.setVisibility(View.GONE);
            setTimeControlsEnabled(false);
            return;
        } else {
            // Reset all buttons to neutral style
            AppConfig.setUnselectedStyle(fromButton, false, "");
            AppConfig.setUnselectedStyle(pass1Button, false, "");
            AppConfig.setUnselectedStyle(pass2Button, false, "");
            AppConfig.setUnselectedStyle(toButton, false, "");
            fromButton.setTypeface(Typeface.DEFAULT);
            pass1Button.setTypeface(Typeface.DEFAULT);
            pass2Button.setTypeface(Typeface.DEFAULT);
            toButton.setTypeface(Typeface.DEFAULT);

            // Any other value, including -1, leaves all four buttons unselected and the time
            // controls as they were.
            switch (dateType) {
                case 0:
                    AppConfig.setSelectedStyle(fromButton, false, "");
                    fromButton.setTypeface(Typeface.DEFAULT_BOLD);
                    setTimeControlsEnabled(false);
                    break;

                case 1:
                    AppConfig.setSelectedStyle(pass1Button, false, "");
                    pass1Button.setTypeface(Typeface.DEFAULT_BOLD);
                    setTimeControlsEnabled(true);
                    break;

                case 2:
                    AppConfig.setSelectedStyle(pass2Button, false, "");
                    pass2Button.setTypeface(Typeface.DEFAULT_BOLD);
                    setTimeControlsEnabled(true);
                    break;

                case 3:
                    AppConfig.setSelectedStyle(toButton, false, "");
                    toButton.setTypeface(Typeface.DEFAULT_BOLD);
                    setTimeControlsEnabled(false);
                    break;
            }
            // Remember the selected date type, using 1 when unset
            if (dateType == -1) {
                // TransitUtils.sortMode is static and outlives the activity; onCreate falls back
                // to it when the launch Intent has no date type.
                TransitUtils.sortMode = 1;
            } else {
                TransitUtils.sortMode = dateType;
            }
        }
        // Redraws the label for the new type, since types 0 and 3 drop the time part of the text.
        applyDateTime();
    }

    // -------------------------------------------------------------------------
    // Activity result
    // -------------------------------------------------------------------------

    /**
     * Handle results from the calendar, clock and speech sub-activities.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so base-class handling is not skipped whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
        Calendar cal = Calendar.getInstance();

        // -1 is Activity.RESULT_OK; when an extra is missing, the current date field value from
        // cal is used instead.
        if (requestCode == 100 && resultCode == -1) {
            // Calendar picker returned
            year = data.getIntExtra("year", cal.get(Calendar.YEAR));
            month = data.getIntExtra("month", cal.get(Calendar.MONTH));
            day = data.getIntExtra("day", cal.get(Calendar.DATE));
            // Normalizes before syncPickers so the pickers receive valid values, for example day
            // 31 with April becomes 1 May.
            applyDateTime();
            syncPickers();
            MetadataHelper.logEventWithLabel("DateSetFrom", "Calendar");
        } else if (requestCode == 101 && resultCode == -1) {
            // Clock picker returned
            hour = data.getIntExtra("hour", cal.get(Calendar.HOUR_OF_DAY));
            // The minute comes back under the key "min", not "minute".
            minute = data.getIntExtra("min", cal.get(Calendar.MINUTE));
            applyDateTime();
            syncPickers();
            MetadataHelper.logEventWithLabel("DateSetFrom", "Clock");

            // The key is spelled "aciton" as it stands; when it is true, the dialog closes at once
            // with searchRoute true, as if confirmed.
            if (data.hasExtra("aciton") && data.getBooleanExtra("aciton", false)) {
                confirmAndFinish(true);
            }
        } else if (requestCode == 102 && resultCode == -1) {
            // Speech recognition returned
            if (data != null) {
                // The list is read from the standard speech results extra; a null Intent or null
                // list is skipped.
                List<String> matches = data.getStringArrayListExtra("android.speech.extra.RESULTS");
                if (matches != null) {
                    for (String match : matches) {
                        // Results are not used
                    }
                }
            }
        }
    }

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or the window has already been set
        // up and the request fails.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.date_time);

        // Find views
        dateFrame = findViewById(R.id.date_frame);
        // lowerFrame comes from R.id.content_frame while contentFrame below comes from
        // R.id.date_time, the same frame updateTabs hides in date-only mode.
        lowerFrame = findViewById(R.id.content_frame);
        fromButton = findViewById(R.id.btn_from);
        pass1Button = findViewById(R.id.btn_pass1);
        pass2Button = findViewById(R.id.btn_pass2);
        toButton = findViewById(R.id.btn_to);
        // btn2 and btn1 are the buttons setTimeControlsEnabled enables and greys out.
        prevButton = findViewById(R.id.btn2);
        nextButton = findViewById(R.id.btn1);
        actionButton = findViewById(R.id.btn_action);
        hourPicker = findViewById(R.id.numberpicker_hour);
        minutePicker = findViewById(R.id.numberpicker_min);
        monthPicker = findViewById(R.id.numberpicker_month);
        dayPicker = findViewById(R.id.numberpicker_day);
        dateLabel = findViewById(R.id.tvDate);
        upButton = findViewById(R.id.btn_up);
        downButton = findViewById(R.id.btn_down);
        contentFrame = findViewById(R.id.date_time);
        // closeButton is bound to R.id.hour_btn_reset.
        closeButton = findViewById(R.id.hour_btn_reset);

        // Apply theme colors
        findViewById(R.id.divider).setBackground(AppConfig.createButtonBackground(false));
        ((TextView) findViewById(R.id.divider)).setText(R.string.reset);
        ((TextView) findViewById(R.id.divider)).setTextColor(ThemeColors.getTextColor());
        // The three divider lines take the theme's line color, so they follow the current theme.
        findViewById(R.id.line_1).setBackgroundColor(ThemeColors.getLineColor());
        findViewById(R.id.line_2).setBackgroundColor(ThemeColors.getLineColor());
        findViewById(R.id.line_3).setBackgroundColor(ThemeColors.getLineColor());

        // Load current time as default
        loadCurrentTime();

        // Read intent extras
        Intent intent = getIntent();
        // When any extras exist, getInt returns 0 for a missing key, so the date and time fields
        // then replace the clock values seeded just above.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Without an explicit type, the last type stored by updateTabs in
            // TransitUtils.sortMode is reused.
            if (extras.containsKey("INTENT_PARAM_SEARCH_DATE_TYPE")) {
                dateType = extras.getInt("INTENT_PARAM_SEARCH_DATE_TYPE");
            } else {
                dateType = TransitUtils.sortMode;
            }
            hour = extras.getInt("INTENT_PARAM_SEARCH_HOUR");
            minute = extras.getInt("INTENT_PARAM_SEARCH_MINIUTE");
            year = extras.getInt("INTENT_PARAM_DATE_YEAR");
            month = extras.getInt("INTENT_PARAM_DATE_MONTH");
            day = extras.getInt("INTENT_PARAM_DATE_DAY");

            if (extras.containsKey("INTENT_PARAM_DATE_ONLY")) {
                dateOnly = extras.getBoolean("INTENT_PARAM_DATE_ONLY");
            }
            if (extras.containsKey("INTENT_PARAM_TITLE")) {
                titleText = extras.getString("INTENT_PARAM_TITLE");
            }
            if (extras.containsKey("SEISHUN18_ENABLED")) {
                seishun18Enabled = extras.getBoolean("SEISHUN18_ENABLED");
            }
            if (extras.containsKey("ZIPANGU_ENABLED")) {
                zipanguFlag = extras.getString("ZIPANGU_ENABLED");
            }
            if (extras.containsKey("INTENT_PARAM_FROM_SEARCH_RESULT")) {
                fromSearchResult = extras.getBoolean("INTENT_PARAM_FROM_SEARCH_RESULT");
            }
            if (extras.containsKey("STATE_FREEPASS_MODE")) {
                freepassMode = extras.getBoolean("STATE_FREEPASS_MODE");
            }
            if (extras.containsKey("INTENT_PARAM_FROM_COMMUTE")) {
                fromCommute = extras.getBoolean("INTENT_PARAM_FROM_COMMUTE");
            }

            // Build and display the route summary bar (from, pass points, to)
            StringBuilder summaryBuilder = new StringBuilder();
            // The summary is built only when keys 0 and 5 of PARAM_KEYS are both present; every
            // present key of the seven is then appended in array order.
            if (extras.containsKey(PARAM_KEYS[0]) && extras.containsKey(PARAM_KEYS[5])) {
                // A paraChar separator goes before each present value after index 0: with from,
                // pass1 and to present, the text is from, separator, pass1, separator, to.
                for (int i = 0; i < 7; i++) {
                    if (extras.containsKey(PARAM_KEYS[i])) {
                        if (i != 0) {
                            summaryBuilder.append(getResources().getString(R.string.paraChar));
                        }
                        summaryBuilder.append(extras.getString(PARAM_KEYS[i]));
                    }
                }
                // The bar takes the theme's bar color and the title text color, and shows only
                // when the condition above holds.
                findViewById(R.id.tvSummary).setVisibility(View.VISIBLE);
                findViewById(R.id.tvSummary).setBackgroundColor(ThemeColors.getBarColor());
                ((TextView) findViewById(R.id.tvSummary)).setTextColor(AppSettings.getColor2(R.color.title_text));
                ((TextView) findViewById(R.id.tvSummary)).setText(summaryBuilder);
            }

            if (extras.containsKey("LIST_BA")) {
                listBa = extras.getBoolean("LIST_BA");
            }
            if (extras.containsKey("AreaModeOption")) {
                areaModeOption = extras.getString("AreaModeOption");
            }
        }

        // Swap icon: visible only for Japanese locale and when showing the full picker
        swapIcon = findViewById(R.id.switch_date);
        // The swap icon is shown only for the Japanese locale and outside date-only mode;
        // INVISIBLE keeps its space in the layout.
        boolean switchVisible = LanguageUtils.isJapanese() && !dateOnly;
        swapIcon.setVisibility(switchVisible ? View.VISIBLE : View.INVISIBLE);
        // The icon variant follows the dark theme preference, white on dark and black otherwise.
        swapIcon.setImageResource(AppSettings.getBoolPrefByRes(R.string.dark_theme_key, R.string.dark_theme_default)
                ? R.drawable.switch_btn_white : R.drawable.switch_btn_black);

        // Non-Japanese locale: hide the hour up/down buttons
        if (!LanguageUtils.isJapanese()) {
            // These hour buttons are hidden without collapsing, so the picker layout keeps its
            // shape.
            findViewById(R.id.hour_btn_up).setVisibility(View.INVISIBLE);
            findViewById(R.id.hour_btn_down).setVisibility(View.INVISIBLE);
        }

        // Commute mode: hide prev/next navigation buttons, change action label
        if (fromCommute) {
            // In commute mode the two navigation buttons collapse and the action button's label
            // changes to the update string.
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            actionButton.setText(getString(R.string.update));
        }

        // With date type 3 and hours 0-3, show the previous day on entry
        if (dateType == 3
                && hour >= 0 && hour <= 3) {
            // Undoes the forward shift that confirmAndFinish applies, so early-morning hours of
            // type 3 show under the previous day: 1 March at hour 2 shows as 28 or 29 February.
            Calendar activeCal = Calendar.getInstance();
            activeCal.set(year, month, day);
            activeCal.add(Calendar.DATE, -1);
            year = activeCal.get(Calendar.YEAR);
            month = activeCal.get(Calendar.MONTH);
            day = activeCal.get(Calendar.DATE);
        }

        // Configure NumberPickers
        hourPicker.setMaxValue(23);
        hourPicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setMinValue(0);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);

        // Click listeners
        swapIcon.setOnClickListener(new DatePanelClickListener(this, (byte) 0));
        dateFrame.setOnClickListener(new DatePanelClickListener(this, (byte) 13));
        lowerFrame.setOnClickListener(new DatePanelClickListener(this, (byte) 1));
        fromButton.setOnClickListener(new DatePanelClickListener(this, (byte) 2));
        pass1Button.setOnClickListener(new DatePanelClickListener(this, (byte) 3));
        pass2Button.setOnClickListener(new DatePanelClickListener(this, (byte) 4));
        toButton.setOnClickListener(new DatePanelClickListener(this, (byte) 5));

        // Picker value change listeners
        monthPicker.setOnValueChangedListener(new ValueChangeListener(this, (byte) 0));
        dayPicker.setOnValueChangedListener(new ValueChangeListener(this, (byte) 1));
        hourPicker.setOnValueChangedListener(new ValueChangeListener(this, (byte) 2));
        minutePicker.setOnValueChangedListener(new ValueChangeListener(this, (byte) 3));

        // Button click listeners
        prevButton.setOnClickListener(new DatePanelClickListener(this, (byte) 6));
        nextButton.setOnClickListener(new DatePanelClickListener(this, (byte) 7));
        actionButton.setOnClickListener(new DatePanelClickListener(this, (byte) 8));
        downButton.setOnClickListener(new DatePanelClickListener(this, (byte) 9));
        contentFrame.setOnClickListener(new DatePanelClickListener(this, (byte) 10));
        upButton.setOnClickListener(new DatePanelClickListener(this, (byte) 11));
        closeButton.setOnClickListener(new DatePanelClickListener(this, (byte) 12));

        // Initialize UI based on current dateType
        updateTabs();
        // updateTabs has already normalized the fields through applyDateTime (except in date-only
        // mode), so the pickers receive valid values; applyDateTime then runs once more for the
        // label.
        syncPickers();

        // Initial date display
        applyDateTime();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Read again on every resume, so a theme change made while the activity was paused is
        // picked up.
        isDarkTheme = AppSettings.getBoolPrefByRes(R.string.dark_theme_key, R.string.dark_theme_default);
    }

    @Override
    public final void onDestroy() {
        // Log the switch state once
        boolean switchDateOnKey = AppSettings.getBoolean2("DATE_TIME_SWITCH", false);
        // The event is logged only while the DATE_TIME_SWITCH flag is false, and the flag is saved
        // as true right after, so it is logged at most once while that flag stays saved; the label
        // comes from the dark theme preference.
        if (!switchDateOnKey) {
            String label = AppSettings.getBoolPrefByRes(R.string.dark_theme_key, R.string.dark_theme_default) ? "on" : "off";
            MetadataHelper.logEventWithLabel("DateTimeSwitch", label);
            AppSettings.saveBoolean("DATE_TIME_SWITCH", true);
        }
        // super.onDestroy runs last, after the logging above.
        super.onDestroy();
    }
}
