/*
 * Launches the platform speech recognizer and reads back what it heard. The two calls are paired
 * by the caller's request code: start sends the intent, and the caller hands the Intent it gets
 * back to getText.
 */
package jp.co.draralor.wnavimodule.libs.comm;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;

import java.util.List;

public class SpeechInput {
    private static int logId = 0;
    public static void setLogId(int logId) {
        SpeechInput.logId = logId;
    }

    public static void start(Activity activity, int requestCode, String promptText) {
        try {
            LogEx.putLogF(logId, "音声入力開始 reqCode=%d", requestCode);
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, promptText);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            LogEx.putErrorLogF(logId, "ERROR: 音声入力");
        }
    }

    public static String getText(Intent data) {
        if (data == null) {
            return "";
        }
        List<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        // Every candidate is logged but only the first is returned; null data, a missing list or
        // an empty list all give an empty string.
        if (results != null && results.size() >= 1) {
            for (int i = 0; i < results.size(); i++) {
                LogEx.putLogF(logId, "音声入力[%d]=%s", i, results.get(i));
            }
            return results.get(0);
        }
        return "";
    }
}
