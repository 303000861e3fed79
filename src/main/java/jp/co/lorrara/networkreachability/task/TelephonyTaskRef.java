/*
 * Holds a final reference to one TelephonyTask, fixed at construction.
 */
package jp.co.lorrara.networkreachability.task;

public final class TelephonyTaskRef {
  public final TelephonyTask task;

  public TelephonyTaskRef(TelephonyTask task) {
    this.task = task;
  }
}
