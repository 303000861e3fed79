/*
 * Receives speech recognizer callbacks for VoiceInputActivity, putting the top recognized phrase
 * into its text field and then closing voice input. Only results and two error codes trigger any
 * action; the other callbacks do nothing beyond null checks on their arguments.
 */
package unnamed;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.ArrayList;

import jp.co.draralor.nrkj.common.VoiceInputActivity;

public final class VoiceRecognitionListener implements RecognitionListener {
    public final VoiceInputActivity activity;

    public VoiceRecognitionListener(VoiceInputActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBeginningOfSpeech() {
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {
        // getClass() serves as a null check, throwing NullPointerException on null.
        buffer.getClass();
    }

    @Override
    public final void onEndOfSpeech() {
    }

    @Override
    public final void onError(int error) {
        // 6 and 7 are SpeechRecognizer's speech timeout and no match errors; any other error
        // leaves voice input open.
        if (error == 6 || error == 7) {
            this.activity.finishVoiceInput();
        }
    }

    @Override
    public final void onEvent(int eventType, Bundle params) {
        params.getClass();
    }

    @Override
    public final void onPartialResults(Bundle params) {
        params.getClass();
    }

    @Override
    public final void onReadyForSpeech(Bundle params) {
        params.getClass();
    }

    @Override
    public final void onResults(Bundle results) {
        results.getClass();
        ArrayList<String> matches = results.getStringArrayList("results_recognition");
        if (matches != null) {
            // Only the first candidate, the recognizer's top result, is used.
            String text = matches.get(0);
            VoiceInputActivity voiceInputActivity = activity;
            VoiceInputBinding binding = voiceInputActivity.binding;
            binding.getClass();
            String currentText = binding.textField.getText().toString();
            // When the field already has text, concatThree receives that text, a newline and the
            // phrase. An empty field takes the phrase alone.
            String displayText = !TextUtils.isEmpty(currentText) ? ProtoFieldHelper.concatThree(currentText, "\n", text) : text;
            VoiceInputBinding binding2 = voiceInputActivity.binding;
            binding2.getClass();
            binding2.textField.setText(displayText);
        }
        // Voice input ends after every result callback, even when no match list came back.
        this.activity.finishVoiceInput();
    }

    @Override
    public final void onRmsChanged(float rmsdB) {
    }
}
