/*
 * Text-to-speech init callback that only reads WMapWebviewActivity.ZERO_VALUE and ignores the
 * status.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

import jp.co.draralor.nrkj.wnavi.WMapWebviewActivity;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    @Override
    public final void onInit(int i) {
        int i2 = WMapWebviewActivity.ZERO_VALUE;
    }
}
