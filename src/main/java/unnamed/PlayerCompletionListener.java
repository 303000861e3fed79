/*
 * On playback end, stops, resets and releases the player, then clears the target field of the
 * PreparedListener's owner.
 */
package unnamed;

import android.media.MediaPlayer;

public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    public final PreparedListener owner;

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
        this.owner.owner.target = null;
    }

    public PlayerCompletionListener(PreparedListener preparedListener) {
        this.owner = preparedListener;
    }
}
