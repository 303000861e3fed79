package jp.co.lorrara.networkreachability.task;

/**
 * The first task of a TaskPair.
 */
public interface PrimaryTask {
}
