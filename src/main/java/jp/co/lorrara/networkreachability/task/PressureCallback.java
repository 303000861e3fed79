/*
 * Empty marker interface; PressureTask2 stores its listener as this type.
 */
package jp.co.lorrara.networkreachability.task;

public interface PressureCallback {
}
