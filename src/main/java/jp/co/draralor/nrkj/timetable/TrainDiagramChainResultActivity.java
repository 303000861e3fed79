/*
 * Shows a chained train result taken from AppState as a list under a header that updateHeader
 * builds from the same object. onCreate reads that object before creating the adapter and header,
 * so it must already be set when the screen opens. handleResult acts on the int code it receives
 * according to resultType: it opens route search, timetable or diagram screens, shows an alert, or
 * (for 99) reloads the shared result into the adapter and header. While the screen is resumed and
 * the delay and update settings allow it, a Timer posts a reload task every minute; onPause
 * cancels that timer.
 */
package jp.co.draralor.nrkj.timetable;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.Locale;
import java.util.Timer;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;
import jp.co.draralor.nrkj.common.RestartActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;

import unnamed.SessionState;
import unnamed.AppSettings;
import unnamed.AppState;
import unnamed.ChainResultAdapter;
import unnamed.ClickDispatcher2;
import unnamed.DeviceUtils;
import unnamed.ItemClickListener;
import unnamed.MetadataHelper;
import unnamed.PreDrawHandler;
import unnamed.StringUtils2;
import unnamed.TaggedAdapter;
import unnamed.ThemeColors;
import unnamed.TimerNotifyTask;
import unnamed.TrainBoardInfo;
import unnamed.TransitUtils;

public class TrainDiagramChainResultActivity extends BaseTabActivity {

    /**
     * The resultType value that makes handleResult treat a positive code as a finished route
     * search.
     */
    public static final int NO_RESULT = 0;

    public TrainBoardInfo chainResult;
    public ChainResultAdapter adapter;
    public int selectedIndex = -1;

    public String fromNode = "";
    public String toNode = "";
    /**
     * Selects the branch in handleResult: NO_RESULT (0), 1, 100 or 99. Any other value makes
     * handleResult do nothing.
     */
    public byte resultType;
    public ListView listView;
    /**
     * year, month, day and selectTime are only read in this class, where they are copied into the
     * extras of the timetable screens it opens.
     */
    public int year;
    public int month;
    public int day;
    public String selectTime;
    public boolean trainDiagramType2 = false;
    public Timer refreshTimer = null;
    /**
     * Wall-clock time in milliseconds when the next reload is due. It stays 0 until onResume first
     * schedules the timer.
     */
    public long lastRefreshTime = 0;

    /**
     * The first visible row saved before a reload, restored once afterwards; -1 when none is saved.
     */
    public int scrollPosition = -1;

    /**
     * Supplies the content layout and sets the inherited resumeSaved flag. It does no view
     * lookups.
     */
    @Override
    public final void initViews() {
        contentLayoutId = R.layout.timetable_chain_result;
        resumeSaved = true;
    }

    /**
     * Puts a date prefix before the line name in the title, then fills the note and information
     * rows. Each row's title view is hidden when its text is empty.
     */
    public final void updateHeader() {
        String line = "";
        if (!TextUtils.isEmpty(chainResult.direction)) {
            // Characters 4–5 and 6–7 of direction are parsed as ints, so a leading zero drops: a
            // substring of "07" prints as 7, giving a prefix like "7/..".
            line = String.format(Locale.getDefault(), "%d/%d ",
                    StringUtils2.substringToInt(4, 6, chainResult.direction),
                    StringUtils2.substringToInt(6, 8, chainResult.direction));
        }
        SpannableStringBuilder spanText = new SpannableStringBuilder();
        spanText.append(line).append(chainResult.lineName);

        if (AppSettings.isCustomEnabled("delaytime") && !TextUtils.isEmpty(chainResult.actualDestination)) {
            // Strikes from the last "(", if any, to the end of the current text, then appends
            // actualDestination in colour. Because the span is EXCLUSIVE_EXCLUSIVE, the appended
            // text does not extend the strikethrough.
            int pos = spanText.toString().lastIndexOf("(");
            if (pos >= 0) {
                spanText.setSpan(new StrikethroughSpan(), pos, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            ForegroundColorSpan fcs = new ForegroundColorSpan(AppSettings.getColor2(R.color.configurecolor_line_name));
            spanText.append(chainResult.actualDestination, fcs, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        TextView lineName = findViewById(R.id.titleTextView);
        lineName.setText(spanText);

        TextView serviceNote = findViewById(R.id.service_note);
        serviceNote.setText(chainResult.serviceNote);
        View noteTitle = findViewById(R.id.service_note_title);
        // Only the title view is hidden. The note text is set even when it is empty.
        noteTitle.setVisibility(!TextUtils.isEmpty(chainResult.serviceNote) ? View.VISIBLE : View.GONE);

        TextView lineNotes = findViewById(R.id.service_line_notes);
        lineNotes.setText(getString(R.string.route_result_line_notes, chainResult.allLineNumber));
        View lineNotesTitle = findViewById(R.id.service_line_notes_title);
        lineNotesTitle.setVisibility(!TextUtils.isEmpty(chainResult.allLineNumber) ? View.VISIBLE : View.GONE);

        TextView information = findViewById(R.id.information);
        TextView information2 = findViewById(R.id.information2);
        // Both information rows appear only when the "delaytime" custom setting is on and their
        // own field is non-empty. Otherwise they are GONE.
        if (AppSettings.isCustomEnabled("delaytime") && !TextUtils.isEmpty(chainResult.date)) {
            information.setText( getString(R.string.util_text_croudyermation ) + " " + chainResult.date + " " + getString(R.string.util_text_euler));
            information.setVisibility(View.VISIBLE);
        } else {
            information.setVisibility(View.GONE);
        }

        if (AppSettings.isCustomEnabled("delaytime") && !TextUtils.isEmpty(chainResult.destinationText)) {
            information2.setText(getString(R.string.route_result_delay, chainResult.destinationText ));
            information2.setVisibility(View.VISIBLE);
        } else {
            information2.setVisibility(View.GONE);
        }

    }

    /**
     * This screen loads nothing itself. Its data comes from AppState, in onCreate and again on the
     * 99 result.
     */
    @Override
    public final void loadData() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = findViewById(R.id.headerToolbar);
        setSupportActionBar(toolbar);
        // Any failure while setting the toolbar title or the up button is ignored, so the screen
        // still opens.
        try {
            toolbar.setTitle(R.string.timetable_title_basic);
            setTitle(R.string.timetable_title_basic);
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

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The nodes are taken only when both keys are present. Otherwise both stay "", which
            // keeps the button check below on its first branch.
            if (extras.containsKey("PlusSearchFromNodeHistory")
                    && extras.containsKey("PlusSearchToNodeHistory")) {
                fromNode = extras.getString("PlusSearchFromNodeHistory");
                toNode = extras.getString("PlusSearchToNodeHistory");
            }


            if (extras.containsKey("TrainDiagramType2")) {
                trainDiagramType2 = extras.getBoolean("TrainDiagramType2");
            }
        }

        View navigateToSearch = findViewById(R.id.route_search_text);
        navigateToSearch.setBackgroundColor(ThemeColors.getSubHeaderColor());

        if (TransitUtils.isRouteSearchHidden()) {
            findViewById(R.id.btn_route_search).setVisibility(View.GONE);
        }

        // From here on chainResult must be non-null, since routeType, the adapter and updateHeader
        // all dereference it.
        chainResult = AppState.getChainResult();

        // The route-search link can stay visible only when a node is missing or both nodes lack
        // the special prefix. Even then it is hidden when routeType is empty, "B" or "F", or when
        // the blocked flag or the toolbar-hiding check holds.
        if (TextUtils.isEmpty(fromNode) || TextUtils.isEmpty(toNode)
                || (MetadataHelper.isNotSpecialPrefix(fromNode) && MetadataHelper.isNotSpecialPrefix(toNode))) {
            //経路検索へボタンの表示制限
            String routeType = chainResult.routeType;
            if (TextUtils.isEmpty(routeType) || routeType.equals("B") || routeType.equals("F")
                    || TransitUtils.isBlockedFlag() || DeviceUtils.shouldHideToolbar())
                navigateToSearch.setVisibility(View.GONE);
        } else {
            navigateToSearch.setVisibility(View.GONE);
        }
        findViewById(R.id.route_search_area).setOnClickListener(new ClickDispatcher2((byte) 3, this));

        View title = findViewById(R.id.title);
        title.setBackgroundColor(ThemeColors.getSubHeaderColor());

        adapter = new ChainResultAdapter(this, this, chainResult);
        listView = findViewById(R.id.listView1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener((byte) 2));

        listView.getViewTreeObserver().addOnPreDrawListener(new PreDrawHandler(this, (byte) 2));
        updateHeader();
    }

    @Override
    public final void onDestroy() {
        // The top banner shown in onResume is removed before the base class tears the activity
        // down.
        removeTopBanner();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * result is unboxed to int, so it must be a non-null Integer. Within each resultType branch,
     * the code's sign and its special values decide where the user goes next.
     */
    @Override
    public final void handleResult(Object result) {
        int searchResultCode = (int)result;
        if (resultType == NO_RESULT) {
            // A positive code closes every activity except this one and route search, opens the
            // route result screen, and then finishes this screen too.
            if (searchResultCode > 0){

                Intent intent = new Intent(this, RouteSearchResultActivity.class);
                intent.putExtra("SEISHUN18_ENABLED", false);
                intent.putExtra("BUSONLY_ENABLED", false);
                intent.putExtra("STATE_TRAINONLY", false);
                intent.putExtra("SEARCH_DATE", AppSettings.pendingUrl);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                RestartActivity.finishActivitiesExcept(new String[] { "timetable.TrainDiagramChainResultActivity",
                        "routesearch.RouteSearchActivity"});
                startActivity(intent); //経路検索・結果画面へ遷移
                finish();
            } else {
                String str = getString(R.string.route_error_ErrorNOCONNECT);
                TaggedAdapter.showAlert(this, str);
            }
        } else if (resultType == 1) {
            // 2222 opens the timetable result. This screen closes only when it was launched with
            // the "intentShortcutMyTimeTable" extra.
            if (searchResultCode == 2222) {
                Intent intent = new Intent(this, TrainDiagramResultActivity.class);
                intent.putExtra("TimetableHistoryMode", false);
                intent.putExtra("PARAM_SELECT_TIME", selectTime);
                startActivity(intent);

                if ((getIntent().getExtras() != null) && getIntent().getExtras().containsKey("intentShortcutMyTimeTable")) {
                    finish();
                }
            } else if (searchResultCode < 0){
                String Emsg = SessionState.getAlertTextOrNull();
                if (Emsg!= null){
                    TaggedAdapter.showAlert(this, Emsg);
                }else{
                    TaggedAdapter.showAlert(this, getString(R.string.trainboard_error_no_information));
                }
            } else {
                //Intentによる画面遷移
                Intent intent = new Intent(this, TrainDiagramSelectActivity.class);
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                intent.putExtra("day", day);
                intent.putExtra("PARAM_SELECT_TIME", selectTime);
                startActivity(intent);
            }
        } else if (resultType == 100) {

            // -34 and -35 are handled the same way: both open the selection screen in
            // TrainDiagramType2 mode with the stored date and time.
            if (searchResultCode == -34) {
                Intent intent = new Intent(this, TrainDiagramSelectActivity.class);
                intent.putExtra("TrainDiagramType2", true);
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                intent.putExtra("day", day);
                intent.putExtra("PARAM_SELECT_TIME", selectTime);
                startActivity(intent);
            } else if (searchResultCode == -35) {
                Intent intent = new Intent(this, TrainDiagramSelectActivity.class);
                intent.putExtra("TrainDiagramType2", true);
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                intent.putExtra("day", day);
                intent.putExtra("PARAM_SELECT_TIME", selectTime);
                startActivity(intent);
            } else if (searchResultCode < 0) {
                String Emsg = SessionState.getAlertTextOrNull();
                if (Emsg != null) {
                    TaggedAdapter.showAlert(this, Emsg);
                } else {
                    TaggedAdapter.showAlert(this, getString(R.string.trainboard_error_no_information));
                }
            } else {
                Intent intent = new Intent(this, TrainDiagram2ResultActivity2.class);
                intent.putExtra("year", year);
                intent.putExtra("month", month);
                intent.putExtra("day", day);
                intent.putExtra("PARAM_SELECT_TIME", selectTime);
                startActivity(intent);
            }
        } else if (resultType == 99) {
            // Reloads the shared result in place, then clears the inherited dialogsSuppressed flag
            // once the list and header show the new data.
            chainResult = AppState.getChainResult();
            adapter.data = chainResult;

            adapter.notifyDataSetChanged();
            updateHeader();
            dialogsSuppressed = false;
        }
    }

    @Override
    public final void onPause() {
        // A cancelled Timer cannot be scheduled again, so the field is nulled and onResume then
        // creates a new one.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        showTopBanner();
        // Refreshing needs the remote "odpt_update" flag, a non-empty requestUrl and the
        // "delaytime" setting. If any of these is missing, a running timer is cancelled instead.
        if (refreshTimer == null && MetadataHelper.getRemoteBoolean("odpt_update") &&
                !TextUtils.isEmpty(chainResult.requestUrl) && AppSettings.isCustomEnabled("delaytime")) {
            refreshTimer = new Timer();
            // Reload every minute; an overdue reload runs at once, a pending one keeps its remaining delay
            refreshTimer.schedule(new TimerNotifyTask(this, (byte) 8), lastRefreshTime > 0 && lastRefreshTime < System.currentTimeMillis() ? 0 : lastRefreshTime > 0 ? lastRefreshTime - System.currentTimeMillis() : 60000, 60000);
            // For example, if the screen is paused and resumed 20 s before lastRefreshTime, the
            // first reload waits 20000 ms. Resuming after that time gives a delay of 0.
            if (lastRefreshTime == 0)
                lastRefreshTime = System.currentTimeMillis() + 60000;
        } else {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
        }
    }
}
