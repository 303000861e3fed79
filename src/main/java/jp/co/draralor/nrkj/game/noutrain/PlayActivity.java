/*
 * Runs one play session of the game. onCreate reads MODE and the optional TASKNUM and TASKROSENNUM
 * extras, picks one of three layouts by mode, and collects one cell button per slot from
 * TransitUtils.sectionLengthLimits[mode]. It then attaches listeners and calls startRound.
 * startRound resets counters, shuffles colour slots and the current section's characters onto the
 * cells, and starts a BackgroundTask thread. findCorrectIndex finds the active cell holding the
 * character expected at stepIndex, and stopTimers and onPause halt timers and deactivate cells.
 */
package jp.co.draralor.nrkj.game.noutrain;

import android.animation.AnimatorSet;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;
import java.util.Timer;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.AppSettings;
import unnamed.BackgroundTask;
import unnamed.ClickActionListener2;
import unnamed.GameButtonListener;
import unnamed.StorageUtil;
import unnamed.TransitUtils;

public class PlayActivity extends BaseTabActivity {

    /**
     * These are the ids of the 36 board cells in order. Only the first sectionLengthLimits[mode]
     * are looked up, so that limit must not exceed 36.
     */
    public static final int[] BUTTON_IDS = {
            R.id.board_1, R.id.board_2, R.id.board_3,
            R.id.board_4, R.id.board_5, R.id.board_6, R.id.board_7, R.id.board_8, R.id.board_9,
            R.id.board_10, R.id.board_11, R.id.board_12, R.id.board_13, R.id.board_14, R.id.board_15, R.id.board_16, R.id.board_17,
            R.id.board_18, R.id.board_19, R.id.board_20, R.id.board_21, R.id.board_22, R.id.board_23, R.id.board_24, R.id.board_25,
            R.id.board_26, R.id.board_27, R.id.board_28, R.id.board_29, R.id.board_30, R.id.board_31, R.id.board_32, R.id.board_33,
            R.id.board_34, R.id.board_35, R.id.board_36
    };

    public LinearLayout rootLayout;
    public FrameLayout  resultFrame;
    public TextView stationNameText;
    public TextView startStationText;
    public TextView inputText;
    public TextView scoreText;
    public TextView hintText1;
    public TextView hintText2;
    public TextView hintText3;
    public TextView targetTimeText;
    public Button[] cellButtons;
    public Button leftButton;
    public Button rightButton;
    public LinearLayout gameArea;
    public Handler uiHandler;
    public Handler workerHandler;
    /**
     * buttonActive[i] marks whether cell i can still count as the answer. findCorrectIndex skips
     * inactive cells, startRound sets every entry true, and onPause sets every entry false.
     */
    public boolean[] buttonActive;
    /**
     * When no MODE extra is given, mode defaults to 1. It indexes sectionLengthLimits and selects
     * the layout.
     */
    public int mode = 1;
    /**
     * These are the shuffled characters on the board, and choices.get(i) is the text of
     * cellButtons[i].
     */
    public ArrayList<String> choices;
    /**
     * These are shuffled icon indexes, one per cell, each in 0 to 4, used to pick from
     * TransitUtils.selectedIconIds.
     */
    public ArrayList<Integer> colorIndexes;
    public int correctCount = 0;
    public Timer tickTimer;
    public Timer blinkTimer;
    public AnimatorSet animator = null;
    public boolean running = false;
    /**
     * This is the position in TransitUtils.characterList of the next expected character;
     * startRound resets it to 0.
     */
    public int stepIndex = 0;

    /**
     * -1 means no task. Both indexes must be set before the target-time text is filled.
     */
    public int taskIndex = -1;
    public int taskRosenIndex = -1;

    /**
     * This is left empty because onCreate picks the layout by mode and calls setContentView
     * itself.
     */
    @Override
    public final void initViews() {

    }

    /**
     * running is cleared before anything else. A cancelled java.util.Timer cannot be scheduled
     * again, so both fields are nulled. The animator is cancelled only inside the blinkTimer
     * branch.
     */
    public final void stopTimers() {
        running = false;

        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer = null;
        }

        if (blinkTimer != null) {
            blinkTimer.cancel();
            blinkTimer = null;
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    /**
     * Returns the first active cell whose text equals characterList[stepIndex], or -1 when none
     * matches, for example once that cell is inactive. It loops over choices, so choices must not
     * be longer than buttonActive.
     */
    public final int findCorrectIndex() {
        for (int i = 0; i < choices.size(); i++) {
            if (buttonActive[i] && ((String) TransitUtils.characterList.get(stepIndex)).equals(choices.get(i))) {
                return i;
            }
        }
        return -1;
    }

    public final void startRound() {
        int[] blockCounts = TransitUtils.sectionLengthLimits;

        gameArea.setVisibility(View.GONE);
        resultFrame.setVisibility(View.VISIBLE);
        hintText1.setVisibility(View.GONE);
        hintText2.setVisibility(View.GONE);
        hintText3.setVisibility(View.GONE);
        targetTimeText.setVisibility(View.GONE);

        // The text shows stageThresholds[taskIndex][taskRosenIndex] seconds. The last column of
        // that row picks text_1309c2 and any other column picks text_1309c1; for example, with
        // three thresholds, index 2 picks c2.
        if (taskIndex != -1 && taskRosenIndex != -1) {
            targetTimeText.setText(String.format(Locale.JAPAN, "目標タイムは%d秒です。\n%s",
                    StorageUtil.stageThresholds[taskIndex][taskRosenIndex],
                    getString(taskRosenIndex == (StorageUtil.stageThresholds[taskIndex].length - 1) ? R.string.text_1309c2 : R.string.text_1309c1)));
        }

        uiHandler = new Handler(Looper.getMainLooper());
        workerHandler = new Handler(Looper.getMainLooper());
        inputText.setText("");
        stationNameText.setText(TransitUtils.firstReading);

        // If stationReadings is null or empty, get throws. The round is then abandoned with a
        // toast and the activity finishes before any state is reset.
        try {
            startStationText.setText((CharSequence) TransitUtils.stationReadings.get(0));
        } catch (Exception e) {
            Toast.makeText(self, R.string.text_1309a3, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // parseColor accepts only #RRGGBB, #AARRGGBB or a known colour name and throws otherwise.
        // This call sits outside the try above.
        rootLayout.setBackgroundColor(Color.parseColor(TransitUtils.firstLineColor));
        // Timers from an earlier round are stopped before the counters are reset.
        stopTimers();
        stepIndex = 0;
        correctCount = 0;
        colorIndexes = new ArrayList<>();

        // Colour slots cycle 0 to 4 before shuffling. For example, 12 cells give
        // 0,1,2,3,4,0,1,2,3,4,0,1, so the five icons appear as evenly as possible, differing by at
        // most one.
        for (int i = 0; i < blockCounts[mode]; i++)
            colorIndexes.add(i % 5);

        Collections.shuffle(colorIndexes);
        choices = new ArrayList<>();

        // Takes the first getSectionLength(mode) characters of characterList, and the shuffle
        // below only changes which cell each one lands on.
        int sectionLength = TransitUtils.getSectionLength(mode);
        for (int i = 0; i < sectionLength; i++)
            choices.add((String) TransitUtils.characterList.get(i));

        Collections.shuffle(choices);

        // Cells beyond choices.size() are blanked, disabled and made INVISIBLE, so they keep their
        // layout space. Every cell up to the limit is still marked active.
        for (int i = 0; i < blockCounts[mode]; i++) {
            cellButtons[i].setTextColor(AppSettings.getColor2(R.color.color_0604b3));
            cellButtons[i].setBackgroundResource(TransitUtils.selectedIconIds[colorIndexes.get(i)]);
            cellButtons[i].setAlpha(1);

            if (i < choices.size()) {
                cellButtons[i].setText(choices.get(i));
                cellButtons[i].setEnabled(true);
                cellButtons[i].setVisibility(View.VISIBLE);
            } else {
                cellButtons[i].setText("");
                cellButtons[i].setEnabled(false);
                cellButtons[i].setVisibility(View.INVISIBLE);
            }

            buttonActive[i] = true;
        }

        scoreText.setText("0");
        // BackgroundTask runs on a new thread and receives a Handler bound to the main looper.
        new Thread(new BackgroundTask(this, new Handler(Looper.getMainLooper()), (byte) 1)).start();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        int[] blockCounts = TransitUtils.sectionLengthLimits;
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("MODE")) {
            mode = extras.getInt("MODE");
        }

        if (extras != null && extras.containsKey("TASKNUM") && extras.containsKey("TASKROSENNUM")) {
            taskIndex = extras.getInt("TASKNUM");
            taskRosenIndex = extras.getInt("TASKROSENNUM");
        }

        // Modes 0, 1 and 2 each pick their own layout, and any other value leaves contentLayoutId
        // unchanged.
        switch (mode) {
            case 0:  { contentLayoutId = R.layout.activity_play;  break; }
            case 1:  { contentLayoutId = R.layout.activity_play3; break; }
            case 2:  { contentLayoutId = R.layout.activity_play2; break; }
            default: break;
        }

        // The content view is set here rather than in initViews, so every findViewById lookup
        // below must come after this call.
        setContentView(contentLayoutId);
        resultFrame   = (FrameLayout)findViewById(R.id.results);
        gameArea      = (LinearLayout)findViewById(R.id.game_area);
        hintText1     = (TextView)findViewById(R.id.text1);
        hintText2     = (TextView)findViewById(R.id.text2);
        hintText3     = (TextView)findViewById(R.id.text3);
        targetTimeText = (TextView)findViewById(R.id.game_target_time);
        rootLayout    = (LinearLayout)findViewById(R.id.root);
        stationNameText = (TextView)findViewById(R.id.station_name);
        inputText     = (TextView)findViewById(R.id.input);
        startStationText   = (TextView)findViewById(R.id.start_text);
        scoreText = (TextView)findViewById(R.id.score_text);
        leftButton  = (Button)findViewById(R.id.left);
        rightButton = (Button)findViewById(R.id.right);
        // cellButtons and buttonActive are sized once from sectionLengthLimits[mode], and
        // startRound loops to that same limit.
        cellButtons = new Button[blockCounts[mode]];

        for (int i = 0; i < blockCounts[mode]; i++) {
            cellButtons[i] = (Button)findViewById(BUTTON_IDS[i]);
        }

        buttonActive = new boolean[blockCounts[mode]];
        // The left and right buttons share GameButtonListener and are told apart by byte 0 or 1.
        // Each cell gets its own ClickActionListener2 carrying its index.
        leftButton.setOnClickListener(new GameButtonListener(this, (byte) 0));
        rightButton.setOnClickListener(new GameButtonListener(this, (byte) 1));

        for (int i = 0; i < blockCounts[mode]; i++) {
            cellButtons[i].setOnClickListener(new ClickActionListener2(this, i, (byte) 3));
        }

        startRound();
    }

    /**
     * Timers stop and every cell becomes inactive, so findCorrectIndex returns -1 until startRound
     * runs again. This class does not override onResume.
     */
    @Override
    public final void onPause() {
        stopTimers();
        Arrays.fill(buttonActive, false);
        super.onPause();
    }

    @Override
    public final void loadData() {}

    @Override
    public final void handleResult(Object result) {}
}
