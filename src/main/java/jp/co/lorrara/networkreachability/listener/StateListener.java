package jp.co.lorrara.networkreachability.listener;

/**
 * Told by the state tasks when the device state makes the logs worthless (cleansing conditions).
 */
public interface StateListener {
    void stopTasks();
}
