/*
 * Reacts to the platform's audio-becoming-noisy broadcast, such as when headphones are unplugged,
 * by posting a DispatchRunnable2 to the dispatcher, so the handling runs there and not in
 * onReceive.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NoisyAudioReceiver extends BroadcastReceiver {
    public final MessageDispatcher dispatcher;
    public final PresenterWrapper callback;
    public final NoisyAudioManager player;

    public NoisyAudioReceiver(NoisyAudioManager player, MessageDispatcher dispatcher, PresenterWrapper callback) {
        this.player = player;
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        // Other actions are ignored. Calling equals on the constant also copes with an intent that
        // has no action.
        if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
            this.dispatcher.post(new DispatchRunnable2((byte) 5, this));
        }
    }
}
