/*
 * On prepare, installs a completion listener built around this listener on the owner's target,
 * which must be a MediaPlayer.
 */
package unnamed;

import android.media.MediaPlayer;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final MultiRoleHolder owner;

    public PreparedListener(MultiRoleHolder multiRoleHolder) {
        this.owner = multiRoleHolder;
    }

    @Override // android.media.MediaPlayer.OnPreparedListener
    public final void onPrepared(MediaPlayer mediaPlayer) {
        ((MediaPlayer) this.owner.target).setOnCompletionListener(new PlayerCompletionListener(this));
    }
}
