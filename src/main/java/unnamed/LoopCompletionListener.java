/*
 * Replays a finished track from the start until playCount reaches AppUtils.maxRepeatCount, then
 * calls AppUtils.finishPlayback. For example, with a limit of 2 the track plays three times.
 */
package unnamed;

import android.media.MediaPlayer;

public final class LoopCompletionListener implements MediaPlayer.OnCompletionListener {
    public int playCount;

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (this.playCount < AppUtils.maxRepeatCount) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
            this.playCount++;
            return;
        }
        AppUtils.finishPlayback();
    }
}
