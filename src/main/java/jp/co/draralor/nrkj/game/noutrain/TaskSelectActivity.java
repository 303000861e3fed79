/*
 * Shows the four task cards with their unlock, ranking and detail buttons, and handles the result
 * of a ranking request. onResume treats a task as passed when its last stage's stored score is
 * positive and below that stage's threshold times 1000, and then shows the task's summed time and
 * wires the score and ranking buttons. handleResult receives the request's Integer result and,
 * using rankingMode and rankingType, either opens RankingActivity, reports the registered rank or
 * shows an error alert.
 */
package jp.co.draralor.nrkj.game.noutrain;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.draralor.nrkj.R;
import jp.co.draralor.nrkj.common.BaseTabActivity;

import unnamed.DayClickListener;
import unnamed.TaskTapListener;
import unnamed.StorageUtil;
import unnamed.AppHelper;
import unnamed.DialogClickListener3;
import unnamed.AppState;
import unnamed.TransitUtils;
import unnamed.StringBuilderUtils;
import unnamed.AppSettings;
import unnamed.TaggedAdapter;

public class TaskSelectActivity extends BaseTabActivity {

    /**
     * handleResult reads rankingMode and rankingType to choose between opening the ranking list
     * and reporting a newly registered rank.
     */
    public boolean rankingMode;
    public int rankingType;

    /**
     * Each array lists four entries, one per task, and is indexed by the loop in onResume.
     */
    public static final int[] taskCardIds = {
            R.id.tblTaskRosen01, R.id.tblTaskRosen02, R.id.tblTaskRosen03, R.id.tblTaskRosen04
    };
    public static final int[] taskScoreIds = {
            R.id.txtScoreTask01, R.id.txtScoreTask02, R.id.txtScoreTask03, R.id.txtScoreTask04
    };
    public static final int[] taskUnlockedIds = {
            R.id.btnScoreTask01, R.id.btnScoreTask02, R.id.btnScoreTask03, R.id.btnScoreTask04
    };
    public static final int[] taskNameIds = {
            R.string.noutrain_task_name_0, R.string.noutrain_task_name_1, R.string.noutrain_task_name_2, R.string.noutrain_task_name_3
    };
    public static final int[] taskDetailIds = {
            R.id.btnTaskDetail01, R.id.btnTaskDetail02, R.id.btnTaskDetail03, R.id.btnTaskDetail04
    };
    public static final int[] taskRankingIds = {
            R.id.btnTaskRanking01, R.id.btnTaskRanking02, R.id.btnTaskRanking03, R.id.btnTaskRanking04
    };
    public static final int[] taskHiddenIds = {
            R.id.btnTaskHidden01, R.id.btnTaskHidden02, R.id.btnTaskHidden03, R.id.btnTaskHidden04
    };

    @Override public final void initViews() { contentLayoutId = R.layout.activity_task_select; }
    @Override public final void loadData() {}
    @Override public final void handleResult(Object result) {
        // The result must be an Integer; the cast and unboxing fail for anything else, including
        // null.
        int resRanking = (Integer) result;
        // -11000 gets its own dialog, and any other negative value shows an alert built from the
        // session info.
        if (resRanking == -11000) showAlertDialog(this);
        else if (resRanking < 0) TaggedAdapter.showAlert(self, AppState.getSessionInfo());
        else if (rankingMode) {
            // RankingActivity is opened only when pendingList holds at least one entry; otherwise
            // nothing happens.
            if (TransitUtils.pendingList != null && TransitUtils.pendingList.size() > 0) {
                Intent intent = new Intent(this, RankingActivity.class);
                intent.putExtra("TYPE", rankingType);
                startActivity(intent);
            }
        } else if (!rankingMode) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(self);
            // A non-negative result outside ranking mode confirms registration and shows
            // TransitUtils.previousIndex as the current rank.
            dlg.setMessage("登録しました。\n現在の順位は"+ TransitUtils.previousIndex +"位です。");
            dlg.setPositiveButton(getString(R.string.btn_ok), new DialogClickListener3((byte) 11));
            if (!isFinishing()) { dlg.show(); }
        }
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        updateBottomBanner();
    }

    @Override public final void onDestroy() {
        removeTopBanner();
        super.onDestroy();
    }

    @Override public final void onResume() {
        for (int i = 0; i < 4; i++) {
            // The key ends with the index of the task's last stage, so only that stage's score
            // decides whether the task counts as passed.
            int taskPassedScore = AppSettings.getInt(0, StringBuilderUtils.newBuilder(i, "PF_NOUTRAIN_TASK_SCORE_", "_").append(StorageUtil.taskStages[i].length - 1).toString());
            // The check is strictly below threshold times 1000. With a threshold of 90, 89999
            // passes and 90000 does not, while in the stage list 90000 still unlocks the next
            // stage.
            if (taskPassedScore > 0 && taskPassedScore < StorageUtil.stageThresholds[i][StorageUtil.taskStages[i].length - 1] * 1000) {
                findViewById(taskUnlockedIds[i]).setVisibility(View.VISIBLE);
                // The ranking button appears only for a passed task when isNotBlocked is true.
                if(TransitUtils.isNotBlocked()) { findViewById(taskRankingIds[i]).setVisibility(View.VISIBLE); }
                int taskScore = 0;
                // The total sums every stage's stored score over the length of stageThresholds[i].
                for (int j = 0; j < StorageUtil.stageThresholds[i].length; j++) {
                    taskScore +=  AppSettings.getInt(0, "PF_NOUTRAIN_TASK_SCORE_" + i +"_"+ j);
                }
                ((TextView) findViewById(taskScoreIds[i])).setText(TransitUtils.formatSeconds(taskScore));
                // Both listeners get the task index and the total just computed, with code 0 for
                // the score button and 1 for the ranking button.
                findViewById(taskUnlockedIds[i]).setOnClickListener(new DayClickListener(this, i, taskScore, (byte) 0));
                findViewById(taskRankingIds[i]).setOnClickListener(new DayClickListener(this, i, taskScore, (byte) 1));
            }
            // Views shown earlier are never hidden again by this method, so a later drop in score
            // leaves them visible until the activity is recreated.
            if (TransitUtils.checkValidStatus()) { findViewById(taskHiddenIds[i]).setVisibility(View.GONE); }
            findViewById(taskCardIds[i]).setOnClickListener(new TaskTapListener(this, i, (byte) 0));
            findViewById(taskDetailIds[i]).setOnClickListener(new TaskTapListener(this, i, (byte) 1));
        }
        // When blocked, two levels of LinearLayout children under tblTasks are scanned, and those
        // tagged with the task start tag string are removed; deeper layouts are not reached.
        if(!TransitUtils.isNotBlocked()){
            for(int i=0; i<((LinearLayout)findViewById(R.id.tblTasks)).getChildCount(); i++){
                if(((LinearLayout)findViewById(R.id.tblTasks)).getChildAt(i) instanceof LinearLayout){
                    for(int j=0; j<((LinearLayout)((LinearLayout)findViewById(R.id.tblTasks)).getChildAt(i)).getChildCount(); j++){
                        if(((LinearLayout)((LinearLayout)findViewById(R.id.tblTasks)).getChildAt(i)).getChildAt(j) instanceof LinearLayout){
                            try {
                                // A child without a tag makes getTag return null, so the
                                // comparison throws and the catch logs it and moves on to the next
                                // child.
                                if(((LinearLayout)((LinearLayout)((LinearLayout)findViewById(R.id.tblTasks)).getChildAt(i)).getChildAt(j)).getTag().equals(getString(R.string.menu_tag_task_start))) {((LinearLayout)((LinearLayout)((LinearLayout)findViewById(R.id.tblTasks)).getChildAt(i)).getChildAt(j)).setVisibility(View.GONE);}
                            } catch (Exception e) {
                                AppHelper.logException(e);
                            }
                        }
                    }
                }
            }
        }

        super.onResume();
        updateBottomBanner();
    }
}
