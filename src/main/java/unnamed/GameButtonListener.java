package unnamed;

import android.view.View;

import jp.co.draralor.nrkj.game.noutrain.PlayActivity;

/**
 * The two buttons under the brain-train board: kind 0 (left) plays the round again, kind 1
 * (right) leaves the game. The code shows no other use of them.
 */
public final class GameButtonListener implements View.OnClickListener {
    public final PlayActivity activity;
    public final byte kind;

    public GameButtonListener(PlayActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind == 0) {
            this.activity.startRound();
        } else {
            this.activity.stopTimers();
            this.activity.finish();
        }
    }
}
