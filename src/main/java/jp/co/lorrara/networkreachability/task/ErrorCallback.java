package jp.co.lorrara.networkreachability.task;

/**
 * Set on a CellInfoListener to have cell info request errors logged.
 */
public interface ErrorCallback {
}
