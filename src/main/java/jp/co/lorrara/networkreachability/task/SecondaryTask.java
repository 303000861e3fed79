package jp.co.lorrara.networkreachability.task;

/**
 * The second task of a TaskPair.
 */
public interface SecondaryTask {
}
