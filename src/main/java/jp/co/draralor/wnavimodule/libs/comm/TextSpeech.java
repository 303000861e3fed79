/*
 * Wraps one shared TextToSpeech engine and an optional vibrator, as static state. The engine
 * starts up asynchronously: utteranceId is set only when onInit succeeds, and enabled() tests for
 * it. ttsSpeak called before then keeps the text as pendingMsg, which onInit speaks. Only the
 * latest such text is kept. setTTSLanguage keeps Japanese on the engine chosen at first init and
 * moves other languages to the Google engine, rebuilding the engine when it must switch. Each
 * speak request also starts the vibration pattern if one was set.
 */
package jp.co.draralor.wnavimodule.libs.comm;

import android.content.Context;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.EngineInfo;
import android.speech.tts.TextToSpeech.OnInitListener;

import java.util.HashMap;
import java.util.Locale;

public class TextSpeech {
    public static final String TTS_GOOGLE = "com.google.android.tts";
    /**
     * The language passed by the two-argument initTTS.
     */
    private static final String DEFAULT_LANG = "jp";

    private static String curLang;
    /**
     * The engine picked by the first successful initTTS call; setTTSLanguage returns to it for
     * Japanese.
     */
    private static String initEngineName;
    private static long lastTTSSpeakTime;
    private static String pendingMsg;
    private static String utteranceId;
    private static int logId;

    private static Vibrator vibrator;
    protected static long[] vibratorPattern;
    protected static int vibratorRepeat;

    public static boolean enabled() {
        return tts != null && utteranceId != null;
    }

    private static String curEngineName;

    public static int getElapsedSpeaking() {
        // Whole seconds since the last speak call reached the engine. Before any such call the
        // base is 0, so the result is the current time in seconds.
        return (int) ((System.currentTimeMillis() - lastTTSSpeakTime) / 1000);
    }

    private static Locale getLocale(String lang) {
        // Codes not listed fall back to Japanese; "cn" and "tw" both give Locale.CHINESE.
        Locale locale = Locale.JAPANESE;
        switch (lang) {
            case "jp":
                locale = Locale.JAPANESE;
                break;
            case "en":
                locale = Locale.ENGLISH;
                break;
            case "cn":
                locale = Locale.CHINESE;
                break;
            case "tw":
                locale = Locale.CHINESE;
                break;
            case "kr":
                locale = Locale.KOREAN;
                break;
        }
        return locale;
    }

    public static void initTTS(Context context, String engineName) {
        initTTS(context, engineName, DEFAULT_LANG);
    }

    public static void initVibrator(Context context, long[] vibratorPattern, int repeat) {
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        }
        TextSpeech.vibratorPattern = vibratorPattern;
        TextSpeech.vibratorRepeat = repeat;
    }

    public static boolean isSpeaking() {
        if (tts != null) {
            return tts.isSpeaking();
        } else {
            return false;
        }
    }

    private static boolean isMute = false;

    public static void re_initTTS(Context context, String engineName, String lang) {
        final String engName = (engineName != null) ? engineName : "default";
        LogEx.putLogF(logId, "TTS: init  [engine=%s lang=%s]", engName, lang);
        // Captured for the listener; the static curLang is updated only once the engine accepts
        // the language.
        final String curLang = lang;

        OnInitListener ttsInitListener = new OnInitListener() {
            @Override
            public void onInit(int status) {
                // A failed start shuts the engine down, so enabled() stays false and later speech
                // is only held as pending.
                if (status != TextToSpeech.SUCCESS) {
                    LogEx.putAppErrorLogF("TTS: cannot initialized. [engine=%s lang=%s]", engName, curLang);
                    shutdown();
                    return;
                }
                Locale locale = getLocale(curLang);

                // Any answer other than LANG_AVAILABLE shuts the engine down as well.
                if (tts.isLanguageAvailable(locale) != TextToSpeech.LANG_AVAILABLE) {
                    LogEx.putAppErrorLogF("TTS: locale is not available. [engine=%s lang=%s]", engName, curLang);
                    shutdown();
                    return;
                }
                TextSpeech.curLang = curLang;
                tts.setLanguage(locale);
                LogEx.putLogF(logId, "TTS: init done. [engine=%s lang=%s]", engName, curLang);
                // Set after the language, so enabled() turns true only when the engine is fully
                // ready.
                utteranceId = "" + context.hashCode();
                // Speaks the last text requested while the engine was starting; earlier requests
                // were overwritten.
                if (pendingMsg != null) {
                    ttsSpeak(pendingMsg);
                    pendingMsg = null;
                }
            }
        };

        // Shuts down any previous engine first and clears utteranceId, so nothing is spoken
        // through the old engine while the new one starts.
        shutdown();

        if (engineName != null) {
            tts = new TextToSpeech(context, ttsInitListener, engineName);
            curEngineName = engineName;
        } else {
            tts = new TextToSpeech(context, ttsInitListener);
            // With no name given, the recorded engine is whatever the system reports as its
            // default.
            curEngineName = tts.getDefaultEngine();
        }
    }

    public static void setLogId(int logId) {
        TextSpeech.logId = logId;
    }

    public static void setMute(boolean mute) {
        isMute = mute;
        // Muting also cuts off speech already under way; unmuting does not replay it.
        if (isMute && isSpeaking()) {
            ttsStop();
        }
    }

    public static void setTTSLanguage(Context context, String lang) {
        // Has no effect until the engine has finished starting.
        if (enabled()) {
            curLang = lang;
            // Japanese goes back to the engine chosen at first init and any other code goes to the
            // Google engine. The engine is rebuilt only when the current one differs; otherwise
            // only its language is changed.
            if (lang.equals("jp")) {
                if (!curEngineName.equals(initEngineName)) {
                    re_initTTS(context, initEngineName, lang);
                } else {
                    tts.setLanguage(getLocale(lang));
                }
            } else {
                if (!curEngineName.equals(TTS_GOOGLE)) {
                    re_initTTS(context, TTS_GOOGLE, lang);
                } else {
                    tts.setLanguage(getLocale(lang));
                }
            }
            LogEx.putLogF(logId, "TTS: setTTSLanguage lang=%s", lang);
        }
    }

    public static void shutdown() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
            utteranceId = null;
        }
    }

    private static TextToSpeech tts;

    public static void ttsSpeak(String text) {
        if (!isMute && text != null) {
            // The vibration starts whether or not the text can be spoken yet.
            vibratorStart();
            int ret;
            if (tts == null || utteranceId == null) {
                // not initialized yet: keep the message until onInit
                pendingMsg = text;
                // -2 marks text held for later; it is only logged.
                ret = -2;
            } else {
                HashMap<String, String> params = new HashMap();
                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
                // QUEUE_FLUSH drops whatever is being spoken or queued, so the newest message
                // always wins.
                ret = tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
                lastTTSSpeakTime = System.currentTimeMillis();
            }
            LogEx.putLogF(logId, "TTS: ret=%d msg=%s", ret, text.replace("\n", ""));
        }
    }

    public static void ttsStop() {
        if (tts != null) {
            tts.stop();
        }
    }

    public static void vibratorStart() {
        if (vibrator != null && vibratorPattern != null) {
            // A repeat of -1 plays the pattern once; any other value is the index in the pattern
            // where repeating starts.
            vibrator.vibrate(vibratorPattern, vibratorRepeat);
        }
    }

    public static void vibratorStop() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    public static void initTTS(Context context, String engineName, String lang) {
        // Does nothing while an engine exists, so later language changes must go through
        // setTTSLanguage.
        if (tts == null) {
            re_initTTS(context, engineName, lang);
            if (engineName == null) {
                // Resolved right after construction so that initEngineName holds a real name, even
                // before onInit.
                engineName = tts.getDefaultEngine();
            }
            initEngineName = engineName;
            // Logs every installed engine and marks the system default.
            for (EngineInfo info : tts.getEngines()) {
                LogEx.putLogF(logId, "TTS: EngineInfo: name=%s label=%s %s"
                        , info.name, info.label, (info.name.equals(tts.getDefaultEngine()) ? "[default]" : ""));
            }
        }
    }
}
