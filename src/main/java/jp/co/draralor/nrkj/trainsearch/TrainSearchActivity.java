/*
 * Collects a train name and a date, shows the chosen date on the date button, and starts the train
 * search results screen. The static fields hold the search state that TrainSearchResultActivity
 * also reads and changes: the result list, the page counters, the base query and the list adapter.
 * onResume clears all of them, and handleResult opens the result screen only when searchResults
 * holds at least one item, passing the date as an eight-digit string.
 */
package jp.co.draralor.nrkj.trainsearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.SessionState;
import unnamed.AppConfig;
import unnamed.AppHelper;
import unnamed.AppSettings;
import unnamed.CommonUtils;
import unnamed.DeviceUtils;
import unnamed.LanguageUtils;
import unnamed.TaggedAdapter;
import unnamed.ThemeColors;
import unnamed.DateResultCallback;
import unnamed.TrainSearchClickListener;
import unnamed.UsedTicketAdapter;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

public class TrainSearchActivity extends BaseTabActivity {
    public EditText inputField;
    public Button searchButton;
    public int year;
    public int month;
    public int day;
    /**
     * Shared with TrainSearchResultActivity, which lists these items and reads the selected one by
     * index.
     */
    public static ArrayList searchResults;
    /**
     * loadedCount plus fetchedCount is the offset of the next page; paging continues while it is
     * below totalCount.
     */
    public static int loadedCount;
    public static int totalCount;
    public static int fetchedCount;
    /**
     * Next-page requests add "&ofs=" and the offset to this query.
     */
    public static String baseQuery;
    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity is started.
     */
    public final ActivityResultLauncher dateLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DateResultCallback((byte) 17, this));
    public static UsedTicketAdapter resultAdapter;

    @Override
    public final void initViews() {
        this.contentLayoutId = R.layout.activity_trainsearch;
    }

    /**
     * Shows year, month and day on the date button, with the weekday added when the language is
     * Japanese. "%2d" pads with a space, not a zero, so day 5 shows as " 5".
     */
    public final void updateDateLabel() {
        Calendar cal = Calendar.getInstance();
        cal.set(this.year, this.month, this.day);
        if (LanguageUtils.isJapanese()) {
            // Calendar fields 1 and 5 are YEAR and DAY_OF_MONTH.
            this.searchButton.setText(Html.fromHtml(String.format(Locale.getDefault(), "%d/%2d/%2d (%s)", new Object[]{Integer.valueOf(cal.get(1)), CommonUtils.getCalendarFieldOffset(cal, 2, 1), Integer.valueOf(cal.get(5)), AppHelper.formatWeekdayHtml(cal)}), 63));
            return;
        }
        this.searchButton.setText(Html.fromHtml(String.format(Locale.getDefault(), "%d/%2d/%2d", new Object[]{Integer.valueOf(cal.get(1)), CommonUtils.getCalendarFieldOffset(cal, 2, 1), Integer.valueOf(cal.get(5))}), 63));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Toolbar setup is wrapped so any exception is ignored and the form still loads.
        try {
            Toolbar toolbar = findViewById(R.id.rapid_toolbar);
            setSupportActionBar(toolbar);
            setTitle(R.string.title_trainsearch);
            if (DeviceUtils.shouldHideToolbar()) {
                toolbar.setVisibility(View.GONE);
            } else {
                toolbar.setTitle(R.string.title_trainsearch);
                toolbar.setBackgroundColor(ThemeColors.getToolbarColor());
            }
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        } catch (Exception ignored) {
        }

        final TextView routeSearchHeader = findViewById(R.id.checkbox_routesearch_header);
        routeSearchHeader.setBackground(AppConfig.getHeaderBackground(false));
        routeSearchHeader.setText(R.string.checkbox_search_header);
        routeSearchHeader.setTextColor(ThemeColors.getHeaderTextColor());
        final ImageView headerCollapseImage = findViewById(R.id.checkbox_routesearch_header_collapse_img);
        headerCollapseImage.setImageDrawable(ThemeColors.getCollapseIcon(true));
        final View detailedLayout = findViewById(R.id.linearlayout_detailed);
        detailedLayout.setBackgroundColor(ThemeColors.getPanelColor());
        final View detailedLayoutBorder = findViewById(R.id.linearlayout_detailed_border);
        detailedLayoutBorder.setBackgroundColor(ThemeColors.getBorderColor());

        // The date button's text is the date label written by updateDateLabel.
        searchButton = findViewById(R.id.button_date);
        searchButton.setOnClickListener(new TrainSearchClickListener(this, (byte) 0));

        inputField = findViewById(R.id.edittext_trainname);
        final View searchClearButton = findViewById(R.id.button_search_clear);
        searchClearButton.setOnClickListener(new TrainSearchClickListener(this, (byte) 1));

        // The date defaults to today; month keeps Calendar's zero-based numbering.
        Calendar cal = Calendar.getInstance();
        this.year = cal.get(Calendar.YEAR);
        this.month = cal.get(Calendar.MONTH);
        this.day = cal.get(Calendar.DAY_OF_MONTH);

        // Must run after searchButton is assigned and the date fields are set.
        updateDateLabel();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        removeTopBanner();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Every return to this screen discards the previous results and paging state.
        searchResults = null;
        loadedCount = 0;
        totalCount = 0;
        fetchedCount = 0;
        baseQuery = "";
        resultAdapter = null;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Ad height in density-independent pixels of the top layout
        showBottomAd((int) (findViewById(R.id.linearlayoutrapidtrainservicetop).getHeight() / AppSettings.getDensity()), AppSettings.inlineAdaptiveSize);
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void handleResult(Object result) {
        int mode = (Integer) result;
        // Code -11000 opens its own dialog; any other negative code shows the session alert text.
        if (mode == -11000) {
            showAlertDialog(this);
            return;
        }
        if (mode < 0) {
            TaggedAdapter.showAlert(self, SessionState.getAlertTextOrNull());
            return;
        }
        if (searchResults != null && !searchResults.isEmpty()) {
            Calendar date = Calendar.getInstance();
            date.set(year, month, day);
            final Intent i1 = new Intent(this, TrainSearchResultActivity.class);
            // "%02d" pads with zeros and Locale.US keeps the digits ASCII, so month 3, day 7 ends
            // in "0307".
            i1.putExtra("TRAINSEARCHDATE", String.format(Locale.US, "%d%02d%02d", date.get(Calendar.YEAR), CommonUtils.getCalendarFieldOffset(date, 2, 1), date.get(Calendar.DAY_OF_MONTH)));
            startActivity(i1);
            return;
        }
        // A successful search with no items shows the no-result alert instead of opening the list.
        TaggedAdapter.showAlert(self, getString(R.string.trainsearch_noresult));
    }
}
