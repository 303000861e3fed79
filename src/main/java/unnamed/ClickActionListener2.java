/*
 * Routes every click handled by this listener to one of many unrelated actions, chosen by a
 * one-byte type code fixed at construction. Each branch casts the stored target to the type it
 * expects and usually uses the stored index as a position in that target's list or array. The
 * branches cover season catalogue links, a button press in a character-matching train game with
 * scoring and a result dialog, option menu actions, reopening a saved route search, promotion
 * banner taps, a pager jump, game task setup, random collection draws, chained timetable searches
 * and a rail setting confirmation dialog. The listener's own state is its three final fields. The
 * branches read and write shared static state in helpers such as AppSettings and TransitUtils.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.billing.PlayBillingWebviewActivity;
import jp.co.draralor.nrkj.common.NS5GDialogActivity;
import jp.co.draralor.nrkj.common.WebViewActivity;
import jp.co.draralor.nrkj.config.SettingActivity;
import jp.co.draralor.nrkj.game.noutrain.PlayActivity;
import jp.co.draralor.nrkj.game.noutrain.TaskRosenSelectActivity;
import jp.co.draralor.nrkj.lp.LpActivity;
import jp.co.draralor.nrkj.maas.MaaSTicketActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchActivity;
import jp.co.draralor.nrkj.routesearch.RouteSearchResultActivity;
import jp.co.draralor.nrkj.routesearch.plussearch.CouponBanarWebViewActivity;
import jp.co.draralor.nrkj.theme.ThemeApiActivity;
import jp.co.draralor.nrkj.theme.ThemeApiCollaboActivity;
import jp.co.draralor.nrkj.theme.ThemeStampDialogActivity;
import jp.co.draralor.nrkj.theme.ThemeWebViewActivity;
import jp.co.draralor.nrkj.traininformation.TrainInformationSettingActivity;

import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONObject;

/**
 * A single OnClickListener type that serves many screens. The byte passed to the constructor
 * decides which branch of onClick runs and which concrete type the target must have.
 */
public final class ClickActionListener2 implements View.OnClickListener {

    /**
     * Receiver of the click. Its runtime type must match the branch picked by typeIndex, because
     * every branch casts it without checking, so a wrong pairing throws ClassCastException on the
     * first click.
     */
    public final Object target;

    /**
     * In most branches this is a row, button or page position. Case 11 switches on it as a set
     * code from 701 to 706, and cases 10 and 11 pass it to ThemeWebViewActivity.getPresentUrl.
     */
    public final int index;

    /**
     * Branch selector for onClick. Values 0 to 8 and 10 to 12 have their own cases. Any other
     * value, 9 included, falls to the default branch.
     */
    public final byte typeIndex;

    /**
     * Stores the three values without validation. Mistakes in the pairing only show up when a
     * click arrives.
     */
    public ClickActionListener2(Object target, int index, byte typeIndex) {
        this.typeIndex = typeIndex;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        // Every case ends in break, so exactly one branch runs per click.
        switch (this.typeIndex) {
            case 0: {
                // Cases 0, 1 and 2 differ only in the SeasonCatalog list they read: regular,
                // featured or events. The adapter's source field must hold a Context, which launch
                // needs to start the link.
                MultiTypeAdapter3 menuActionHandler = (MultiTypeAdapter3) this.target;
                Context context = (Context) menuActionHandler.source;
                // The index must be below the list size, or get throws IndexOutOfBoundsException.
                Object favorite = SeasonCatalog.regular.get(this.index);
                SeasonCatalog.launch(context, (SeasonLink) favorite);
                break;
            }
            case 1: {
                MultiTypeAdapter3 menuActionHandler = (MultiTypeAdapter3) this.target;
                Context context = (Context) menuActionHandler.source;
                // Same flow as case 0, using the featured list.
                Object recent = SeasonCatalog.featured.get(this.index);
                SeasonCatalog.launch(context, (SeasonLink) recent);
                break;
            }
            case 2: {
                MultiTypeAdapter3 menuActionHandler = (MultiTypeAdapter3) this.target;
                Context context = (Context) menuActionHandler.source;
                // Same flow as case 0, using the events list.
                Object history = SeasonCatalog.events.get(this.index);
                SeasonCatalog.launch(context, (SeasonLink) history);
                break;
            }
            case 3: {
                // A press counts as correct only when the button is still active and its entry in
                // choices equals the character expected at stepIndex in
                // TransitUtils.characterList. Any other press takes the vibration path and changes
                // no game state.
                PlayActivity playActivity = (PlayActivity) this.target;

                // Wrong character or button no longer active
                if (!playActivity.buttonActive[this.index] ||
                    !((String) TransitUtils.characterList
                        .get(playActivity.stepIndex)).equals(playActivity.choices.get(this.index))) {
                    // Vibrate if user pressed wrong button during active game
                    if (playActivity.stepIndex >= playActivity.choices.size() ||
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ||
                        !AppSettings.getBoolean2("GAME_VIB", true)) {
                        // Vibration is skipped once every step is done, on Android 12 (API S) and
                        // later, and when the GAME_VIB setting is off. That setting defaults to on
                        // when it has never been saved.
                        break;
                    }
                    try {
                        // getSystemService can return null when the device has no vibrator
                        // service, hence the null check below.
                        Vibrator vib = (Vibrator) playActivity.getSystemService(Context.VIBRATOR_SERVICE);
                        if (vib != null) {
                            // A single 200 millisecond pulse.
                            vib.vibrate(200L);
                        }
                        break;
                    } catch (Exception ex) {
                        // Any failure while vibrating is only logged. The wrong press is ignored
                        // either way.
                        AppHelper.logException(ex);
                        break;
                    }
                }

                // Correct button pressed
                int correctBtnIndex = playActivity.findCorrectIndex();

                // Cancel timer and animation
                if (playActivity.blinkTimer != null) {
                    playActivity.blinkTimer.cancel();
                    // Clearing the field means a further press before a new timer exists skips
                    // this block, and with it the animator cancel below.
                    playActivity.blinkTimer = null;
                    if (playActivity.animator != null) {
                        // The animator is only cancelled while a timer was running.
                        playActivity.animator.cancel();
                    }
                }

                // Disable and recolor the pressed button
                playActivity.buttonActive[this.index] = false;
                // The pressed button is marked inactive first, so later presses on it fail the
                // buttonActive test and only vibrate. Its text colour is reset.
                playActivity.cellButtons[this.index]
                        .setTextColor(AppSettings.getColor2(R.color.color_0600a4));
                // The background icon is chosen by this button's entry in colorIndexes, used as an
                // index into TransitUtils.normalIconIds.
                playActivity.cellButtons[this.index]
                        .setBackgroundResource(TransitUtils.normalIconIds[playActivity.colorIndexes.get(this.index).intValue()]);
                // Restores full opacity on the pressed button.
                playActivity.cellButtons[this.index].setAlpha(1.0f);

                // Reset the correct button's alpha (if different from pressed)
                if (correctBtnIndex >= 0 && correctBtnIndex != this.index) {
                    // findCorrectIndex returns a negative value when no button matches, and then
                    // nothing is reset. When the pressed button is itself the correct one it was
                    // already reset above.
                    playActivity.cellButtons[correctBtnIndex].setAlpha(1.0f);
                }

                // stepIndex counts correct presses. With three entries in choices, the third
                // correct press makes it 3, which equals the size and leads to the completion
                // branch.
                playActivity.stepIndex++;

                // Check if all characters have been typed
                if (playActivity.stepIndex == playActivity.choices.size()) {
                    // All done for this route — show completion dialog
                    playActivity.stopTimers();
                    // correctCount is used as the clear time in both completion paths. It is shown
                    // through formatSeconds and compared below against thresholds multiplied by
                    // 1000.
                    playActivity.scoreText.setText(TransitUtils.formatSeconds(playActivity.correctCount));

                    // Populate the text based on path's progress
                    int startStationIndex = TransitUtils.findSectionIndex(playActivity.stepIndex);
                    // A section index of 0 shows the first reading. Otherwise the reading before
                    // the goal is shown, taken at getSectionCount(mode) minus 2.
                    if (startStationIndex == 0) {
                        playActivity.inputText.setText(TransitUtils.firstReading);
                    } else {
                        playActivity.inputText.setText(
                                (CharSequence) TransitUtils.stationReadings.get(TransitUtils.getSectionCount(playActivity.mode) - 2));
                    }
                    // The goal station is the reading at getSectionCount(mode) minus 1.
                    playActivity.stationNameText
                            .setText((CharSequence) TransitUtils.stationReadings.get(TransitUtils.getSectionCount(playActivity.mode) - 1));
                    // There is no next station after the goal, so this text is cleared.
                    playActivity.startStationText.setText("");

                    // Task mode applies when either task index is set, meaning it is not -1.
                    // Normal mode uses per-mode keys and an extra point score.
                    if (playActivity.taskIndex != -1 || playActivity.taskRosenIndex != -1) {
                        // === Task mode completion ===
                        int clearTime = playActivity.correctCount;
                        // The best time is stored per task and per route under a key built from
                        // both indices. A stored 0 means no time has been saved yet.
                        int savedBest = AppSettings.getInt(0,
                                "PF_NOUTRAIN_TASK_SCORE_" + playActivity.taskIndex + "_" + playActivity.taskRosenIndex);
                        int isNewRecord = 0;
                        // A lower time is better. A stored 0 always counts as beaten, so the first
                        // clear is always saved as a new record.
                        if (savedBest == 0 || clearTime < savedBest) {
                            isNewRecord = 1;
                            AppSettings.saveInt(clearTime,
                                    "PF_NOUTRAIN_TASK_SCORE_" + playActivity.taskIndex + "_" + playActivity.taskRosenIndex);
                        }
                        // Passing needs a time strictly below the threshold times 1000. With a
                        // threshold of 45, a time of 44999 passes and 45000 does not.
                        int passed = clearTime < StorageUtil.thresholds[playActivity.taskIndex][playActivity.taskRosenIndex] * 1000
                                ? 1 : 0;

                        // The result dialog is built on the activity's self context.
                        AlertDialog.Builder taskDialog = new AlertDialog.Builder(playActivity.self);
                        // Task and normal results both use this layout. Each path only shows the
                        // badges that apply to it.
                        View taskView = View.inflate(playActivity.self, R.layout.layout_0c01bf, null);
                        TextView taskGoalText = (TextView) taskView.findViewById(R.id.id_09083f);
                        // The character image URL is the image base URL followed by a string
                        // resource.
                        String taskCharUrl = ImageLoader.getImageBaseUrl(false)
                                + playActivity.getString(R.string.text_1309bb);
                        ImageLoader.loadUrlInto((ImageView) taskView.findViewById(R.id.id_0908ec), taskCharUrl);
                        // The goal reading is inserted into a fixed text format that is not taken
                        // from resources.
                        taskGoalText.setText(
                                String.format("%s\u306b\u5230\u7740\u3057\u307e\u3057\u305f\u3002",
                                        TransitUtils.stationReadings.get(TransitUtils.getSectionCount(playActivity.mode) - 1)));
                        // Shows the best-time badge.
                        if (isNewRecord != 0) {
                            taskView.findViewById(R.id.id_09083d).setVisibility(View.VISIBLE);
                        }
                        if (passed != 0) {
                            // Shows the pass badge.
                            taskView.findViewById(R.id.id_090839).setVisibility(View.VISIBLE);
                            // The hint for the next route is only shown when the thresholds row
                            // has another entry after this one. With a row of length 3, index 1
                            // shows it and index 2 does not.
                            if (playActivity.taskRosenIndex < StorageUtil.thresholds[playActivity.taskIndex].length - 1) {
                                taskView.findViewById(R.id.id_09083c).setVisibility(View.VISIBLE);
                            }
                        }
                        taskDialog.setView(taskView);
                        // Both result dialogs use CancelClickListener with code 29 for the
                        // positive button.
                        taskDialog.setPositiveButton(
                                playActivity.getString(R.string.text_130a02),
                                new CancelClickListener((byte) 29));
                        // The share button gets code 0 here and code 1 in normal mode, so the
                        // listener can tell the two results apart.
                        taskDialog.setNeutralButton(R.string.text_1309b0,
                                new ShareTextDialogListener(playActivity, (byte) 0));
                        // Showing a dialog for a finishing activity can throw BadTokenException,
                        // so it is skipped.
                        if (!playActivity.isFinishing()) {
                            taskDialog.show();
                        }
                    } else {
                        // === Normal mode completion ===
                        int clearTime = playActivity.correctCount;
                        // The best-time key depends on the mode index.
                        String modeKey = TransitUtils.gameScoreKeys[playActivity.mode];
                        int savedBest = AppSettings.getInt(0, modeKey);
                        int isNewRecord = 0;
                        // Same rule as in task mode: a lower time is better, and a stored 0 always
                        // counts as beaten.
                        if (savedBest == 0 || clearTime < savedBest) {
                            isNewRecord = 1;
                            AppSettings.saveInt(clearTime, modeKey);
                        }

                        // Calculate score using text analysis
                        int remaining = 100000 - clearTime;
                        // Starts from 100000 minus the clear time and scales it by a factor that
                        // drops 1.5 points for each character the route text is shorter than 36,
                        // using integer division. With length 30 the factor is 100 minus 9, which
                        // is 91. With a clear time of 40000 the result is 91 times 60000 divided
                        // by 100, which is 54600. A clear time above 100000 gives a negative
                        // score.
                        long baseScore = (100 - (36 - TransitUtils.getRouteTextLength(playActivity.mode)) * 3 / 2) * remaining / 100;
                        // The route text is the prefix of TransitUtils.routeText whose length
                        // depends on the mode. getRouteTextLength must not exceed the full text,
                        // or substring throws.
                        String routeText = TransitUtils.routeText.substring(0, TransitUtils.getRouteTextLength(playActivity.mode));
                        int routeLength = routeText.length();
                        // Duplicate-character check whose result is not used
                        for (int pos = 0; pos < routeLength; pos++) {
                            routeText.substring(pos + 1).contains(routeText.substring(pos, pos + 1));
                        }
                        long adjustedScore = baseScore * 100L / 100L;
                        // The same prefix is taken again for the kana counts below.
                        String kanaText = TransitUtils.routeText.substring(0, TransitUtils.getRouteTextLength(playActivity.mode));
                        int kanaLength = kanaText.length();
                        int hiraganaCount = 0;
                        // Each character is tested on its own against the hiragana block, U+3040
                        // to U+309F.
                        for (int pos = 0; pos < kanaLength; pos++) {
                            if (kanaText.substring(pos, pos + 1).matches("^[\\u3040-\\u309F]+$")) {
                                hiraganaCount++;
                            }
                        }
                        int katakanaCount = 0;
                        // Each character is tested on its own against the katakana block, U+30A0
                        // to U+30FF.
                        for (int pos = 0; pos < kanaLength; pos++) {
                            if (kanaText.substring(pos, pos + 1).matches("^[\\u30A0-\\u30FF]+$")) {
                                katakanaCount++;
                            }
                        }
                        // Takes one percent off for each kana character, then scales by the mode:
                        // 80 percent for mode 0, 90 percent for mode 1 and 100 percent for mode 2.
                        // Continuing the example with 10 kana characters in mode 1: 54600 becomes
                        // 49140, then 44226.
                        long totalScore = adjustedScore * (100 - (hiraganaCount + katakanaCount)) / 100L
                                * (100 - (20 - playActivity.mode * 10)) / 100L;

                        int newRecord = 0;
                        // Unlike the time, a higher player score is better. It defaults to 0 when
                        // nothing has been saved.
                        int previousBest = AppSettings.getInt(0, "PF_NOUTRAIN_PLAYER_SCORE");
                        if (previousBest < totalScore) {
                            // The score is saved as an int, so it must fit in that range.
                            AppSettings.saveInt((int) totalScore, "PF_NOUTRAIN_PLAYER_SCORE");
                            newRecord = 1;
                        }

                        AlertDialog.Builder normalDialog = new AlertDialog.Builder(playActivity.self);
                        View normalView = View.inflate(playActivity.self, R.layout.layout_0c01bf, null);
                        TextView normalGoalText = (TextView) normalView.findViewById(R.id.id_09083f);
                        // This view shows the old and new scores as two numbers joined by an
                        // arrow.
                        TextView normalScoreText = (TextView) normalView.findViewById(R.id.id_09083b);
                        String normalCharUrl = ImageLoader.getImageBaseUrl(false)
                                + playActivity.getString(R.string.text_1309bb);
                        ImageLoader.loadUrlInto((ImageView) normalView.findViewById(R.id.id_0908ec), normalCharUrl);
                        normalGoalText.setText(
                                String.format("%s\u306b\u5230\u7740\u3057\u307e\u3057\u305f\u3002",
                                        TransitUtils.stationReadings.get(TransitUtils.getSectionCount(playActivity.mode) - 1)));
                        // The Japanese locale fixes how the numbers are formatted.
                        normalScoreText.setText(
                                String.format(Locale.JAPAN, "%d \u2192 %d", Integer.valueOf(previousBest), Long.valueOf(totalScore)));
                        // Shows the best-time badge, as in task mode.
                        if (isNewRecord != 0) {
                            normalView.findViewById(R.id.id_09083d).setVisibility(View.VISIBLE);
                        }
                        if (newRecord != 0) {
                            // Shows the new score badge.
                            normalView.findViewById(R.id.id_09083a).setVisibility(View.VISIBLE);
                            if (previousBest > 0) {
                                // The old-to-new score line is only shown when an earlier score
                                // above 0 existed.
                                normalView.findViewById(R.id.id_09083b).setVisibility(View.VISIBLE);
                            }
                        }
                        normalDialog.setView(normalView);
                        normalDialog.setPositiveButton(
                                playActivity.getString(R.string.text_130a02),
                                new CancelClickListener((byte) 29));
                        // Share code 1 marks a normal-mode result.
                        normalDialog.setNeutralButton(R.string.text_1309b0,
                                new ShareTextDialogListener(playActivity, (byte) 1));
                        if (!playActivity.isFinishing()) {
                            normalDialog.show();
                        }
                    }
                } else {
                    // Mid-route — advance to next section
                    int sectionIndex = TransitUtils.findSectionIndex(playActivity.stepIndex);

                    // From the second section on, the display shows the previous station as input
                    // text and the current station as the station name. The next station is shown
                    // when there is one.
                    if (sectionIndex >= 1) {
                        // Later section — show previous, current and next station
                        playActivity.inputText.setText(
                                (CharSequence) TransitUtils.stationReadings.get(sectionIndex - 1));
                        playActivity.stationNameText
                                .setText((CharSequence) TransitUtils.stationReadings.get(sectionIndex));

                        // At the last reading there is no next station, so the next text is
                        // cleared and the background colour stays as it was.
                        int maxIndex = TransitUtils.stationReadings.size() - 1;
                        if (sectionIndex < maxIndex) {
                            playActivity.startStationText
                                    .setText((CharSequence) TransitUtils.stationReadings.get(sectionIndex + 1));
                            // The background takes the line colour of the next section.
                            // Color.parseColor throws IllegalArgumentException on a colour string
                            // it cannot parse.
                            playActivity.rootLayout.setBackgroundColor(
                                    Color.parseColor((String) TransitUtils.lineColors.get(sectionIndex + 1)));
                        } else {
                            // Clears the next station text at the last reading.
                            playActivity.startStationText.setText("");
                        }
                    } else if (sectionIndex == 0) {
                        // First section
                        playActivity.inputText.setText(TransitUtils.firstReading);
                        // In the first section the first reading takes the previous slot, and
                        // readings 0 and 1 fill the current and next slots.
                        playActivity.stationNameText
                                .setText((CharSequence) TransitUtils.stationReadings.get(sectionIndex));
                        playActivity.startStationText
                                .setText((CharSequence) TransitUtils.stationReadings.get(sectionIndex + 1));
                        // The first section also takes the background colour of the next section.
                        playActivity.rootLayout.setBackgroundColor(
                                Color.parseColor((String) TransitUtils.lineColors.get(sectionIndex + 1)));
                    }

                    // Start the timer again: first run after 5 seconds, then every second
                    playActivity.blinkTimer = new Timer();
                    // java.util.Timer runs PlayTimerTask on its own thread, not on the main
                    // thread.
                    playActivity.blinkTimer.schedule(
                            new PlayTimerTask(playActivity, (byte) 0), 5000L, 1000L);
                }
                break;
            }
            case 4: {
                // Runs the action of the menu item at this position. The adapter's items must hold
                // MenuItem2 objects.
                OptionListAdapter optionListAdapter = (OptionListAdapter) this.target;
                ((MenuItem2) optionListAdapter.items.get(this.index)).action.invoke();
                break;
            }
            case 5: {
                // History rows only open while extras are hidden. The bound check is against the
                // static HistoryAdapter.items list.
                HistoryAdapter historyAdapter = (HistoryAdapter) this.target;
                if (!historyAdapter.showExtras && this.index < HistoryAdapter.items.size()) {
                    // The fragment's resolver is used to query the whole route history table with
                    // no filter or sort order. The cursor row at this index is assumed to match
                    // the adapter row.
                    CursorListFragment cursorListFragment = historyAdapter.listener;
                    ContentResolver resolver = cursorListFragment.resolver;
                    Cursor queryResult =
                            (resolver != null ? resolver.query(RouteHistoryContract.CONTENT_URI, null, null, null, null) : null);
                    // moveToPosition returns false for a row that is out of range, and the
                    // getString calls that follow would then fail.
                    queryResult.moveToPosition(this.index);
                    // getColumnIndex returns -1 when a column is missing. All six columns must
                    // exist, or the click does nothing.
                    int historyColIndex = queryResult.getColumnIndex("route_history");
                    int preferencesColIndex = queryResult.getColumnIndex("preferences");
                    int seishun18ColIndex = queryResult.getColumnIndex("seishun18_mode");
                    int zipanguColIndex = queryResult.getColumnIndex("zipangu_mode");
                    int appVerColIndex = queryResult.getColumnIndex("appversion");
                    int cgiVerColIndex = queryResult.getColumnIndex("cgiversion");
                    if (historyColIndex != -1 && preferencesColIndex != -1 && seishun18ColIndex != -1 &&
                            zipanguColIndex != -1 && appVerColIndex != -1 && cgiVerColIndex != -1) {
                        String historyData = queryResult.getString(historyColIndex);
                        String preferences = queryResult.getString(preferencesColIndex);
                        // parseBoolean yields true only for the text "true" in any case. A null
                        // value gives false.
                        boolean seishun18Mode = Boolean.parseBoolean(queryResult.getString(seishun18ColIndex));
                        String zipanguMode = MetadataHelper.nullToEmpty(queryResult.getString(zipanguColIndex));
                        String appVersion = queryResult.getString(appVerColIndex);
                        String cgiVersion = queryResult.getString(cgiVerColIndex);
                        // Bus-only mode is detected from the "&ob=1" parameter, matched
                        // case-sensitively. An empty preferences string sets neither flag.
                        boolean hasObParam = !TextUtils.isEmpty(preferences) && StringsKt.contains(preferences, "&ob=1", false);
                        // Free pass mode is detected from the bFreePassName parameter in the same
                        // way.
                        boolean hasFreePass = !TextUtils.isEmpty(preferences) && StringsKt.contains(preferences, "&bFreePassName=", false);
                        // JSON responses are stored as UTF-8, older ones as Shift_JIS
                        ByteArrayInputStream responseStream;
                        // Only text that starts with a brace and mentions response_info is treated
                        // as JSON.
                        if (StringsKt.startsWith(historyData, "{", false) && StringsKt.contains(historyData, "response_info", false)) {
                            responseStream = new ByteArrayInputStream(historyData.getBytes(Charsets.UTF_8));
                        } else {
                            // SJIS is a standard Java alias for the Shift_JIS charset.
                            Charset shiftJis = Charset.forName("SJIS");
                            responseStream = new ByteArrayInputStream(historyData.getBytes(shiftJis));
                        }
                        BufferedInputStream filteredStream = new BufferedInputStream(responseStream);
                        // The rebuilt response is handed to AppState as a stream, and the stored
                        // route search response is cleared before the result screen starts.
                        AppState.setResponseStream(filteredStream);
                        SessionState.routeSearchResponse = null;
                        // The cursor is closed only on this path, after every value has been read
                        // from it.
                        queryResult.close();
                        // requireContext throws IllegalStateException when the fragment is no
                        // longer attached.
                        Context context = cursorListFragment.requireContext();
                        // History mode and the stored app and server versions are passed along
                        // with the replayed search options.
                        Intent resultIntent = new Intent(context, RouteSearchResultActivity.class);
                        resultIntent.putExtra("RouteHistoryPref", preferences);
                        resultIntent.putExtra("RouteHistoryMode", true);
                        resultIntent.putExtra("SEISHUN18_ENABLED", seishun18Mode);
                        resultIntent.putExtra("ZIPANGU_ENABLED", zipanguMode);
                        resultIntent.putExtra("RouteHistoryAppVer", appVersion);
                        resultIntent.putExtra("RouteHistoryCgiVer", cgiVersion);
                        resultIntent.putExtra("BUSONLY_ENABLED", hasObParam);
                        resultIntent.putExtra("STATE_FREEPASS_MODE", hasFreePass);
                        cursorListFragment.startActivity(resultIntent);
                        break;
                    }
                }
                break;
            }
            case 6: {
                // Each adList entry describes one banner. Its optional open, on and off objects
                // drive what the tap does, and optJSONObject yields null for any of them that is
                // missing.
                RouteSearchActivity routeSearchActivity = (RouteSearchActivity) this.target;
                JSONObject openJSON = routeSearchActivity.adList.optJSONObject(this.index).optJSONObject("open");
                JSONObject onOffJSON = routeSearchActivity.adList.optJSONObject(this.index).optJSONObject("on");
                JSONObject offJSON = routeSearchActivity.adList.optJSONObject(this.index).optJSONObject("off");
                JSONObject singleBannerJSON = routeSearchActivity.adList.optJSONObject(this.index);
                // The analytics events for the aioi and area_banner ids are only sent for the
                // first banner, at index 0. The later id checks fire at any index.
                if (this.index == 0 && singleBannerJSON.optString("id").equals("aioi")) {
                    MetadataHelper.logEventWithLabel("AioiBanner", "TapTop_" + singleBannerJSON.optString("firebase_key"));
                }
                if (this.index == 0 && singleBannerJSON.optString("id").equals("area_banner")) {
                    MetadataHelper.logEventWithLabel(
                            singleBannerJSON.optString("mode"), "TapTop" + singleBannerJSON.optString("event"));
                }
                // Each promotion id sends its own fixed event name.
                if (singleBannerJSON.optString("id").equals("multi_banner_jdmt")) {
                    MetadataHelper.logEventWithLabel("MobileTicket", "TapTop");
                }
                if (singleBannerJSON.optString("id").equals("multi_banner_myelement")) {
                    MetadataHelper.logEventWithLabel("MyElementPromotion", "TapTop");
                }
                if (singleBannerJSON.optString("id").equals("multi_banner_roki")) {
                    MetadataHelper.logEventWithLabel("Roki2Promotion", "TapTop");
                }
                if (singleBannerJSON.optString("id").equals("area_gero")) {
                    MetadataHelper.logEventWithLabel("GeroMode", "TapTop" + singleBannerJSON.optString("firebase_key"));
                }
                if (singleBannerJSON.optString("id").equals("area_nagahama")) {
                    MetadataHelper.logEventWithLabel("NagahamaMode", "TapTop" + singleBannerJSON.optString("firebase_key"));
                }
                if (singleBannerJSON.optString("id").equals("area_kawachinagano")) {
                    MetadataHelper.logEventWithLabel("KawachiNaganoMode", "TapTop" + singleBannerJSON.optString("firebase_key"));
                }
                // Every tap also logs this generic event with the banner's firebase_key, followed
                // by a route search log of adLinkUrl.
                MetadataHelper.logEventWithLabel("ArrowBanner", "TapTop_" + singleBannerJSON.optString("firebase_key"));
                MetadataHelper.logRouteSearch(routeSearchActivity.adLinkUrl);

                // Taps only navigate in image mode. In any other mode the tap is only logged.
                if (routeSearchActivity.adMode.equals("image")) {
                    Class webviewActivityClass = WebViewActivity.class;
                    if (openJSON != null) {
                        String linkType = openJSON.optString("type");
                        String linkUrl = openJSON.optString("link_url");
                        // The test URL falls back to link_url when link_url_test is absent.
                        String testLinkUrl = openJSON.optString("link_url_test", linkUrl);
                        String adEventArea = singleBannerJSON.optString("event_area");
                        String presentUrl = AppSettings.getStringOrDefault("event_url", "");
                        // When the banner asks for it and a storage id exists, eid is appended
                        // with ? or & depending on whether the URL already has a query string.
                        if (openJSON.optBoolean("eid") && AppSettings.hasStorageId()) {
                            linkUrl = StringBuilderUtils.newBuilder(linkUrl).append(linkUrl.contains("?") ? "&eid=" : "?eid=").append(AppSettings.getStorageId()).toString();
                            testLinkUrl = StringBuilderUtils.newBuilder(testLinkUrl).append(testLinkUrl.contains("?") ? "&eid=" : "?eid=").append(AppSettings.getStorageId()).toString();
                        }
                        // When the banner's event_area matches the stored event_mode and an event
                        // URL is stored, both URLs are replaced by that URL with {EID} filled in.
                        // This overrides the eid appended just above.
                        if (!TextUtils.isEmpty(adEventArea) && adEventArea.equals(AppSettings.getStringOrDefault("event_mode", "")) && !TextUtils.isEmpty(presentUrl)) {
                            linkUrl = presentUrl.replace("{EID}", AppSettings.getStorageId());
                            testLinkUrl = presentUrl.replace("{EID}", AppSettings.getStorageId());
                        }

                        // optString returns an empty string, not null, for a missing type. The
                        // switch therefore cannot throw on a missing type, and an unknown type
                        // does nothing.
                        switch (linkType) {
                            case "export": {
                                TextUtils.isEmpty(testLinkUrl);
                                // Hands the link to any app that can view it. startActivity throws
                                // ActivityNotFoundException when no app handles the URI.
                                Intent exportIntent = new Intent("android.intent.action.VIEW", Uri.parse(linkUrl));
                                routeSearchActivity.startActivity(exportIntent);
                                break;
                            }
                            case "plusMode":
                                // Opens the billing web screen with a fixed LP text key.
                                Intent plusIntent = new Intent(routeSearchActivity.self, PlayBillingWebviewActivity.class);
                                plusIntent.putExtra("LpText", "plus_Android_inappArrow");
                                routeSearchActivity.startActivity(plusIntent);
                                break;
                            case "theme":
                                // A non-empty category opens the collaboration theme list.
                                // Otherwise the general theme screen opens.
                                if (!TextUtils.isEmpty(openJSON.optString("category"))) {
                                    Intent themeIntent = new Intent(routeSearchActivity, ThemeApiCollaboActivity.class);
                                    themeIntent.putExtra("CONNECT_CATEGORY", openJSON.optString("category"));
                                    routeSearchActivity.startActivity(themeIntent);
                                    break;
                                }
                                Intent defaultThemeIntent = new Intent(routeSearchActivity, ThemeApiActivity.class);
                                routeSearchActivity.startActivity(defaultThemeIntent);
                                break;
                            case "theme_preview":
                                Intent themePreviewIntent = new Intent(routeSearchActivity, ThemeApiActivity.class);
                                // optInt gives 0 when theme_id is missing, so the string "0" is
                                // sent in that case.
                                themePreviewIntent.putExtra("DRESSUPID", Integer.toString(openJSON.optInt("theme_id")));
                                routeSearchActivity.startActivity(themePreviewIntent);
                                break;
                            case "app_web":
                                // Ticket URLs go to the MaaS ticket screen and all others to the
                                // plain web view, titled with the banner name.
                                webviewActivityClass = AppSettings.isTicketUrl(linkUrl) ? MaaSTicketActivity.class : webviewActivityClass;
                                Intent webviewIntent = new Intent(routeSearchActivity, webviewActivityClass);
                                webviewIntent.putExtra("WEBVIEW_TITLE", singleBannerJSON.optString("name"));
                                webviewIntent.putExtra("WEBVIEW_TARGETURL", linkUrl);
                                routeSearchActivity.startActivity(webviewIntent);
                                break;
                            case "app_theme_web":
                                Intent themeWebviewIntent = new Intent(routeSearchActivity, ThemeWebViewActivity.class);
                                // This type reads link_url directly, so the eid and event URL
                                // changes above do not apply to it.
                                themeWebviewIntent.putExtra("WEBVIEW_TARGETURL", openJSON.optString("link_url"));
                                routeSearchActivity.startActivity(themeWebviewIntent);
                                break;
                            case "coupon":
                                // The coupon screen receives the adjusted link URL.
                                Intent couponIntent = new Intent(routeSearchActivity.self, CouponBanarWebViewActivity.class);
                                couponIntent.putExtra("SITE_URL", linkUrl);
                                routeSearchActivity.startActivity(couponIntent);
                                break;
                            case "lp":
                                Intent lpIntent = new Intent(routeSearchActivity, LpActivity.class);
                                // The LP screen gets the banner's xml value.
                                lpIntent.putExtra("LpXml", singleBannerJSON.optString("xml"));
                                routeSearchActivity.startActivity(lpIntent);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                    // Without an open object, the activity's adLinkUrl selects the action instead.
                    if (routeSearchActivity.adLinkUrl.equals("area_banner")) {
                        MetadataHelper.logEventWithLabel(
                                singleBannerJSON.optString("mode"), "TapTop" + singleBannerJSON.optString("event"));
                        // The NS5G dialog opens only when event_key is exactly AREA_MODE_NS5G and
                        // event_id is non-empty. The saved flag is set before the dialog starts.
                        // Otherwise the banner's own link_url opens in a web view.
                        if (!TextUtils.isEmpty(singleBannerJSON.optString("event_key")) &&
                                singleBannerJSON.optString("event_key").equals("AREA_MODE_NS5G") &&
                                !TextUtils.isEmpty(singleBannerJSON.optString("event_id"))) {
                            AppSettings.saveBoolean("AREA_MODE_NS5G", true);
                            Intent ns5gIntent = new Intent(routeSearchActivity, NS5GDialogActivity.class);
                            ns5gIntent.putExtra("ID", singleBannerJSON.optString("event_id"));
                            routeSearchActivity.startActivity(ns5gIntent);
                        } else {
                            String bannerLinkUrl = singleBannerJSON.optString("link_url");
                            // The same ticket URL check as in the app_web case picks the screen
                            // here.
                            webviewActivityClass = AppSettings.isTicketUrl(bannerLinkUrl) ? MaaSTicketActivity.class : webviewActivityClass;
                            Intent bannerWebviewIntent = new Intent(routeSearchActivity, webviewActivityClass);
                            bannerWebviewIntent.putExtra("WEBVIEW_TARGETURL", bannerLinkUrl);
                            routeSearchActivity.startActivity(bannerWebviewIntent);
                        }
                        break;
                    }
                    if (routeSearchActivity.adLinkUrl.equals("area_mode")) {
                        // Area mode always opens the dialog screen with the banner's event_id,
                        // which may be empty.
                        MetadataHelper.logEventWithLabel("area_mode", singleBannerJSON.optString("event_id"));
                        Intent areaIntent = new Intent(routeSearchActivity, NS5GDialogActivity.class);
                        areaIntent.putExtra("ID", singleBannerJSON.optString("event_id"));
                        routeSearchActivity.startActivity(areaIntent);

                        break;
                    }
                    // Tries the store app's market URI first and falls back to the web store page
                    // when nothing can handle it. A second failure is ignored.
                    if (routeSearchActivity.adLinkUrl.equals("update")) {
                        MetadataHelper.logRouteSearch("VersionUpBanner");
                        try {
                            String packageName = "market://details?id=com.example.routefinder";
                            Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse(packageName));
                            routeSearchActivity.startActivity(marketIntent);
                            break;
                        } catch (Exception e_market) {
                            try {
                                String packageName2 = "https://play.google.com/store/apps/details?id=com.example.routefinder";
                                Intent playStoreIntent = new Intent("android.intent.action.VIEW", Uri.parse(packageName2));
                                routeSearchActivity.startActivity(playStoreIntent);

                            } catch (Exception e_play) {
                                // No app can open the store page; nothing else to do
                            }
                            break;
                        }
                    }
                    if (routeSearchActivity.adLinkUrl.equals("atami")) {
                        // The saved boolean named by the banner's event_key picks between the on
                        // and off dialogs. Each dialog only appears when its object's type is
                        // dialog.
                        if (AppSettings.getBoolean2(singleBannerJSON.optString("event_key"), false)) {

                            if (onOffJSON != null && onOffJSON.optString("type").equals("dialog")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(routeSearchActivity.self);
                                builder.setMessage(onOffJSON.optString("text"));
                                // The three buttons use codes that the shared listener classes
                                // switch on.
                                builder.setPositiveButton(R.string.text_131234, new RouteSearchDialogListener(routeSearchActivity, (byte) 2));
                                builder.setNegativeButton(R.string.text_1302d7, new AppDialogClickListener((byte) 18));
                                builder.setNeutralButton(R.string.text_131235, new EventDialogClickListener(routeSearchActivity, singleBannerJSON, onOffJSON, (byte) 0));
                                // The Dialog from create() is discarded. show() builds and shows
                                // its own Dialog from the builder.
                                builder.create();
                                if (!routeSearchActivity.isFinishing()) {
                                    builder.show();
                                }

                            }
                        } else if (offJSON != null && offJSON.optString("type").equals("dialog")) {

                            // The off dialog gives the event action to the positive button and the
                            // route search action to the neutral button.
                            AlertDialog.Builder offDialog = new AlertDialog.Builder(routeSearchActivity.self);
                            offDialog.setMessage(offJSON.optString("text"));
                            offDialog.setPositiveButton(R.string.text_13126b, new EventDialogClickListener(routeSearchActivity, singleBannerJSON, offJSON, (byte) 1));
                            offDialog.setNeutralButton(R.string.text_131234, new RouteSearchDialogListener(routeSearchActivity, (byte) 3));
                            offDialog.setNegativeButton(R.string.text_13094d, new AppDialogClickListener((byte) 18));
                            offDialog.create();
                            if (!routeSearchActivity.isFinishing()) {
                                offDialog.show();
                            }
                        }
                    }

                }
                break;
            }
            case 7: {
                RouteResultFragment routeResultFragment = (RouteResultFragment) this.target;
                // Jumps straight to the page after this one, without animation, and then marks the
                // fragment as loaded.
                routeResultFragment.pager.setCurrentItem(this.index + 1, false);
                routeResultFragment.loaded = true;
                break;
            }
            case 8: {
                // Copies one task route's station names, readings and codes into three parallel
                // lists, then passes them to TransitUtils before starting the game.
                TaskRosenSelectActivity taskRosenSelectActivity = (TaskRosenSelectActivity) this.target;
                ArrayList nameList = new ArrayList();
                ArrayList readingList = new ArrayList();
                ArrayList codeList = new ArrayList();
                int i = 0;
                while (true) {
                    // The loop length comes from the readings row, so the names and codes rows
                    // must be at least as long.
                    if (i >= StorageUtil.stationReadings[taskRosenSelectActivity.taskNum][this.index].length) {
                        taskRosenSelectActivity.getApplicationContext();
                        // The argument order is readings, codes, names, which differs from the
                        // order the lists are filled.
                        TransitUtils.setRouteData(readingList, codeList, nameList);
                        Intent taskIntent = new Intent(taskRosenSelectActivity, PlayActivity.class);
                        // The game learns the mode, the task number and the route index from these
                        // extras.
                        taskIntent.putExtra("MODE", StorageUtil.taskModes[taskRosenSelectActivity.taskNum][this.index]);
                        taskIntent.putExtra("TASKNUM", taskRosenSelectActivity.taskNum);
                        taskIntent.putExtra("TASKROSENNUM", this.index);
                        taskRosenSelectActivity.startActivity(taskIntent);
                        break;
                    }
                    nameList.add(StorageUtil.stationNames[taskRosenSelectActivity.taskNum][this.index][i]);
                    readingList.add(StorageUtil.stationReadings[taskRosenSelectActivity.taskNum][this.index][i]);
                    codeList.add(StorageUtil.stationCodes[taskRosenSelectActivity.taskNum][this.index][i]);
                    ++i;
                }
                break;
            }
            case 10: {
                Context themeStampDialogActivity = (ThemeStampDialogActivity) this.target;
                // Opens the present URL for this index in any app that can view it.
                Intent linkIntent = new Intent("android.intent.action.VIEW", Uri.parse(ThemeWebViewActivity.getPresentUrl(this.index)));
                themeStampDialogActivity.startActivity(linkIntent);
                break;
            }
            case 11: {
                int arrayIndex = 0;
                ThemeWebViewActivity themeWebViewActivity = (ThemeWebViewActivity) this.target;
                // Once the collection is complete, the tap opens the present link instead of
                // drawing.
                if (themeWebViewActivity._collectionComplete) {
                    Intent linkIntent = new Intent("android.intent.action.VIEW", Uri.parse(ThemeWebViewActivity.getPresentUrl(this.index)));
                    themeWebViewActivity.startActivity(linkIntent);
                    break;
                }
                // Filled with the preference keys of assets that have not been collected yet.
                ArrayList flavorNameList = new ArrayList();
                // Draws only while fewer than 10 assets are collected. At 10 or more the tap does
                // nothing.
                if (themeWebViewActivity.collectionCount < 10) {
                    // The index picks the asset name table and the preference keys for one set,
                    // 701 to 706.
                    switch (this.index) {
                        case 701: {
                            int i = 0;
                            while (true) {
                                if (i >= themeWebViewActivity.MAX_COLLECTION) {
                                    Random monsterRandom = new Random();
                                    // At least one of the first MAX_COLLECTION assets must still
                                    // be uncollected, because nextInt needs a positive bound. Each
                                    // draw marks one random uncollected asset as collected and
                                    // saves the coin count minus 3.
                                    arrayIndex = monsterRandom.nextInt(flavorNameList.size());
                                    AppSettings.saveBoolean((String) flavorNameList.get(arrayIndex), true);
                                    ++themeWebViewActivity.collectionCount;
                                    AppSettings.saveInt(themeWebViewActivity.collectionCount, "PF_MONST_LUCIFER_COLLECTION_COUNT");
                                    // Each draw bumps and saves the per-set count. The completion
                                    // event fires when the count reaches exactly 10.
                                    if (themeWebViewActivity.collectionCount == 10) {
                                        MetadataHelper.logEventWithLabel("MonstComplete", "lucifer");
                                    }
                                    // The saved coin total is the activity's current coinCount
                                    // minus 3. The field itself is left unchanged.
                                    AppSettings.saveInt(themeWebViewActivity.coinCount - 3, "PF_MONST_LUCIFER_COIN_ALL_COUNT");
                                    break;
                                }
                                // A key that has never been saved reads as false, so its asset
                                // counts as uncollected.
                                if (!AppSettings.getBoolean2(AppSettings.luciferImageNames[i], false)) {
                                    flavorNameList.add(AppSettings.luciferImageNames[i]);
                                }
                                ++i;
                            }
                            break;
                        }
                        case 702: {
                            int i = 0;
                            while (true) {
                                if (i >= themeWebViewActivity.MAX_COLLECTION) {
                                    Random monsterRandom = new Random();
                                    // Same draw as set 701, with its own preference keys.
                                    arrayIndex = monsterRandom.nextInt(flavorNameList.size());
                                    AppSettings.saveBoolean((String) flavorNameList.get(arrayIndex), true);
                                    ++themeWebViewActivity.collectionCount;
                                    AppSettings.saveInt(themeWebViewActivity.collectionCount, "PF_MONST_SOLOMON_COLLECTION_COUNT");
                                    if (themeWebViewActivity.collectionCount == 10) {
                                        MetadataHelper.logEventWithLabel("MonstComplete", "solomon");
                                    }
                                    AppSettings.saveInt(themeWebViewActivity.coinCount - 3, "PF_MONST_SOLOMON_COIN_ALL_COUNT");
                                    break;
                                }
                                if (!AppSettings.getBoolean2(AppSettings.solomonImageNames[i], false)) {
                                    flavorNameList.add(AppSettings.solomonImageNames[i]);
                                }
                                ++i;
                            }
                            break;
                        }
                        case 703: {
                            int i = 0;
                            while (true) {
                                if (i >= themeWebViewActivity.MAX_COLLECTION) {
                                    Random monsterRandom = new Random();
                                    // Same draw as set 701, with its own preference keys.
                                    arrayIndex = monsterRandom.nextInt(flavorNameList.size());
                                    AppSettings.saveBoolean((String) flavorNameList.get(arrayIndex), true);
                                    ++themeWebViewActivity.collectionCount;
                                    AppSettings.saveInt(themeWebViewActivity.collectionCount, "PF_MONST_OTOMO_COLLECTION_COUNT");
                                    // This set logs completion at a count of 8, not 10.
                                    if (themeWebViewActivity.collectionCount == 8) {
                                        MetadataHelper.logEventWithLabel("MonstComplete", "otomo");
                                    }
                                    AppSettings.saveInt(themeWebViewActivity.coinCount - 3, "PF_MONST_OTOMO_COIN_ALL_COUNT");
                                    break;
                                }
                                if (!AppSettings.getBoolean2(AppSettings.otomoImageNames[i], false)) {
                                    flavorNameList.add(AppSettings.otomoImageNames[i]);
                                }
                                ++i;
                            }
                            break;
                        }
                        case 704: {
                            int i = 0;
                            while (true) {
                                if (i >= themeWebViewActivity.MAX_COLLECTION) {
                                    Random monsterRandom = new Random();
                                    // Same draw as set 701, with its own preference keys.
                                    arrayIndex = monsterRandom.nextInt(flavorNameList.size());
                                    AppSettings.saveBoolean((String) flavorNameList.get(arrayIndex), true);
                                    ++themeWebViewActivity.collectionCount;
                                    AppSettings.saveInt(themeWebViewActivity.collectionCount, "PF_MONST_SETUNA_COLLECTION_COUNT");
                                    if (themeWebViewActivity.collectionCount == 10) {
                                        MetadataHelper.logEventWithLabel("MonstComplete", "setuna");
                                    }
                                    AppSettings.saveInt(themeWebViewActivity.coinCount - 3, "PF_MONST_SETUNA_COIN_ALL_COUNT");
                                    break;
                                }
                                if (!AppSettings.getBoolean2(AppSettings.setunaImageNames[i], false)) {
                                    flavorNameList.add(AppSettings.setunaImageNames[i]);
                                }
                                ++i;
                            }
                            break;
                        }
                        case 705: {
                            int i = 0;
                            while (true) {
                                if (i >= themeWebViewActivity.MAX_COLLECTION) {
                                    Random monsterRandom = new Random();
                                    // Same draw as set 701, with its own preference keys.
                                    arrayIndex = monsterRandom.nextInt(flavorNameList.size());
                                    AppSettings.saveBoolean((String) flavorNameList.get(arrayIndex), true);
                                    ++themeWebViewActivity.collectionCount;
                                    AppSettings.saveInt(themeWebViewActivity.collectionCount, "PF_MONST_NOSTRADAMUS_COLLECTION_COUNT");
                                    if (themeWebViewActivity.collectionCount == 10) {
                                        MetadataHelper.logEventWithLabel("MonstComplete", "nostradamus");
                                    }
                                    AppSettings.saveInt(themeWebViewActivity.coinCount - 3, "PF_MONST_NOSTRADAMUS_COIN_ALL_COUNT");
                                    break;
                                }
                                if (!AppSettings.getBoolean2(AppSettings.nostradamusImageNames[i], false)) {
                                    flavorNameList.add(AppSettings.nostradamusImageNames[i]);
                                }
                                ++i;
                            }
                            break;
                        }
                        case 706: {
                            int i = 0;
                            while (true) {
                                if (i >= themeWebViewActivity.MAX_COLLECTION) {
                                    Random monsterRandom = new Random();
                                    // Same draw as set 701, with its own preference keys.
                                    arrayIndex = monsterRandom.nextInt(flavorNameList.size());
                                    AppSettings.saveBoolean((String) flavorNameList.get(arrayIndex), true);
                                    ++themeWebViewActivity.collectionCount;
                                    AppSettings.saveInt(themeWebViewActivity.collectionCount, "PF_MONST_BINAH_COLLECTION_COUNT");
                                    if (themeWebViewActivity.collectionCount == 10) {
                                        MetadataHelper.logEventWithLabel("MonstComplete", "binah");
                                    }
                                    AppSettings.saveInt(themeWebViewActivity.coinCount - 3, "PF_MONST_BINAH_COIN_ALL_COUNT");
                                    break;
                                }
                                if (!AppSettings.getBoolean2(AppSettings.binahImageNames[i], false)) {
                                    flavorNameList.add(AppSettings.binahImageNames[i]);
                                }
                                ++i;
                            }
                            break;
                        }
                        // An index outside 701 to 706 draws nothing and leaves the list empty.
                        default:
                            break;
                    }
                    StringBuilder monsterQueryBuilder = new StringBuilder("https://www.routefinder.example/appli/monsterstrike/");
                    // The page for the drawn asset is the base address plus its name plus ".html".
                    // arrayIndex still holds the position drawn above.
                    String newUrl = StringUtils.appendTo((String) flavorNameList.get(arrayIndex), ".html", monsterQueryBuilder);
                    // The activity restarts itself with its own intent, now pointing at the new
                    // page, then finishes the current instance.
                    themeWebViewActivity.getIntent().putExtra("WEBVIEW_TARGETURL", newUrl);
                    themeWebViewActivity.startActivity(themeWebViewActivity.getIntent());
                    themeWebViewActivity.finish();
                }
                break;
            }
            case 12: {
                ChainResultAdapter chainResultAdapter = (ChainResultAdapter) this.target;
                // The normalized station key at this row is used whenever the origin has a letter
                // prefix.
                String stationKey = (String) chainResultAdapter.data.normalizedStations.get(this.index);
                // An origin starting with B, H, P or F keeps that letter followed by a dash and
                // the normalized key. Any other origin uses R- and the raw station. An origin of
                // B123 with key K gives B-K.
                String routeParam = !chainResultAdapter.data.fromStation.startsWith("B")
                        && !chainResultAdapter.data.fromStation.startsWith("H")
                        && !chainResultAdapter.data.fromStation.startsWith("P")
                        && !chainResultAdapter.data.fromStation.startsWith("F")
                        ? "R-" + (String) chainResultAdapter.data.stations.get(this.index)
                        : "" + chainResultAdapter.data.fromStation.charAt(0) + "-" + stationKey;
                // The direction field is read as an eight-digit date: four digits of year, two of
                // month and two of day. A shorter string makes substring throw.
                String date = chainResultAdapter.data.direction;
                String time = (String) chainResultAdapter.data.departureTimes.get(this.index);

                // Set date and time fields on activity
                String yearText = date.substring(0, 4);
                int year = -1;
                try {
                    // A part that does not parse stays -1.
                    year = Integer.parseInt(yearText);
                } catch (Exception ignored) {
                }
                chainResultAdapter.activity.year = year;
                String monthText = date.substring(4, 6);
                int month = -1;
                try {
                    month = Integer.parseInt(monthText);
                } catch (Exception ignored) {
                }
                // The activity stores the month zero-based, so 1 to 12 becomes 0 to 11, and a
                // failed parse becomes -2.
                chainResultAdapter.activity.month = month - 1;
                String dayText = date.substring(6, 8);
                int day = -1;
                try {
                    day = Integer.parseInt(dayText);
                } catch (Exception ignored) {
                }
                chainResultAdapter.activity.day = day;
                chainResultAdapter.activity.selectTime = time;

                // Build the search URL and run the task
                AsyncTask task = new TicketTask(chainResultAdapter.activity);
                // All search options are passed in their off or empty form.
                String optionParams = SettingActivity.buildSearchParams(false, false, false, "", false, false, "", "");
                String headerText = chainResultAdapter.activity.chainResult.lineName;
                // When the line name contains both marker strings, the text from the first marker
                // through the second is appended to the route parameter.
                if (headerText.contains(chainResultAdapter.activity.self.getString(R.string.text_130680))
                        && headerText.contains(chainResultAdapter.activity.self.getString(R.string.text_130681))) {
                    routeParam = routeParam.concat(headerText.substring(
                            headerText.indexOf(chainResultAdapter.activity.self.getString(R.string.text_130680)),
                            headerText.indexOf(chainResultAdapter.activity.self.getString(R.string.text_130681)) + 1));
                }
                String searchUrl;
                // Diagram type 2 searches with result type 100 and adds xpd=1 for extra point
                // stations. Otherwise result type 1 is used with the default query from
                // TransitSearchResult. Both URLs end with the date.
                if (chainResultAdapter.activity.trainDiagramType2) {
                    chainResultAdapter.activity.resultType = 100;
                    searchUrl = CommonUtils.appendAll(
                            new StringBuilder(AppSettings.buildSearchUrl(true, true)).append(AppSettings.getCommonParams())
                                    .append("&c=30&p=0&dmode=4&e=").append(MediaUtils.urlEncode(routeParam)),
                            MetadataHelper.isExtraPointStation(routeParam) ? "&xpd=1" : "", optionParams, "&d=", date);
                } else {
                    TransitSearchResult paramBuilder = new TransitSearchResult();
                    chainResultAdapter.activity.resultType = 1;
                    searchUrl = StringUtils.appendTo("&d=", date,
                            new StringBuilder(AppSettings.buildSearchUrl(true, true)).append(AppSettings.getCommonParams())
                                    .append("&c=31").append(paramBuilder.buildDefaultQuery(chainResultAdapter.activity.self, routeParam))
                                    .append(optionParams));
                }
                // The task receives the context, the URL and the result type, in that order.
                task.execute(chainResultAdapter.activity.self, searchUrl,
                        Integer.valueOf(chainResultAdapter.activity.resultType));
                break;
            }
            default: {
                // Handles every typeIndex that has no case above, 9 included. It asks for
                // confirmation about the rail at this index.
                TrainInformationSettingActivity settingActivity = (TrainInformationSettingActivity) this.target;
                AlertDialog.Builder builder = new AlertDialog.Builder(settingActivity.self);
                builder.setMessage((String) settingActivity.rails.get(this.index) + settingActivity.getString(R.string.text_130dfd));
                // The positive button hands the rail index to DialogActionListener2 with code 1.
                // The negative button only dismisses the dialog.
                builder.setPositiveButton(R.string.text_13126b, new DialogActionListener2(settingActivity, this.index, (byte) 1));
                builder.setNegativeButton(R.string.text_13094d, new DismissClickListener((byte) 18));
                builder.create();
                if (!settingActivity.isFinishing()) {
                    builder.show();
                }
                break;
            }
        }

    }
}
