/*
 * Builds a tabbed station-input screen whose tabs embed other activities through a
 * LocalActivityManager inside a TabHost. onCreate reads the caller's extras, forwards the mode
 * flags and title id to each tab's intent, and adds the optional tabs. It records the resulting
 * positions in static index fields that tagToIndex later reads. onTabChanged restyles the old and
 * new tab indicators and toggles items in the options menu shared through
 * TransitUtils.optionsMenu, while the lifecycle callbacks forward pause, resume and destroy to the
 * embedded activities. When an embedded activity returns a station, onActivityResult passes it
 * back to this screen's caller and finishes.
 */
package jp.co.draralor.nrkj.common;

import android.app.AlertDialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.myData.MyPointActivity;

import unnamed.AppConfig;
import unnamed.LanguageUtils;
import unnamed.ThemeColors;
import unnamed.DialogClickHandler3;
import unnamed.AppHelper;
import unnamed.NearbyStationsFragment;
import unnamed.DialogClickListener6;
import unnamed.StationSearchFragment;
import unnamed.TransitUtils;
import unnamed.AppSettings;
import unnamed.MetadataHelper;

@SuppressWarnings("deprecation")
public class ExtendInputActivity extends BaseTabActivity implements TabHost.OnTabChangeListener {

    /**
     * Hosts the embedded tab activities; created in onCreate, and every lifecycle callback below
     * forwards to it.
     */
    public LocalActivityManager localActivityManager;
    public TabHost tabHost;
    /**
     * Self-reference used as the context for the permission dialog and for startLpActivity.
     */
    public ExtendInputActivity activity;
    /**
     * True only when the title id is history_title_input_add_mypoint; the My Point tab is then
     * left out and the history tab gets a different label.
     */
    public boolean hideMyPointTab;

    // Tab positions depend on which optional tabs were added in onCreate
    public static int nearbyStationsTabIndex;
    /**
     * Defaults 2, 3 and 4 match the layout where every optional tab is present. onCreate
     * overwrites only the indices of tabs it actually adds, so a skipped tab keeps its default or
     * a value from an earlier instance.
     */
    public static int addressTabIndex;
    public static int spotTabIndex;
    /**
     * Starts as TAB_HISTORY because the first added tab is the one the TabHost selects by default;
     * onTabChanged uses it to find the indicator to unhighlight.
     */
    public String currentTag;

    public static String lastTag;

    static {
        nearbyStationsTabIndex = 2;
        addressTabIndex = 3;
        spotTabIndex = 4;
    }

    public ExtendInputActivity() {
        currentTag = "TAB_HISTORY";
    }

    @Override
    public final void initViews() {
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent ke) {
        if (ke.getAction() == KeyEvent.ACTION_DOWN) {
            switch (ke.getKeyCode()) {
                case KeyEvent.KEYCODE_PROG_RED:
                    tabHost.setCurrentTabByTag("TAB_HISTORY");
                    return true;

                case KeyEvent.KEYCODE_PROG_BLUE:
                    finish();
                    return true;
            }
        }
        return super.dispatchKeyEvent(ke);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        // For request codes 11 and 12 the returned intent is passed back unchanged, tagged with
        // REQUEST_VOICE set to the request code, so the caller can tell which one produced it.
        if (requestCode == 11 || requestCode == 12) {
            data.putExtra("REQUEST_VOICE", requestCode);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Any other request must carry a station extra, because toString is called on it
            // without a check.
            String station = data.getExtras().get("station").toString();
            Intent intent = new Intent();

            // Coordinates are copied only when both are present; reading them as int with default
            // 0 matches how they were stored.
            if (data.getExtras().containsKey("INTENT_PARAM_LAT")
                    && data.getExtras().containsKey("INTENT_PARAM_LON")) {
                intent.putExtra("INTENT_PARAM_LAT",
                        data.getExtras().getInt("INTENT_PARAM_LAT", 0));
                intent.putExtra("INTENT_PARAM_LON",
                        data.getExtras().getInt("INTENT_PARAM_LON", 0));
            }
            intent.putExtra("STATION_NAME", station);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (TransitUtils.optionsMenu != null) {
            TransitUtils.optionsMenu.clear();
            TransitUtils.optionsMenu = null;
        }
        activity = this;
        boolean seishun18Mode = false;
        boolean zipanguMode = false;
        int hid = 0;
        boolean edit_mypoint = false;
        String displayStation = "";
        boolean train_search= false;
        int viewnear = 0;
        if (extras != null) {
            if (extras.containsKey("STATE_SEISHUN18MODE"))
                seishun18Mode = extras.getBoolean("STATE_SEISHUN18MODE");
            if (extras.containsKey("STATE_ZIPANGUMODE"))
                zipanguMode = extras.getBoolean("STATE_ZIPANGUMODE");
            if (extras.containsKey("HISTORY_TITLE_ID"))
                hid = extras.getInt("HISTORY_TITLE_ID");
            if (extras.containsKey("EDIT_MYPOINT"))
                edit_mypoint = extras.getBoolean("EDIT_MYPOINT");
            if (extras.containsKey("STATION_NAME"))
                displayStation = extras.getString("STATION_NAME");
            if (extras.containsKey("INTENT_PARAM_TRAIN_SEARCH"))
                train_search = extras.getBoolean("INTENT_PARAM_TRAIN_SEARCH");
            if (extras.containsKey("VIEWNEAR"))
                viewnear = extras.getInt("VIEWNEAR", 0);
        }
        super.onCreate(savedInstanceState);

        // Next free tab position; the history tab always takes position 0. Example: with My Point
        // hidden and Play Services unavailable, address gets 1 and spot gets 2.
        int index = 1;

        setContentView(R.layout.history_main);
        // Address and spot tabs are hidden for these titles and for train search
        final boolean enableAddressTab = hid != R.string.history_title_input_input_keyword_home &&
                hid != R.string.history_title_input_input_keyword_arrival &&
                hid != R.string.history_title_input_arrival_qr_scan &&
                hid != R.string.history_title_input_arrival_voice &&
                hid != R.string.history_title_search_keyword &&
                !train_search;

        // singleMode false lets the manager keep several embedded activities alive at once.
        // dispatchCreate restores their saved state, and TabHost.setup must receive the manager
        // before any tab with intent content is added.
        localActivityManager = new LocalActivityManager(this, false);
        localActivityManager.dispatchCreate(savedInstanceState);
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(localActivityManager);
        hideMyPointTab = (hid == R.string.history_title_input_add_mypoint);
        Intent intent = new Intent(this, EditHistoryActivity.class);
        intent.putExtra("SEISHUN18_ENABLED", seishun18Mode);
        intent.putExtra("ZIPANGU_ENABLED", zipanguMode);
        intent.putExtra("TITLE_STRING_RESOURCE_ID", hid);
        intent.putExtra("STATION_NAME", displayStation);
        // The train-search flag is forwarded only when the caller supplied it, so the embedded
        // activity can tell absent from false.
        if (extras != null && extras.containsKey("INTENT_PARAM_TRAIN_SEARCH"))
            intent.putExtra("INTENT_PARAM_TRAIN_SEARCH", extras.getBoolean("INTENT_PARAM_TRAIN_SEARCH"));
        View historyTabView = View.inflate(getApplication(), R.layout.inner_extendinputtab, null);
        // Only the history indicator starts with the selected styling, since it is the tab shown
        // first.
        historyTabView.setBackground(AppConfig.getSelectedTabBackground());
        historyTabView.findViewById(R.id.inner_extendinputtab_popup).setVisibility(View.GONE);
        TextView tabhistory = (TextView) historyTabView.findViewById(R.id.inner_extendinputtab_text);
        tabhistory.setText(getString(R.string.history_menu_history_button));
        if (hideMyPointTab)
            tabhistory.setText(R.string.history_menu_locusinsight_button);
        tabhistory.setTextColor(ThemeColors.getSelectedTabTextColor());
        tabhistory.setTextSize(LanguageUtils.getDialogTextSize(this));
        tabHost.addTab(tabHost.newTabSpec("TAB_HISTORY")
                .setIndicator(historyTabView)
                .setContent(intent));

        Intent mypointIntent = new Intent(this, MyPointActivity.class);
        mypointIntent.putExtra("SEISHUN18_ENABLED", seishun18Mode);
        mypointIntent.putExtra("ZIPANGU_ENABLED", zipanguMode);
        mypointIntent.putExtra("TITLE_STRING_RESOURCE_ID", hid);
        mypointIntent.putExtra("EDIT_MYPOINT", edit_mypoint);
        // UNUSE is set to false only when the status check fails and the user is not flagged
        // invalid.
        boolean canExec = TransitUtils.checkValidStatus();
        if (!canExec && !TransitUtils.isInvalidUser()) {
            mypointIntent.putExtra("UNUSE", false);
        }
        View mypointTabView = View.inflate(getApplication(), R.layout.inner_extendinputtab, null);
        // The popup marker on the My Point indicator is shown only while the status check fails.
        if (TransitUtils.checkValidStatus()) {
            mypointTabView.findViewById(R.id.inner_extendinputtab_popup).setVisibility(View.GONE);
        } else {
            mypointTabView.findViewById(R.id.inner_extendinputtab_popup).setVisibility(View.VISIBLE);
        }
        mypointTabView.setBackground(ThemeColors.getTabBackground());
        TextView tab = (TextView) mypointTabView.findViewById(R.id.inner_extendinputtab_text);
        tab.setText(getString(R.string.history_menu_mypoint_button));
        tab.setTextSize(LanguageUtils.getDialogTextSize(this));
        tab.setTextColor(ThemeColors.getTabTextColor());

        if (!hideMyPointTab) {
            tabHost.addTab(tabHost.newTabSpec("TAB_MYPOINT")
                    .setIndicator(mypointTabView)
                    .setContent(mypointIntent));
            index++;
        }

        Intent nearIntent = new Intent(this, InputNearbyStationsActivity.class);
        nearIntent.putExtra("SEISHUN18_ENABLED", seishun18Mode);
        nearIntent.putExtra("ZIPANGU_ENABLED", zipanguMode);
        nearIntent.putExtra("TITLE_STRING_RESOURCE_ID", hid);
        if (extras != null && extras.containsKey("INTENT_PARAM_TRAIN_SEARCH"))
            nearIntent.putExtra("INTENT_PARAM_TRAIN_SEARCH", extras.getBoolean("INTENT_PARAM_TRAIN_SEARCH"));
        // VIEWNEAR is forwarded only when positive; the same condition later opens this tab
        // directly.
        if (viewnear > 0)
            nearIntent.putExtra("VIEWNEAR", viewnear);
        View addressderTabView = View.inflate(getApplication(), R.layout.inner_extendinputtab, null);
        addressderTabView.setBackground(ThemeColors.getTabBackground());
        addressderTabView.findViewById(R.id.inner_extendinputtab_popup).setVisibility(View.GONE);
        TextView nearbyStationsTab = (TextView) addressderTabView.findViewById(R.id.inner_extendinputtab_text);
        nearbyStationsTab.setText(getString(R.string.history_menu_nearbystationstab));
        nearbyStationsTab.setTextSize(LanguageUtils.getDialogTextSize(this));
        nearbyStationsTab.setTextColor(ThemeColors.getTabTextColor());
        // The nearby-stations tab exists only when Play Services are available; otherwise its
        // static index is not updated.
        if (AppSettings.isPlayServicesAvailable()) {
            tabHost.addTab(tabHost.newTabSpec("TAB_NEARBY_STATIONS")
                    .setIndicator(addressderTabView)
                    .setContent(nearIntent));
            nearbyStationsTabIndex = index;
            index++;
        }

        Intent addressIntent = new Intent(this, InputAddressActivity.class);
        addressIntent.putExtra("SEISHUN18_ENABLED", seishun18Mode);
        addressIntent.putExtra("ZIPANGU_ENABLED", zipanguMode);
        addressIntent.putExtra("TITLE_STRING_RESOURCE_ID", hid);
        View addressTabView = View.inflate(getApplication(), R.layout.inner_extendinputtab, null);
        addressTabView.setBackground(ThemeColors.getTabBackground());
        addressTabView.findViewById(R.id.inner_extendinputtab_popup).setVisibility(View.GONE);
        TextView addressTab = (TextView) addressTabView.findViewById(R.id.inner_extendinputtab_text);
        addressTab.setText(getString(R.string.history_menu_addresstab));
        addressTab.setTextSize(LanguageUtils.getDialogTextSize(this));
        addressTab.setTextColor(ThemeColors.getTabTextColor());
        if (enableAddressTab) {
            tabHost.addTab(tabHost.newTabSpec("TAB_ADDRESS")
                    .setIndicator(addressTabView)
                    .setContent(addressIntent));

            addressTabIndex = index;
            index++;
        }

        Intent spotIntent = new Intent(this, InputSpotActivity.class);
        spotIntent.putExtra("SEISHUN18_ENABLED", seishun18Mode);
        spotIntent.putExtra("ZIPANGU_ENABLED", zipanguMode);
        spotIntent.putExtra("TITLE_STRING_RESOURCE_ID", hid);
        View spotTabView = View.inflate(getApplication(), R.layout.inner_extendinputtab, null);
        spotTabView.setBackground(ThemeColors.getTabBackground());
        spotTabView.findViewById(R.id.inner_extendinputtab_popup).setVisibility(View.GONE);
        TextView spotTab = (TextView) spotTabView.findViewById(R.id.inner_extendinputtab_text);
        spotTab.setText(getString(R.string.history_menu_spottab));
        spotTab.setTextSize(LanguageUtils.getDialogTextSize(this));
        spotTab.setTextColor(ThemeColors.getTabTextColor());

        if (enableAddressTab) {
            tabHost.addTab(tabHost.newTabSpec("TAB_SPOT")
                    .setIndicator(spotTabView)
                    .setContent(spotIntent));
            // index is not advanced here because spot is the last tab added.
            spotTabIndex = index;
        }

        tabHost.setOnTabChangedListener(this);
        // Removes the strip under the tab widget; selection is shown through the backgrounds set
        // in onTabChanged instead.
        tabHost.getTabWidget().setStripEnabled(false);
        if (viewnear > 0) {
            // Jumps straight to the nearby tab and runs onTabChanged so its indicator and menu
            // items are updated.
            tabHost.setCurrentTabByTag("TAB_NEARBY_STATIONS");
            onTabChanged("TAB_NEARBY_STATIONS");
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        if (TransitUtils.optionsMenu == null) {
            TransitUtils.optionsMenu = menu;
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.inputhistory, menu);
            TransitUtils.optionsMenu.findItem(R.id.menu_addgroup).setVisible(false);
            TransitUtils.optionsMenu.findItem(R.id.menu_addnearstation).setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar home button closes the screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        // isFinishing tells the manager whether the embedded activities are being paused for good;
        // any exception is logged instead of rethrown.
        super.onPause();
        try {
            localActivityManager.dispatchPause(isFinishing());
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    MetadataHelper.logEventWithLabel("ACCESS_FINE_LOCATION", Boolean.toString(grantResults[i] == PackageManager.PERMISSION_GRANTED));
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // Setting the flag and re-dispatching resume lets the embedded activities
                        // pick up the newly granted location.
                        NearbyStationsFragment.isLocationRequested = true;
                        localActivityManager.dispatchResume();
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION);
                        // After a denial, a false rationale result means the system will not show
                        // the prompt again, so a dialog offers a route to settings instead.
                        if (!shouldShowRequestPermissionRationale) {
                            try {
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                                alertDialogBuilder.setMessage(R.string.permission_denied_message);
                                alertDialogBuilder.setPositiveButton(R.string.dialog_button_setting, new DialogClickHandler3((byte) 7, this));
                                alertDialogBuilder.setNegativeButton(R.string.dialog_button_cancel, new DialogClickListener6((byte) 25));
                                alertDialogBuilder.show();
                            } catch (Exception e) {
                                AppHelper.logException(e);
                            }
                        }
                    }
                    return;
                }
            }
        } else if (requestCode == 1)
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    MetadataHelper.logEventWithLabel("ACCESS_FINE_LOCATION", Boolean.toString(grantResults[i] == PackageManager.PERMISSION_GRANTED));
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // Only a grant is acted on; a denial here shows no dialog.
                        StationSearchFragment.refreshPending = true;
                        localActivityManager.dispatchResume();
                    }
                    return;
                }
            }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Errors while resuming the embedded activities are logged so that the host activity
        // itself still resumes.
        try {
            localActivityManager.dispatchResume();
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // Tears down the embedded tab activities along with the host; failures are logged.
            localActivityManager.dispatchDestroy(isFinishing());
        } catch (Exception e) {
            AppHelper.logException(e);
        }
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object result) {
    }

    @Override
    public final void onTabChanged(String tabId) {

        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (this.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        }
        if (tabId.equals("TAB_MYPOINT")) {
            boolean canExec = TransitUtils.checkValidStatus();
            // When the status check fails for a user not flagged invalid, My Point is not allowed:
            // the previous tab is restored, tabId becomes that tag so the restyling below keeps it
            // highlighted, and startLpActivity is launched with code 8.
            if (!canExec && !TransitUtils.isInvalidUser()) {
                tabId = currentTag;
                tabHost.setCurrentTabByTag(tabId);
                TransitUtils.startLpActivity(8, activity);
            }
        }
        // The indicator at currentTag's position gets the normal styling, and the one at tabId's
        // position gets the selected styling.
        View beforeTabView = tabHost.getTabWidget().getChildTabViewAt(tagToIndex(currentTag));
        beforeTabView.setBackground(ThemeColors.getTabBackground());
        final TextView beforeButton = (TextView) beforeTabView.findViewById(R.id.inner_extendinputtab_text);
        beforeButton.setTextColor(ThemeColors.getTabTextColor());

        View currentTabView = tabHost.getTabWidget().getChildTabViewAt(tagToIndex(tabId));
        currentTabView.setBackground(AppConfig.getSelectedTabBackground());
        final TextView currentButton = (TextView) currentTabView.findViewById(R.id.inner_extendinputtab_text);
        currentButton.setTextColor(ThemeColors.getSelectedTabTextColor());
        // Each menu item is visible only on its own tab: add-spot on history, add-group on My
        // Point and add-nearby-station on nearby stations. The null checks cover a menu that was
        // not created yet or lacks the item.
        if (TransitUtils.optionsMenu != null
                && TransitUtils.optionsMenu.findItem(R.id.menu_addspot) != null) {
            if (tabId.equals("TAB_HISTORY")) {
                TransitUtils.optionsMenu.findItem(R.id.menu_addspot).setVisible(true);
            } else {
                TransitUtils.optionsMenu.findItem(R.id.menu_addspot).setVisible(false);
            }
        }
        if (TransitUtils.optionsMenu != null
                && TransitUtils.optionsMenu.findItem(R.id.menu_addgroup) != null) {
            if (tabId.equals("TAB_MYPOINT")) {
                TransitUtils.optionsMenu.findItem(R.id.menu_addgroup).setVisible(true);
            } else {
                TransitUtils.optionsMenu.findItem(R.id.menu_addgroup).setVisible(false);
            }
        }
        if (TransitUtils.optionsMenu != null
                && TransitUtils.optionsMenu.findItem(R.id.menu_addnearstation) != null) {
            if (tabId.equals("TAB_NEARBY_STATIONS")) {
                TransitUtils.optionsMenu.findItem(R.id.menu_addnearstation).setVisible(true);
            } else {
                TransitUtils.optionsMenu.findItem(R.id.menu_addnearstation).setVisible(false);
            }
        }
        // A pause followed by a resume makes the embedded activities run their resume logic again
        // when one of these tabs is shown.
        if (tabId.equals("TAB_HISTORY") || tabId.equals("TAB_ADDRESS") || tabId.equals("TAB_SPOT")) {
            localActivityManager.dispatchPause(isFinishing());
            localActivityManager.dispatchResume();
        }
        // Updated last so the next change can unhighlight this tab.
        currentTag = tabId;

    }

    /**
     * History and My Point use fixed positions 0 and 1, and the optional tabs read the static
     * indices set in onCreate. Any tag that is not recognised falls through to spotTabIndex.
     */
    public static int tagToIndex(String tag) {
        if (tag.equals("TAB_HISTORY")) {
            return 0;
        }
        if (tag.equals("TAB_MYPOINT")) {
            return 1;
        }
        if (tag.equals("TAB_NEARBY_STATIONS")) {
            return nearbyStationsTabIndex;
        }
        if (tag.equals("TAB_ADDRESS")) {
            return addressTabIndex;
        }
        return spotTabIndex;
    }
}
