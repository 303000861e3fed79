/*
 * Immutable holder that keeps one PrimaryTask and one SecondaryTask together as first and second;
 * neither argument is checked for null.
 */
package jp.co.lorrara.networkreachability.utils;

import jp.co.lorrara.networkreachability.task.PrimaryTask;
import jp.co.lorrara.networkreachability.task.SecondaryTask;

public final class TaskPair {
    public final PrimaryTask first;
    public final SecondaryTask second;

    public TaskPair(PrimaryTask primary, SecondaryTask secondary) {
        this.first = primary;
        this.second = secondary;
    }
}
