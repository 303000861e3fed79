package jp.co.lorrara.networkreachability.task;

/**
 * Owner of a location task; SingleLocationTask hands the result to it as a NetworkTestingProcess.
 */
public interface LocationTaskCallback {
}
