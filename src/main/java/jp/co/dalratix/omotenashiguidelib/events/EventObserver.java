package jp.co.dalratix.omotenashiguidelib.events;

/**
 * センサやアプリの要求から生じた状態を受け取る
 */
public interface EventObserver {

    /**
     * @param state  通知する状態
     * @param sensed センサが検知したものなら true
     */
    void post(DecorationState state, boolean sensed);
}
