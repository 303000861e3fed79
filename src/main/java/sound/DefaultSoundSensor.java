package sound;

import com.dalratix.android.ookdecoder.OOKDecoder;

import jp.co.dalratix.omotenashiguidelib.Logger;
import jp.co.dalratix.omotenashiguidelib.TriggerCode;

/**
 * OOK 復号器を使うマイクセンサ。復号結果のカテゴリを種類、スピーカ ID を SPID としてトリガコードにする。
 */
public class DefaultSoundSensor extends SoundSensor implements OOKDecoder.OnDecoderListener {

    public final OOKDecoder detector = new OOKDecoder();
    private Listener listener;

    @Override
    public boolean start(Listener listener, boolean useSecondMic) {
        this.listener = listener;
        detector.setDecoderListener(this);
        detector.useSignalLevel(true);
        detector.use2ndMic(useSecondMic);
        return detector.startRecording();
    }

    @Override
    public void stop() {
        detector.stopRecording();
        detector.setDecoderListener(null);
        listener = null;
    }

    @Override
    public boolean isRunning() {
        return detector.isRecording();
    }

    @Override
    public void onDecodeResult(OOKDecoder.DecodeResult r) {
        final Listener current = listener;
        if (current == null || r.payload == null || r.payload.isEmpty()) {
            return;
        }
        current.onTriggerDetected(new TriggerCode(r.categoryId, r.speakerId, r.payload));
    }

    @Override
    public void onError(int error) {
        Logger.warn("sound decoder error: " + error);
    }
}
