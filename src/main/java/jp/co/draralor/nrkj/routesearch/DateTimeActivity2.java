/*
 * Runs a screen for choosing a route-search date and time, with year, month, day, hour and minute
 * fields plus a four-tab selector for the search type. The screen starts at the current moment,
 * then overwrites it with values from the launching intent. Up/down buttons, text edits, tab
 * changes and shortcut buttons are routed to helper listener objects that call back into this
 * activity's public fields and methods. The picked values live both in the int fields and in the
 * shared Calendar; refreshFields normalises them through the Calendar and rewrites every edit box.
 * finishWithResult then reads the Calendar, not the int fields, and returns the values as
 * RESULT_OK extras.
 */
package jp.co.draralor.nrkj.routesearch;

import jp.co.draralor.nrkj.R;

import unnamed.MetadataHelper;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TabHost;

import java.util.Calendar;

import unnamed.DateTimeClickListener;
import unnamed.FocusHideKeyboardListener;
import unnamed.TabChangeListener;
import unnamed.DateTimeTextWatcher;
import unnamed.Analytics;

public class DateTimeActivity2 extends Activity {
    public static final int NO_FLAG = 0;
    /**
     * Holds the authoritative picked moment; finishWithResult reads from here, so edits to the int
     * fields only count once refreshFields has pushed them in. It stays null until resetToNow
     * runs.
     */
    public Calendar calendar;
    public int day;
    public Button dayDownButton;
    public EditText dayEdit;
    public FrameLayout dateLayout;
    public Button dateOkButton;
    public Button dayUpButton;
    public int hour;
    public Button hourDownButton;
    public EditText hourEdit;
    public Button hourUpButton;
    public Button minuteDownButton;
    public EditText minuteEdit;
    public int minute;
    /**
     * Zero-based, as Calendar.MONTH is; the month edit box shows this value plus one.
     */
    public int month;
    public Button monthDownButton;
    public EditText monthEdit;
    public FrameLayout timeLayout;
    public Button timeOkButton;
    public TabHost tabHost;
    public Button todayButton;
    /**
     * False only while refreshFields is rewriting the edit boxes, so other code can tell the edits
     * apart from changes the user typed.
     */
    public boolean updating = true;
    public int year;
    public Button yearDownButton;
    public EditText yearEdit;
    public Button yearUpButton;
    public Button nowButton;
    public Button clearButton;
    public Button resetButton;
    public Button monthUpButton;
    public Button dateDownButton;
    public Button minuteUpButton;
    /**
     * Set only when the launching intent carries INTENT_PARAM_DATE_ONLY; otherwise it stays false.
     */
    public boolean dateOnly=false;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_0c00bc);
        dateLayout = (FrameLayout) findViewById(R.id.id_09033f);
        timeLayout = (FrameLayout) findViewById(R.id.id_0903fc);
        yearUpButton = (Button) findViewById(R.id.id_0907a9);
        yearDownButton = (Button) findViewById(R.id.id_0907a8);
        monthUpButton = (Button) findViewById(R.id.id_091028);
        monthDownButton = (Button) findViewById(R.id.id_091027);
        dayUpButton = (Button) findViewById(R.id.id_0904a8);
        dayDownButton = (Button) findViewById(R.id.id_0904a7);
        hourUpButton = (Button) findViewById(R.id.id_090631);
        hourDownButton = (Button) findViewById(R.id.id_090630);
        minuteUpButton = (Button) findViewById(R.id.id_09079a);
        minuteDownButton = (Button) findViewById(R.id.id_090799);
        dateOkButton = (Button) findViewById(R.id.id_0900a8);
        timeOkButton = (Button) findViewById(R.id.id_09009c);

        todayButton = (Button) findViewById(R.id.id_090014);
        nowButton = (Button) findViewById(R.id.id_090011);
        clearButton = (Button) findViewById(R.id.id_090010);
        resetButton = (Button) findViewById(R.id.id_09000e);

        monthEdit = (EditText) findViewById(R.id.id_0907aa);
        yearEdit = (EditText) findViewById(R.id.id_091029);
        dayEdit = (EditText) findViewById(R.id.id_0904a9);
        hourEdit = (EditText) findViewById(R.id.id_090632);
        minuteEdit = (EditText) findViewById(R.id.id_09079b);
        tabHost = (TabHost) findViewById(R.id.id_090cf7);

        // Must run before the bundle is read, because it creates the calendar that refreshFields
        // below writes into. Without a bundle, the screen simply shows the current date and time.
        resetToNow(false);

        Bundle bundle = getIntent().getExtras();
        int searchDateType = 1;
        if (bundle != null) {
            // Bundle.getInt returns 0 for an absent key, so a missing search type here means 0,
            // not the default of 1 set above.
            searchDateType = bundle.getInt("INTENT_PARAM_SEARCH_DATE_TYPE");
            this.hour = bundle.getInt("INTENT_PARAM_SEARCH_HOUR");
            this.minute = bundle.getInt("INTENT_PARAM_SEARCH_MINIUTE");
            this.year = bundle.getInt("INTENT_PARAM_DATE_YEAR");
            this.month = bundle.getInt("INTENT_PARAM_DATE_MONTH");
            this.day = bundle.getInt("INTENT_PARAM_DATE_DAY");

            if(bundle.containsKey("INTENT_PARAM_DATE_ONLY")) {
                dateOnly=bundle.getBoolean("INTENT_PARAM_DATE_ONLY");
            }
            // Normalises the incoming values through the lenient Calendar. For example, day 32 of
            // month 0 (January) becomes February 1.
            refreshFields();
        }
        tabHost.setup();
        TabHost.TabSpec tabSpec = tabHost.newTabSpec("Depart");
        tabSpec.setIndicator(getString(R.string.text_130065));
        tabSpec.setContent(R.id.id_090d42);
        tabHost.addTab(tabSpec);
        tabSpec = tabHost.newTabSpec("Arrive");
        tabSpec.setIndicator(getString(R.string.text_130061));
        tabSpec.setContent(R.id.id_090d5a);
        tabHost.addTab(tabSpec);
        tabSpec = tabHost.newTabSpec("Origin");
        tabSpec.setIndicator(getString(R.string.text_130068));
        tabSpec.setContent(R.id.id_090d45);
        tabHost.addTab(tabSpec);
        tabSpec = tabHost.newTabSpec("Terminate");
        tabSpec.setIndicator(getString(R.string.text_130069));
        tabSpec.setContent(R.id.id_090d49);
        tabHost.addTab(tabSpec);
        // Maps the search type to a tab index: 1 to tab 0 (Depart), 2 to tab 1 (Arrive), 0 to tab
        // 2 (Origin), and any other value to tab 3 (Terminate). finishWithResult applies the
        // reverse mapping.
        int i = searchDateType == 0 ? 2 : searchDateType == 1 ? 0 : searchDateType == 2 ? 1 : 3;
        tabHost.setCurrentTab(i);
        // Depart and Arrive need a time, so the time inputs are enabled; Origin and Terminate hide
        // them. Any other type matches neither branch and leaves the inputs as the layout set
        // them.
        if (searchDateType == 1 || searchDateType == 2) {
            setInputsEnabled(true);
        }
        if (searchDateType == 0 || searchDateType == 3) {
            setInputsEnabled(false);
        }
        // The byte argument selects which action the shared listener performs.
        dateLayout.setOnClickListener(new DateTimeClickListener(this, (byte) 0));
        timeLayout.setOnClickListener(new DateTimeClickListener(this, (byte) 1));
        monthUpButton.setOnClickListener(new DateTimeClickListener(this, (byte) 10));
        monthUpButton.setOnFocusChangeListener(new FocusHideKeyboardListener(this, (byte) 2));
        monthDownButton.setOnClickListener(new DateTimeClickListener(this, (byte) 11));
        monthDownButton.setOnFocusChangeListener(new FocusHideKeyboardListener(this, (byte) 3));
        yearUpButton.setOnClickListener(new DateTimeClickListener(this, (byte) 12));
        yearUpButton.setOnFocusChangeListener(new FocusHideKeyboardListener(this, (byte) 4));
        yearDownButton.setOnClickListener(new DateTimeClickListener(this, (byte) 13));
        yearDownButton.setOnFocusChangeListener(new FocusHideKeyboardListener(this, (byte) 5));
        dayUpButton.setOnClickListener(new DateTimeClickListener(this, (byte) 9));
        dayUpButton.setOnFocusChangeListener(new FocusHideKeyboardListener(this, (byte) 6));
        dayDownButton.setOnClickListener(new DateTimeClickListener(this, (byte) 14));
        dayDownButton.setOnFocusChangeListener(new FocusHideKeyboardListener(this, (byte) 7));
        hourUpButton.setOnClickListener(new DateTimeClickListener(this, (byte) 15));
        hourUpButton.setOnFocusChangeListener(new FocusHideKeyboardListener(this, (byte) 8));
        hourDownButton.setOnClickListener(new DateTimeClickListener(this, (byte) 16));
        hourDownButton.setOnFocusChangeListener(new FocusHideKeyboardListener(this, (byte) 9));
        minuteUpButton.setOnClickListener(new DateTimeClickListener(this, (byte) 17));
        minuteUpButton.setOnFocusChangeListener(new FocusHideKeyboardListener(this, (byte) 0));
        minuteDownButton.setOnClickListener(new DateTimeClickListener(this, (byte) 2));
        minuteDownButton.setOnFocusChangeListener(new FocusHideKeyboardListener(this, (byte) 1));
        dateOkButton.setOnClickListener(new DateTimeClickListener(this, (byte) 3));
        timeOkButton.setOnClickListener(new DateTimeClickListener(this, (byte) 4));
        yearEdit.addTextChangedListener(new DateTimeTextWatcher(this, (byte) 0));
        monthEdit.addTextChangedListener(new DateTimeTextWatcher(this, (byte) 1));
        dayEdit.addTextChangedListener(new DateTimeTextWatcher(this, (byte) 2));
        hourEdit.addTextChangedListener(new DateTimeTextWatcher(this, (byte) 3));
        minuteEdit.addTextChangedListener(new DateTimeTextWatcher(this, (byte) 4));
        todayButton.setOnClickListener(new DateTimeClickListener(this, (byte) 5));
        nowButton.setOnClickListener(new DateTimeClickListener(this, (byte) 6));
        clearButton.setOnClickListener(new DateTimeClickListener(this, (byte) 7));
        resetButton.setOnClickListener(new DateTimeClickListener(this, (byte) 8));
        tabHost.setOnTabChangedListener(new TabChangeListener(this));
        yearEdit.requestFocus();
        yearEdit.selectAll();

        // Runs after the tabs are built and selected, so the tab state still exists even though
        // the tab host is hidden. The third view hidden is the now button.
        if(dateOnly){
            this.findViewById(R.id.id_090cf7).setVisibility(View.GONE);
            this.findViewById(R.id.id_090e73).setVisibility(View.GONE);
            this.findViewById(R.id.id_090011).setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the menu key so no options menu opens; every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Calendar calendar = Calendar.getInstance();
        // Request 100 returns a date from a calendar picker and 101 returns a time from a clock;
        // -1 is Activity.RESULT_OK. A missing extra falls back to the current value of the
        // matching Calendar field.
        if (requestCode == 100 && resultCode == -1) {
            this.year = intent.getIntExtra("year", calendar.get(1));
            this.month = intent.getIntExtra("month", calendar.get(2));
            this.day = intent.getIntExtra("day", calendar.get(5));
            refreshFields();
            MetadataHelper.logEventWithLabel("DateSetFrom", "Calendar");
        } else if (requestCode == 101 && resultCode == -1) {
            this.hour = intent.getIntExtra("hour", calendar.get(11));
            this.minute = intent.getIntExtra("min", calendar.get(12));
            refreshFields();
            MetadataHelper.logEventWithLabel("DateSetFrom", "Clock");
            // When the clock result sets this flag, the screen closes at once and asks the caller
            // to run the route search.
            if (intent.hasExtra("aciton") && intent.getBooleanExtra("aciton", false)) {
                finishWithResult(true);
            }
        }
    }

    /**
     * Turns the current tab back into a search type: tab 0 to 1, tab 1 to 2, tab 2 to 0, and
     * others to 3. It then returns the calendar's values with the month still zero-based and the
     * now flag fixed at 0. searchRoute is passed through so the caller knows whether to search
     * straight away.
     */
    public final void finishWithResult(boolean searchRoute) {
        int searchDateType;
        Intent intent = new Intent();
        int currentTab = this.tabHost.getCurrentTab();
        if (currentTab == 0) {
            searchDateType = 1;
        } else if (currentTab == 1) {
            searchDateType = 2;
        } else if (currentTab == 2) {
            searchDateType = 0;
        } else {
            searchDateType = 3;
        }
        intent.putExtra("INTENT_PARAM_SEARCH_DATE_TYPE", searchDateType);
        intent.putExtra("INTENT_PARAM_SEARCH_DATE_NOW", 0);
        intent.putExtra("INTENT_PARAM_SEARCH_HOUR", this.calendar.get(11));
        intent.putExtra("INTENT_PARAM_SEARCH_MINIUTE", this.calendar.get(12));
        intent.putExtra("INTENT_PARAM_DATE_YEAR", this.calendar.get(1));
        intent.putExtra("INTENT_PARAM_DATE_MONTH", this.calendar.get(2));
        intent.putExtra("INTENT_PARAM_DATE_DAY", this.calendar.get(5));
        intent.putExtra("INTENT_PARAM_SEARCH_ROUTE", searchRoute);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public final void refreshFields() {
        this.updating = false;
        // The five-argument set keeps the calendar's existing seconds. The lenient Calendar rolls
        // overflow forward: month 12 of 2023 reads back as month 0 of 2024.
        this.calendar.set(this.year, this.month, this.day, this.hour, this.minute);
        // Reading the fields back stores the normalised values, so the int fields, the calendar
        // and the edit boxes all agree afterwards.
        this.year = this.calendar.get(1);
        this.month = this.calendar.get(2);
        this.day = this.calendar.get(5);
        this.hour = this.calendar.get(11);
        this.minute = this.calendar.get(12);
        this.yearEdit.setText(Integer.toString(this.year));
        this.monthEdit.setText(Integer.toString(this.month + 1));
        this.dayEdit.setText(Integer.toString(this.day));
        this.hourEdit.setText(Integer.toString(this.hour));
        this.minuteEdit.setText(Integer.toString(this.minute));
        this.updating = true;
    }

    /**
     * True only when the configuration reports a physical keyboard as hidden; an unknown or
     * exposed keyboard gives false.
     */
    public final boolean isHardKeyboardHidden() {
        return getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES;
    }

    /**
     * Covers only the time controls and both OK buttons; the date controls stay usable on every
     * tab. INVISIBLE, unlike GONE, keeps the time panel's space in the layout.
     */
    public final void setInputsEnabled(boolean enabled) {
        this.hourUpButton.setEnabled(enabled);
        this.hourEdit.setEnabled(enabled);
        this.hourDownButton.setEnabled(enabled);
        this.minuteUpButton.setEnabled(enabled);
        this.minuteEdit.setEnabled(enabled);
        this.minuteDownButton.setEnabled(enabled);
        this.dateOkButton.setEnabled(enabled);
        this.timeOkButton.setEnabled(enabled);
        this.timeLayout.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        this.timeLayout.setEnabled(enabled);
    }

    /**
     * Replaces the calendar with a fresh current instant and rewrites the boxes directly, without
     * the updating guard that refreshFields uses. With upFocus true, focus moves to the now button
     * and the year text is not selected.
     */
    public final void resetToNow(boolean upFocus) {
        this.calendar = Calendar.getInstance();
        this.year = this.calendar.get(1);
        this.month = this.calendar.get(2);
        this.day = this.calendar.get(5);
        this.hour = this.calendar.get(11);
        this.minute = this.calendar.get(12);
        this.yearEdit.setText(Integer.toString(this.year));
        this.monthEdit.setText(Integer.toString(this.month + 1));
        this.dayEdit.setText(Integer.toString(this.day));
        this.hourEdit.setText(Integer.toString(this.hour));
        this.minuteEdit.setText(Integer.toString(this.minute));
        if (upFocus) {
            this.nowButton.requestFocus();
            return;
        }
        this.yearEdit.requestFocus();
        this.yearEdit.selectAll();
    }

    // field is a Calendar field constant (YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE).
    public static boolean isValidField(int field, String fieldValue) {
        // Checks the value as the user sees it, so the month must be one-based from 1 to 12. Days
        // run from 1 to 31 whatever the month, so 31 is accepted for February. A year must be
        // above 2000: 2000 fails and 2001 passes. Hours run from 0 to 23 and minutes from 0 to 59.
        try {
            int value = Integer.parseInt(fieldValue);
            switch (field) {
                case 1:
                    if (value <= 2000) {
                        return false;
                    }
                    return true;
                case 2:
                    if (value <= 0 || value >= 13) {
                        return false;
                    }
                    return true;
                case 5:
                    if (value <= 0 || value >= 32) {
                        return false;
                    }
                    return true;
                case 11:
                    if (value < 0 || value >= 24) {
                        return false;
                    }
                    return true;
                case 12:
                    if (value < 0 || value >= 60) {
                        return false;
                    }
                    return true;
                // Any field code other than the five handled above counts as invalid.
                default:
                    return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

}
