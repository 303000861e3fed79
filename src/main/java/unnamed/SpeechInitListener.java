/*
 * Waits for the TextToSpeech engine to initialize. On success it starts a new thread running
 * TaskRunner2 with the item list and the AudioManager; otherwise it logs an error.
 */
package unnamed;

import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;

public final class SpeechInitListener implements TextToSpeech.OnInitListener {
    public final ArrayList items;
    public final AudioManager audioManager;

    public SpeechInitListener(ArrayList arrayList, AudioManager audioManager) {
        this.items = arrayList;
        this.audioManager = audioManager;
    }

    @Override // android.speech.tts.TextToSpeech.OnInitListener
    public final void onInit(int i) {
        // status 0 means the engine is ready
        if (i == 0) {
            // The work runs on its own thread instead of inside this callback.
            new Thread(new TaskRunner2(this.items, this.audioManager)).start();
        } else {
            AppHelper.logError("TextToSpeech faile to initialize");
        }
    }
}
