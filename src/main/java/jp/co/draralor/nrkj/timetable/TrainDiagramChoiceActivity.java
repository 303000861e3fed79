/*
 * Lets the user filter a timetable by train type and by last station, choose depart mode, and
 * toggle a stored stop-station setting. The filter state lives in public static fields: intent
 * extras seed them in onCreate, and onResume rebuilds two lists whose ChoiceAdapters all receive
 * the same two flag arrays, with mode 0 for train types and 1 for last stations. The search button
 * returns those arrays and departMode with RESULT_OK, while the up button returns RESULT_CANCELED.
 */
package jp.co.draralor.nrkj.timetable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.AppSettings;
import unnamed.ChoiceAdapter;
import unnamed.CheckChangeHandler;
import unnamed.DeviceUtils;
import unnamed.LanguageUtils;
import unnamed.SettingToggleListener;
import unnamed.ThemeColors;
import unnamed.TimetableData;
import unnamed.TrainTimetable;

public class TrainDiagramChoiceActivity extends BaseTabActivity {

    /**
     * Both arrays must be non-null by onResume, which reads their length. When an extra is
     * missing, whatever array was left from earlier use is kept.
     */
    public static boolean lastStationFlags[];
    public static boolean trainTypeFlags[];
    public static boolean departMode;
    /**
     * When non-null, this source is used for both lists in place of routeFilter.
     */
    public static TrainTimetable alternateFilter;
    public static TimetableData routeFilter;
    public int searchType;

    public SwitchCompat departSwitch;

    @Override
    public final void initViews() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // initViews is empty in this class, so the layout id is assigned before super.onCreate
        // runs.
        contentLayoutId = R.layout.all_choice;
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.headerToolbar);
        setSupportActionBar(toolbar);
        try {
            toolbar.setTitle(getString(R.string.timetable_title_advance));
            setTitle(getString(R.string.timetable_title_advance));
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception ignored) {
        }

        try {
            findViewById(R.id.headerToolbar).setBackgroundColor(ThemeColors.getToolbarColor());
        } catch (Exception ignored) {
        }

        if (DeviceUtils.shouldHideToolbar() && toolbar != null) {
            try {
                toolbar.setVisibility(View.GONE);
            } catch (Exception ignored) {
            }
        }

        departSwitch = findViewById(R.id.depart_flag_switch);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // departMode is reset to false whenever extras exist without a true CHOICE_DEPART.
            // With no extras at all, both the static flag and the switch keep their previous
            // state.
            if (extras.containsKey("CHOICE_DEPART") && extras.getBoolean("CHOICE_DEPART")) {
                departSwitch.setChecked(true);
                departMode = true;
            } else {
                departSwitch.setChecked(false);
                departMode = false;
            }
            if (extras.containsKey("CHOICE_LAST_STATION"))
                lastStationFlags = extras.getBooleanArray("CHOICE_LAST_STATION");

            if (extras.containsKey("CHOICE_TRAIN_TYPE"))
                trainTypeFlags = extras.getBooleanArray("CHOICE_TRAIN_TYPE");

            if (extras.containsKey("CHOICE_SEARCH_TYPE"))
                searchType = extras.getInt("CHOICE_SEARCH_TYPE");

            // The sub-title is filled and coloured only for a non-empty CHOICE_TITLE. Otherwise
            // the layout's own content stays.
            if (extras.containsKey("CHOICE_TITLE") && !TextUtils.isEmpty(extras.getString("CHOICE_TITLE"))) {
                TextView sub_title = findViewById(R.id.sub_title);
                sub_title.setText(extras.getString("CHOICE_TITLE"));
                sub_title.setBackgroundColor(ThemeColors.getToolbarColor());
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.timetable_choice_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (item.getItemId() == R.id.search_button) {
            Intent intent = new Intent();
            intent.putExtra("CHOICE_LAST_STATION", lastStationFlags);
            intent.putExtra("CHOICE_TRAIN_TYPE", trainTypeFlags);
            intent.putExtra("CHOICE_DEPART", departMode);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
        // Both handled items still fall through to the base class after finish.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the remove, change and save items of the shared menu resource.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.remove_button).setVisible(false);
        menu.findItem(R.id.change_button).setVisible(false);
        menu.findItem(R.id.save_button).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The lists, adapters and listeners are rebuilt on every resume, so they reflect the current
     * static flags.
     */
    @Override
    public final void onResume() {
        super.onResume();
        RecyclerView lastStationListView = findViewById(R.id.list_last);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        lastStationListView.setLayoutManager(llm);
        // Checking the count keeps a second divider from being added on each resume.
        if (lastStationListView.getItemDecorationCount() == 0)
            lastStationListView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), llm.getOrientation()));

        RecyclerView trainTypeListView = findViewById(R.id.list_train_type);
        LinearLayoutManager llm2 = new LinearLayoutManager(this);
        trainTypeListView.setLayoutManager(llm2);
        if (trainTypeListView.getItemDecorationCount() == 0)
            trainTypeListView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), llm2.getOrientation()));

        CheckBox trainTypeAll = findViewById(R.id.checkbox_traintype);
        TextView trainTypeAllText = findViewById(R.id.text_traintype);
        CheckBox lastAll = findViewById(R.id.checkbox_last);
        TextView lastAllText = findViewById(R.id.text_last);

        ChoiceAdapter trainTypeAdapter;
        if(alternateFilter != null) {
            getApplicationContext();
            trainTypeAdapter = new ChoiceAdapter(alternateFilter,lastStationFlags,trainTypeFlags, 0);
        } else {
            getApplicationContext();
            trainTypeAdapter = new ChoiceAdapter(routeFilter,lastStationFlags,trainTypeFlags, 0);
        }
        trainTypeListView.setAdapter(trainTypeAdapter);

        // With at most one train type there is nothing to choose, so "all" is forced on and
        // disabled. On the first resume the listener is not yet attached, so this setChecked does
        // not reach it.
        if (trainTypeFlags.length <= 1) {
            trainTypeAll.setChecked(true);
            trainTypeAll.setEnabled(false);
        }
        trainTypeAll.setOnCheckedChangeListener(new CheckChangeHandler(this, trainTypeListView, trainTypeAllText, (byte) 0));

        ChoiceAdapter lastStationAdapter;
        if(alternateFilter != null) {
            getApplicationContext();
            lastStationAdapter = new ChoiceAdapter(alternateFilter,lastStationFlags,trainTypeFlags, 1);
        } else {
            getApplicationContext();
            lastStationAdapter = new ChoiceAdapter(routeFilter,lastStationFlags,trainTypeFlags, 1);
        }
        lastStationListView.setAdapter(lastStationAdapter);

        if (lastStationFlags.length <= 1) {
            lastAll.setChecked(true);
            lastAll.setEnabled(false);
        }
        lastAll.setOnCheckedChangeListener(new CheckChangeHandler(this, lastStationListView, lastAllText, (byte) 1));

        ((SwitchCompat)findViewById(R.id.depart_flag_switch)).setOnCheckedChangeListener(new SettingToggleListener((byte) 6));

        ((LinearLayout)findViewById(R.id.all_color_tran)).setBackgroundColor(ThemeColors.getSectionHeaderColor());
        ((LinearLayout)findViewById(R.id.all_color_last)).setBackgroundColor(ThemeColors.getSectionHeaderColor());

        TextView mss = findViewById(R.id.mss);

        // The explanatory message is replaced only when the app is not using its default language.
        if (!LanguageUtils.isDefaultLanguage()) {
            String message = getString(R.string.timetable_msg_choice_bus_show_should);
            mss.setText(message);
        }
        mss.setBackgroundColor(ThemeColors.getSectionHeaderColor());

        findViewById(R.id.station_setting_mss).setBackgroundColor(ThemeColors.getSectionHeaderColor());
        SwitchCompat onlySwitch = findViewById(R.id.only_stop_station_switch);
        // The switch starts from the stored PF_ONLY_STOP_STATION preference, which defaults to
        // false when unset.
        onlySwitch.setChecked(AppSettings.getBoolean2("PF_ONLY_STOP_STATION", false));
        onlySwitch.setOnCheckedChangeListener(new SettingToggleListener((byte) 7));

        // searchType is 0 when the extra was absent. Type 2 hides the stop-station switch and its
        // section header.
        if (searchType == 2) {
            findViewById(R.id.only_stop_station_switch).setVisibility(View.GONE);
            findViewById(R.id.station_setting_mss).setVisibility(View.GONE);
        }
    }

    /**
     * This screen loads no data of its own and ignores results. All of its state comes from extras
     * and the static fields.
     */
    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object result ) {

    }

}
