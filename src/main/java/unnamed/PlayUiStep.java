package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.game.noutrain.PlayActivity;

/**
 * One step of the game's start countdown, posted to the main thread one second apart (BackgroundTask
 * kind 1, after PlayActivity.startRound has hidden the board and shown the start frame). Steps 0-2
 * show the start frame's three texts in turn (step 0 also shows the target time when a task is
 * set); step 3 hides the start frame and shows the board. The countdown's look is not in the code
 * (the layouts name only the views): this is its plainest form.
 */
public final class PlayUiStep implements Runnable {
    public final PlayActivity activity;
    public final byte step;

    public PlayUiStep(PlayActivity activity, byte step) {
        this.activity = activity;
        this.step = step;
    }

    @Override
    public final void run() {
        PlayActivity activity = this.activity;
        switch (this.step) {
            case 0:
                activity.hintText1.setVisibility(View.VISIBLE);
                if (activity.taskIndex != -1 && activity.taskRosenIndex != -1) {
                    activity.targetTimeText.setVisibility(View.VISIBLE);
                }
                return;
            case 1:
                activity.hintText1.setVisibility(View.GONE);
                activity.hintText2.setVisibility(View.VISIBLE);
                return;
            case 2:
                activity.hintText2.setVisibility(View.GONE);
                activity.hintText3.setVisibility(View.VISIBLE);
                return;
            default:
                activity.hintText3.setVisibility(View.GONE);
                activity.targetTimeText.setVisibility(View.GONE);
                activity.resultFrame.setVisibility(View.GONE);
                activity.gameArea.setVisibility(View.VISIBLE);
        }
    }
}
