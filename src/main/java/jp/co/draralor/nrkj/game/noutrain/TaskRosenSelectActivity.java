/*
 * Lists up to ten stages of the task chosen by the TASKNUM extra and unlocks each stage in turn
 * once the previous stage's stored time is within its threshold. onCreate fills titles, difficulty
 * labels and click handlers from StorageUtil tables indexed by taskNum, and refreshScores, run
 * from onCreate and again on every onResume, reads the stored scores, shows best times and enables
 * or disables stage buttons.
 */
package jp.co.draralor.nrkj.game.noutrain;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.StorageUtil;
import unnamed.TransitUtils;
import unnamed.AppSettings;
import unnamed.ClickActionListener2;

public class TaskRosenSelectActivity extends BaseTabActivity {
    /**
     * Defaults to 0 when the intent has no TASKNUM extra; it must be a valid first index into the
     * StorageUtil task tables.
     */
    public int taskNum = 0;
    /**
     * Indexed by StorageUtil.difficulties values, so those values must be 0, 1 or 2.
     */
    public static final int[] difficultyLabelIds = {R.string.noutrain_easy, R.string.noutrain_normal, R.string.noutrain_hard};
    /**
     * Each of these view ID arrays holds ten entries, so a task may have at most ten stages before
     * the loops below index past them.
     */
    public static final int[] stageRowIds = {
            R.id.tblStageSelect01, R.id.tblStageSelect02, R.id.tblStageSelect03, R.id.tblStageSelect04,
            R.id.tblStageSelect05, R.id.tblStageSelect06, R.id.tblStageSelect07, R.id.tblStageSelect08,
            R.id.tblStageSelect09, R.id.tblStageSelect10
    };
    public static final int[] stageTitleIds = {
            R.id.txtStageTitle01, R.id.txtStageTitle02, R.id.txtStageTitle03, R.id.txtStageTitle04,
            R.id.txtStageTitle05, R.id.txtStageTitle06, R.id.txtStageTitle07, R.id.txtStageTitle08,
            R.id.txtStageTitle09, R.id.txtStageTitle10
    };
    public static final int[] stageSubtitleIds = {
            R.id.txtStageSubTitle01, R.id.txtStageSubTitle02, R.id.txtStageSubTitle03, R.id.txtStageSubTitle04,
            R.id.txtStageSubTitle05, R.id.txtStageSubTitle06, R.id.txtStageSubTitle07, R.id.txtStageSubTitle08,
            R.id.txtStageSubTitle09, R.id.txtStageSubTitle10
    };
    public static final int[] stageButtonIds = {
            R.id.btnStageDo01, R.id.btnStageDo02, R.id.btnStageDo03, R.id.btnStageDo04,
            R.id.btnStageDo05, R.id.btnStageDo06, R.id.btnStageDo07, R.id.btnStageDo08,
            R.id.btnStageDo09, R.id.btnStageDo10
    };
    public static final int[] stageDifficultyIds = {
            R.id.txtStageDifficulty01, R.id.txtStageDifficulty02, R.id.txtStageDifficulty03, R.id.txtStageDifficulty04,
            R.id.txtStageDifficulty05, R.id.txtStageDifficulty06, R.id.txtStageDifficulty07, R.id.txtStageDifficulty08,
            R.id.txtStageDifficulty09, R.id.txtStageDifficulty10
    };
    public static final int[] stageClearIconIds = {
            R.id.imgStageClear01, R.id.imgStageClear02, R.id.imgStageClear03, R.id.imgStageClear04,
            R.id.imgStageClear05, R.id.imgStageClear06, R.id.imgStageClear07, R.id.imgStageClear08,
            R.id.imgStageClear09, R.id.imgStageClear10
    };
    public static final int[] stageScoreIds = {
            R.id.txtStageScoreBest01, R.id.txtStageScoreBest02, R.id.txtStageScoreBest03, R.id.txtStageScoreBest04,
            R.id.txtStageScoreBest05, R.id.txtStageScoreBest06, R.id.txtStageScoreBest07, R.id.txtStageScoreBest08,
            R.id.txtStageScoreBest09, R.id.txtStageScoreBest10
    };

    @Override public final void initViews() { contentLayoutId = R.layout.activity_task_rosen_select; }

    @Override public final void loadData() {}

    @Override public final void handleResult(Object result) {}

    @Override public final void onCreate(Bundle savedInstanceState) {
        String[][][] taskStages = StorageUtil.taskStages;
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // taskNum is set before any table lookup below, since every StorageUtil access is indexed
        // by it.
        if (extras != null && extras.containsKey("TASKNUM")) { taskNum = extras.getInt("TASKNUM"); }

        for (int i = 0; i < 10; i++) {
            // Rows up to the task's stage count are shown and the rest are removed; for a task
            // with 6 stages, rows 7 to 10 are gone.
            if (i < taskStages[taskNum].length) { findViewById(stageRowIds[i]).setVisibility(View.VISIBLE); }
            else { findViewById(stageRowIds[i]).setVisibility(View.GONE); }
        }
        // The title is the first entry of the stage's name array and the subtitle its last; a
        // one-entry array shows the same text twice.
        for (int i = 0; i < taskStages[taskNum].length; i++) {
            ((TextView) findViewById(stageTitleIds[i])).setText(StorageUtil.stageNames[taskNum][i][0]);
            ((TextView) findViewById(stageSubtitleIds[i])).setText(StorageUtil.stageNames[taskNum][i][StorageUtil.stageNames[taskNum][i].length - 1]);
            ((TextView) findViewById(stageDifficultyIds[i])).setText(getString(difficultyLabelIds[StorageUtil.difficulties[taskNum][i]]));
            // Each button's listener carries its stage index and action code 8.
            findViewById(stageButtonIds[i]).setOnClickListener(new ClickActionListener2(this, i, (byte) 8));
        }

        // Called here and again from onResume, so it runs twice on first start and the screen is
        // up to date after returning from a stage.
        refreshScores();

        updateBottomBanner();
    }

    public final void refreshScores() {
        // Scores are stored per task and stage under this prefix plus "taskNum_stage"; task 2,
        // stage 3 reads "PF_NOUTRAIN_TASK_SCORE_2_3".
        String taskScoreKey = "PF_NOUTRAIN_TASK_SCORE_";
        for (int i = 0; i < StorageUtil.taskStages[taskNum].length; i++) {
            int taskScore = AppSettings.getInt(0, taskScoreKey + taskNum +"_"+ i);
            // Only positive scores are written, so an unplayed stage keeps the layout's text.
            if (taskScore > 0) { ((TextView) findViewById(stageScoreIds[i])).setText(TransitUtils.formatSeconds(taskScore)); }
            // Stage 0 is never locked or unlocked here and keeps its layout state.
            if (i > 0) {
                int preTaskScore = AppSettings.getInt(0, taskScoreKey + taskNum +"_"+ (i - 1));
                int[] stageThresholds = StorageUtil.stageThresholds[taskNum];
                // Thresholds are multiplied by 1000 before comparison. With a threshold of 45, a
                // previous score of 45000 unlocks the stage, while 0 or 45001 disables its button.
                if (preTaskScore == 0 || preTaskScore > stageThresholds[i - 1] * 1000) {
                    findViewById(stageButtonIds[i]).setEnabled(false);
                } else {
                    // On unlock the icon for this stage is hidden; a locked stage leaves the icon
                    // as it is.
                    findViewById(stageClearIconIds[i]).setVisibility(View.INVISIBLE);
                    findViewById(stageButtonIds[i]).setEnabled(true);
                }
            }
        }
    }

    @Override public final void onDestroy() {
        removeTopBanner();
        super.onDestroy();
    }

    @Override public final void onResume() {
        refreshScores();
        super.onResume();
        updateBottomBanner();
    }
}
