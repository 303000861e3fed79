package jp.co.dalratix.omotenashiguidelib;

import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.dalratix.omotenashiguidelib.checkin.AdHocCheckin;
import jp.co.dalratix.omotenashiguidelib.checkin.TriggerCheckin;
import jp.co.dalratix.omotenashiguidelib.events.DecorationState;
import jp.co.dalratix.omotenashiguidelib.events.EventObserver;
import jp.co.dalratix.omotenashiguidelib.events.SensorHub;

import sound.SoundSensor;

/**
 * センサの稼働管理。検知したトリガコードを状態にしてオブザーバへ渡す。
 * The snapshot holds a sound sensor only; Beacon and Gps have no sensor, so they never run.
 */
public class SensorManager implements SoundSensor.Listener {

    private final List<EventObserver> observers = new CopyOnWriteArrayList<>();
    private final EnumSet<OmotenashiGuide.SensorModeEnum> enabled = EnumSet.noneOf(OmotenashiGuide.SensorModeEnum.class);
    private TriggerCheckin triggerCheckin;
    private AdHocCheckin adHocCheckin;
    private int gpsRange = 1000;
    private int gpsInterval = 60;
    private boolean useSecondMic;

    public void addObserver(EventObserver observer) {
        observers.add(observer);
    }

    public synchronized void start(EnumSet<OmotenashiGuide.SensorModeEnum> modes) {
        if ((modes.contains(OmotenashiGuide.SensorModeEnum.Mic) || modes.contains(OmotenashiGuide.SensorModeEnum.All))
                && !enabled.contains(OmotenashiGuide.SensorModeEnum.Mic)
                && SoundSensor.getInstance().start(this, useSecondMic)) {
            enabled.add(OmotenashiGuide.SensorModeEnum.Mic);
            triggerCheckin = new TriggerCheckin();
            adHocCheckin = new AdHocCheckin();
        }
    }

    public synchronized void stop(EnumSet<OmotenashiGuide.SensorModeEnum> modes) {
        if ((modes.contains(OmotenashiGuide.SensorModeEnum.Mic) || modes.contains(OmotenashiGuide.SensorModeEnum.All))
                && enabled.remove(OmotenashiGuide.SensorModeEnum.Mic)) {
            SoundSensor.getInstance().stop();
        }
    }

    public synchronized boolean isEnabled(OmotenashiGuide.SensorModeEnum mode) {
        return enabled.contains(mode);
    }

    /** チェックイン情報を消す */
    public synchronized void clear() {
        triggerCheckin = null;
        adHocCheckin = null;
    }

    public TriggerCheckin getTriggerCheckin() {
        return triggerCheckin;
    }

    public AdHocCheckin getAdHocCheckin() {
        return adHocCheckin;
    }

    public int getGpsRange() {
        return gpsRange;
    }

    public void setGpsRange(int range) {
        this.gpsRange = range;
    }

    public void setGpsInterval(int interval) {
        this.gpsInterval = interval;
    }

    public void setUseSecondMic(boolean enable) {
        this.useSecondMic = enable;
    }

    /** GPS のポーリング（GPS センサがないので止めるものはない） */
    public void stopPolling() {
    }

    /**
     * 同じトリガコードはセンサ情報が消されるまで一度だけ通知する。保存されていないトリガは何も通知しない。
     */
    @Override
    public void onTriggerDetected(TriggerCode triggerCode) {
        if (!SensorHub.getInstance().detect(triggerCode.toString())) {
            return;
        }
        final DecorationState state = DecorationState.fromTriggerCode(triggerCode);
        if (state == null) {
            Logger.debug("unknown trigger: " + triggerCode);
            return;
        }
        final TriggerCheckin checkin = triggerCheckin;
        if (checkin != null && state.getSpot() != null) {
            checkin.checkin(state.getSpot().getUuid());
        }
        for (EventObserver observer : observers) {
            observer.post(state, true);
        }
    }
}
