package jp.co.lorrara.networkreachability.task;

/**
 * Owner of a LocationTask.
 */
public interface WifiResultListener extends LocationTaskCallback {
}
