/*
 * Turns audio focus changes into focus-state updates on an AudioFocusManager. When the manager has
 * a player, it also posts message 33 to that player's dispatcher, with arg1 set to 0 for a
 * transient loss, -1 for a permanent loss and 1 for a gain. Ducking changes only the state, and
 * unknown codes are logged as warnings.
 */
package unnamed;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
  public final AudioFocusManager manager;

  public AudioFocusListener(AudioFocusManager audioFocusManager) {
    this.manager = audioFocusManager;
  }

  // -3: transient loss (may duck), -2: transient loss, -1: loss, 1: gain
  @Override
  public final void onAudioFocusChange(int focusChange) {
    AudioFocusManager audioFocusManager = this.manager;
    // Both transient cases enter here: -3 only records state 4, while -2 first notifies the player
    // with arg1 0 and then records state 3.
    if (focusChange == -3 || focusChange == -2) {
      if (focusChange != -2) {
        audioFocusManager.setFocusState(4);
      } else {
        RequestHost player = audioFocusManager.player;
        if (player != null) {
          MessageDispatcher internalPlayer = player.dispatcher;
          PendingMessage pending = MessageDispatcher.acquirePooled();
          pending.message = internalPlayer.handler.obtainMessage(33, 0, 0);
          pending.send();
        }
        audioFocusManager.setFocusState(3);
      }
    } else if (focusChange == -1) {
      RequestHost player2 = audioFocusManager.player;
      if (player2 != null) {
        MessageDispatcher internalPlayer2 = player2.dispatcher;
        PendingMessage pending2 = MessageDispatcher.acquirePooled();
        pending2.message = internalPlayer2.handler.obtainMessage(33, -1, 0);
        pending2.send();
      }
      // On permanent loss the player is notified first, then focus is abandoned and state 1 is
      // recorded.
      audioFocusManager.abandonAudioFocus();
      audioFocusManager.setFocusState(1);
    } else if (focusChange == 1) {
      // On gain, state 2 is recorded before the player is notified, which is the reverse of the
      // order in the loss branches.
      audioFocusManager.setFocusState(2);
      RequestHost player3 = audioFocusManager.player;
      if (player3 != null) {
        MessageDispatcher internalPlayer3 = player3.dispatcher;
        PendingMessage pending3 = MessageDispatcher.acquirePooled();
        pending3.message = internalPlayer3.handler.obtainMessage(33, 1, 0);
        pending3.send();
      }
    } else {
      StringUtils2.logWarning(focusChange, "Unknown focus change type: ", "AudioFocusManager");
    }
  }
}
