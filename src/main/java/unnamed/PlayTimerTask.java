/*
 * Forwards each timer tick off the timer thread by posting a RunnableTask that carries this task
 * to one of the play activity's handlers: kind 0 goes to the worker handler, and any other kind
 * goes to the UI handler.
 */
package unnamed;

import android.os.Handler;

import java.util.TimerTask;

import jp.co.draralor.nrkj.game.noutrain.PlayActivity;

public final class PlayTimerTask extends TimerTask {

    /**
     * Selects the target handler: 0 picks workerHandler, and every other value picks uiHandler.
     */
    public final byte kind;
    public final PlayActivity activity;

    public PlayTimerTask(PlayActivity playActivity, byte kind) {
        super();
        this.kind = kind;
        this.activity = playActivity;
    }

    @Override
    public final void run() {
        byte tmp_kind = this.kind;
        PlayActivity tmp_playActivity = this.activity;
        switch (tmp_kind) {
            case 0:
                Handler handler = tmp_playActivity.workerHandler;
                // When the handler is still null, the tick is dropped rather than queued or
                // retried.
                if (handler != null) {
                    handler.post(new RunnableTask((byte) 27, this));
                    return;
                }
                return;
            default:
                Handler handler2 = tmp_playActivity.uiHandler;
                if (handler2 != null) {
                    handler2.post(new RunnableTask((byte) 28, this));
                    return;
                }
                return;
        }
    }
}
