package sound;

import jp.co.dalratix.omotenashiguidelib.TriggerCode;

/**
 * 音声トリガのセンサ（マイク）。検知したトリガコードをリスナに渡す。
 */
public abstract class SoundSensor {

    private static SoundSensor instance;

    public static synchronized SoundSensor getInstance() {
        if (instance == null) {
            instance = new DefaultSoundSensor();
        }
        return instance;
    }

    /** 録音と解析を始める。始められなければ false */
    public abstract boolean start(Listener listener, boolean useSecondMic);

    public abstract void stop();

    public abstract boolean isRunning();

    public interface Listener {
        void onTriggerDetected(TriggerCode triggerCode);
    }
}
