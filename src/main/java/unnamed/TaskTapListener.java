package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import jp.co.draralor.nrkj.game.noutrain.TaskRosenSelectActivity;
import jp.co.draralor.nrkj.game.noutrain.TaskSelectActivity;

/**
 * A task card of the brain-train task list. Kind 0 (the card) opens the task's route list
 * (TaskRosenSelectActivity, TASKNUM); kind 1 (its detail button) lists the task's stages
 * (StorageUtil.stageNames) in a dialog.
 */
public final class TaskTapListener implements View.OnClickListener {
    public final TaskSelectActivity activity;
    public final int index;
    public final byte kind;

    public TaskTapListener(TaskSelectActivity activity, int index, byte kind) {
        this.activity = activity;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 0) {
            Intent intent = new Intent(this.activity, TaskRosenSelectActivity.class);
            intent.putExtra("TASKNUM", this.index);
            this.activity.startActivity(intent);
            return;
        }
        StringBuilder stages = new StringBuilder();
        if (this.index < StorageUtil.stageNames.length) {
            for (String[] names : StorageUtil.stageNames[this.index]) {
                if (stages.length() > 0) {
                    stages.append("\n");
                }
                stages.append(TextUtils.join(" - ", names));
            }
        }
        new AlertDialog.Builder(this.activity).setMessage(stages.toString()).setPositiveButton(android.R.string.ok, null).show();
    }
}
