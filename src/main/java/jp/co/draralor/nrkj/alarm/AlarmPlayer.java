package jp.co.draralor.nrkj.alarm;

import android.content.Context;
import android.media.AudioManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.SpeechInitListener;

/**
 * The alarm's outputs while AlarmBackgroundService rings: sound (through AppConfig's player),
 * speech and vibration, as AlarmDialog plays them.
 */
public final class AlarmPlayer {
    /** Set once the service has started ringing. */
    public static boolean started;

    /** Plays sound number index, or only vibrates when silent. */
    public static void playSound(Context context, String name, int index, boolean silent) {
        AppConfig.notifyRoute(index, name, silent);
    }

    /** The collabo character's announcement. */
    public static void playCollabo(Context context, int index, int leadTime, boolean silent) {
        AppConfig.notifyStation(index, leadTime, silent);
    }

    /** Speaks the lines once the speech engine is ready, while the ringer is in normal mode. */
    public static void playSpeech(Context context, ArrayList lines) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null || audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            AppConfig.textToSpeech = new TextToSpeech(context, new SpeechInitListener(lines, audioManager));
        }
    }

    /** Starts vibrating (one second on, one off, repeated) unless the ringer is silent. */
    public static void startAlarm(Context context) {
        AppConfig.vibrating = true;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null || audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
            AppConfig.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (AppConfig.vibrator != null) {
                AppConfig.vibrator.vibrate(VibrationEffect.createWaveform(new long[]{0, 1000, 1000}, 0));
            }
        }
    }

    public static void stopAlarm() {
        AppConfig.stopAlarmSound();
        started = false;
    }

    public static void stopSpeech() {
        if (AppConfig.textToSpeech != null) {
            AppConfig.textToSpeech.stop();
        }
    }

    /** Stops the vibration. */
    public static void stopNotify() {
        if (AppConfig.vibrator != null) {
            AppConfig.vibrator.cancel();
        }
        AppConfig.vibrating = false;
    }
}
